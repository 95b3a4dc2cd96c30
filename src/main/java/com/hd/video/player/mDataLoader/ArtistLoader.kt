/*
 * Reads the audio artists from MediaStore's external artist table, sorted by artist name, and
 * turns each cursor row into an Artist with its id, name, album count and track count.
 */
package com.hd.video.player.mDataLoader

import android.content.Context
import android.provider.MediaStore
import com.hd.video.player.dataModel.Artist

object ArtistLoader {

    /** Every MediaStore audio artist with album and track counts, sorted by name. */
    fun getAllArtists(context: Context?): List<Artist> {
        val artists = ArrayList<Artist>()
        context?.contentResolver?.query(
            MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
            ),
            null,
            null,
            MediaStore.Audio.Artists.ARTIST
        )?.use { c ->
            while (c.moveToNext()) {
                // Indexes follow the projection order: 0 is the id and 1 the name, while 2 and 3
                // are the album and track counts, read as ints.
                artists.add(Artist(c.getLong(0), c.getString(1), c.getInt(2), c.getInt(3)))
            }
        }
        return artists
    }
}
