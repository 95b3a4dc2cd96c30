/*
 * Reads the audio albums from MediaStore's external album table, sorted by album name, and turns
 * each cursor row's id, name and artist into an Album.
 */
package com.hd.video.player.mDataLoader

import android.content.Context
import android.provider.MediaStore
import com.hd.video.player.dataModel.Album

object AlbumLoader {

    /** Every MediaStore audio album, sorted by name; empty without a context or a cursor. */
    fun getAllAlbums(context: Context?): List<Album> {
        val albums = ArrayList<Album>()
        context?.contentResolver?.query(
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST),
            null,
            null,
            MediaStore.Audio.Albums.ALBUM
        )?.use { c ->
            while (c.moveToNext()) {
                // Indexes follow the projection order: 0 is the album id, 1 the album name and 2
                // the artist.
                albums.add(Album(c.getLong(0), c.getString(1), c.getString(2)))
            }
        }
        return albums
    }
}
