// Stand-in for the system's MediaStore provider (authority "media") in Robolectric tests, which
// serve no MediaStore. Rows live in an in-memory SQLite database that each test fills itself; the
// app's own projection, selection and sort order are handed to SQLite. Compiled for tests only.
package com.hd.video.player.stubs;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FakeMediaStore extends ContentProvider {

    public static final String AUTHORITY = "media";
    /** The intent behind the PendingIntent answered to create_delete_request, and its extra
     * holding the requested uris as a ParcelableArrayList. */
    public static final String ACTION_CONFIRM_DELETE = "com.hd.video.player.stubs.CONFIRM_DELETE";
    public static final String EXTRA_URIS = "uris";

    private static final int VIDEO = 1, VIDEO_ID = 2, IMAGES = 3, IMAGES_ID = 4,
            AUDIO = 5, AUDIO_ID = 6, ALBUMS = 7, ARTISTS = 8;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", IMAGES_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "external/audio/artists", ARTISTS);
    }

    /** Indexed by match code; albums and artists are derived from the audio rows. */
    private static final String[] TABLES = {null, "video", "video", "images", "images", "audio",
            "audio", "(SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs"
            + " FROM audio GROUP BY album_id)",
            "(SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
            + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id)"};

    private SQLiteOpenHelper helper;
    private volatile List<Uri> lastDeleteRequest = new ArrayList<>();

    /** Registers a fresh, empty stand-in for authority "media" and returns it. */
    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, AUTHORITY);
    }

    /** Adds a video row to the installed stand-in; returns its _id. */
    public static long addVideo(String name, String folder, long durationMs, String resolution,
                                long size, String path) {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        int dot = name.lastIndexOf('.');
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("bucket_display_name", folder);
        values.put("duration", durationMs);
        values.put("resolution", resolution);
        values.put("_size", size);
        values.put("_data", path);
        return installed().database().insertOrThrow("video", null, values);
    }

    /** Adds an image row to the installed stand-in; returns its _id. */
    public static long addImage(String name, String folder, long size, String path) {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("bucket_display_name", folder);
        values.put("_size", size);
        values.put("_data", path);
        return installed().database().insertOrThrow("images", null, values);
    }

    /** Adds a music row; an artist or album name already present keeps its id. Returns its _id. */
    public static long addAudio(String title, String artist, String album, long durationMs) {
        return addAudio(title, artist, album, durationMs, true);
    }

    /** Adds an audio row, music or not (a ringtone, say). Returns its _id. */
    public static long addAudio(String title, String artist, String album, long durationMs, boolean isMusic) {
        SQLiteDatabase db = installed().database();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("title_key", title.toLowerCase(Locale.ROOT));
        values.put("artist", artist);
        values.put("artist_id", idFor(db, "artist", artist));
        values.put("album", album);
        values.put("album_id", idFor(db, "album", album));
        values.put("duration", durationMs);
        values.put("is_music", isMusic ? 1 : 0);
        return db.insertOrThrow("audio", null, values);
    }

    /** Plays the user's "Allow" on the last delete request: deletes its rows, returns the count. */
    public int deleteRequested() {
        int count = 0;
        for (Uri uri : lastDeleteRequest) {
            count += delete(uri, null, null);
        }
        lastDeleteRequest = new ArrayList<>();
        return count;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _display_name TEXT, title TEXT, bucket_display_name TEXT,"
                        + " duration INTEGER, resolution TEXT, _size INTEGER, _data TEXT)");
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _display_name TEXT, bucket_display_name TEXT, _size INTEGER, _data TEXT)");
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                        + " album_id INTEGER, duration INTEGER, is_music INTEGER, _data TEXT,"
                        + " _display_name TEXT, _size INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = MATCHER.match(uri);
        return database().query(table(match, uri), projection, where(match, selection),
                whereArgs(match, uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        return database().delete(table(match, uri), where(match, selection),
                whereArgs(match, uri, selectionArgs));
    }

    /** Answers MediaStore.createDeleteRequest: the uris come in a ClipData under "clip_data";
     * as the system does, it refuses any uri that is not one of its media items. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        ClipData clip = extras.getParcelable("clip_data", ClipData.class);
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            Uri uri = clip.getItemAt(i).getUri();
            if (!isItem(MATCHER.match(uri))) {
                throw new IllegalArgumentException("All requested items must be media items: " + uri);
            }
            uris.add(uri);
        }
        lastDeleteRequest = uris;
        Intent intent = new Intent(ACTION_CONFIRM_DELETE).putParcelableArrayListExtra(EXTRA_URIS, uris);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts throw here, unlike MediaStore, which accepts new rows.
        throw new UnsupportedOperationException("tests add rows with the add* helpers");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates always throw here, unlike MediaStore, which updates matching rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; MediaStore reports a MIME type for its uris.
        return null;
    }

    private SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    private static FakeMediaStore installed() {
        ContentProvider provider = ShadowContentResolver.getProvider(Uri.parse("content://" + AUTHORITY));
        if (!(provider instanceof FakeMediaStore)) {
            throw new IllegalStateException("call FakeMediaStore.install() first");
        }
        return (FakeMediaStore) provider;
    }

    /** The id already given to this artist or album name, else one past the highest. */
    private static long idFor(SQLiteDatabase db, String column, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + column + "_id FROM audio"
                + " WHERE " + column + " = ? LIMIT 1), (SELECT IFNULL(MAX(" + column + "_id), 0) + 1"
                + " FROM audio))", new String[]{name});
    }

    private static boolean isItem(int match) {
        return match == VIDEO_ID || match == IMAGES_ID || match == AUDIO_ID;
    }

    /** An item uri narrows the app's selection to its own _id. */
    private static String where(int match, String selection) {
        return isItem(match) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        return isItem(match) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    /** The table, or the derived albums/artists subquery, a matched uri reads. */
    private static String table(int match, Uri uri) {
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[match];
    }
}
