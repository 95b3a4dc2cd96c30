package com.hd.video.player.mDataLoader

import android.content.Context
import android.provider.MediaStore
import com.hd.video.player.dataModel.Song
import com.hd.video.player.sharedPrefs.SharedPrefs

object SongLoader {

    /**
     * An empty filter leaves only is_music=1, so every music row is returned.
     */
    fun getAllSongs(context: Context?): List<Song> = loadSongs(context, "")
}

/**
 * Music rows of MediaStore.Audio.Media narrowed by [filter] (appended to "is_music=1") with [args],
 * in the order SharedPrefs.getSongSortOrder() holds. An ArrayList, since the fragments cast the
 * result to one and remove rows from it; empty without a context or a cursor.
 */
internal fun loadSongs(context: Context?, filter: String, vararg args: String): ArrayList<Song> {
    val songs = ArrayList<Song>()
    if (context == null) return songs
    context.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID
        ),
        MediaStore.Audio.Media.IS_MUSIC + "=1" + filter,
        args,
        SharedPrefs(context).songSortOrder
    )?.use { c ->
        while (c.moveToNext()) {
            // Song takes the album id (column 4) second, before title, artist and album, so its
            // argument order differs from the projection.
            songs.add(Song(c.getLong(0), c.getLong(4), c.getString(1), c.getString(2), c.getString(3)))
        }
    }
    return songs
}
