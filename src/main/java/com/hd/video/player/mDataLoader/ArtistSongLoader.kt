/*
 * Lists an artist's music tracks through loadSongs, binding the artist id as the single argument
 * of its ARTIST_ID filter.
 */
package com.hd.video.player.mDataLoader

import android.content.Context
import android.provider.MediaStore
import com.hd.video.player.dataModel.Song

object ArtistSongLoader {

    fun getSongsForArtist(context: Context?, artistId: Long): List<Song> =
        loadSongs(context, " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?", artistId.toString())
}
