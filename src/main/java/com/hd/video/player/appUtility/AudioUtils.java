/*
 * Static helpers for the audio screens: quantity labels, a two-part label, album-art uris, sharing
 * one song and deleting songs. Songs and albums are addressed by their MediaStore ids.
 */
package com.hd.video.player.appUtility;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class AudioUtils {

    /**
     * This is the base for album-art uris. getAlbumArtUri appends the album id, so id 42 gives
     * ".../albumart/42".
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /** Quantity string with the count, e.g. "3 albums". */
    public static String makeLabel(Context context, int pluralsId, int count) {
        // count is passed twice, once to pick the plural form and once as the format argument.
        return context.getResources().getQuantityString(pluralsId, count, count);
    }

    public static String makeCombinedString(Context context, String first, String second) {
        // For example, ("Rock", "12 songs") gives "Rock | 12 songs".
        return first + " | " + second;
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /** Opens a chooser to send the song's MediaStore uri. */
    public static void shareTrack(Context context, long id) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        // This lets the receiving app read the content uri it is handed.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        context.startActivity(Intent.createChooser(share, null));
    }

    /** Deletes the songs with these ids from MediaStore.Audio. */
    public static void deleteTracks(Context context, long[] ids) {
        // For ids {7, 9} this builds "_id IN (?,?)" with args {"7", "9"}. The ids are bound as
        // arguments, not pasted into the SQL text.
        StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(')');
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                selection.toString(), args);
    }
}
