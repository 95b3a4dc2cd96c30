/*
 * Lists an album's music tracks through loadSongs, binding the album id as the single argument of
 * its ALBUM_ID filter.
 */
package com.hd.video.player.mDataLoader

import android.content.Context
import android.provider.MediaStore
import com.hd.video.player.dataModel.Song

object AlbumSongLoader {

    fun getSongsForAlbum(context: Context?, albumId: Long): List<Song> =
        loadSongs(context, " AND " + MediaStore.Audio.Media.ALBUM_ID + "=?", albumId.toString())
}
