/*
 * Loads songs, albums or artists through the matching loader and hands the result to an
 * OnAudioLoaderListener. Each method stores the listener, starts a GlobalScope coroutine that runs
 * the loader with the stored context, and then calls onAudioDataLoadedCompleted with the list.
 * Every call returns before loading ends, and the callback runs on the coroutine's background
 * thread rather than the main thread.
 */
package com.hd.video.player.mDataLoader

import android.content.Context
import com.hd.video.player.appInterface.OnAudioLoaderListener
import com.hd.video.player.appUtility.Utility
import com.hd.video.player.dataModel.Song
import com.hd.video.player.dataModel.VideoModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AudioUtil(var context: Context?) {

    /**
     * Each call overwrites this field, but each coroutine uses the listener passed to its own
     * call, not this field.
     */
    var onAudioLoaderListener: OnAudioLoaderListener? = null
    val videosList = mutableListOf<VideoModel>()


    fun getAllAudio(onAudioLoaderListener: OnAudioLoaderListener?) {
        this.onAudioLoaderListener = onAudioLoaderListener
        // The listener must be non-null here, because the callback is reached through a non-null
        // assertion.
        GlobalScope.async {
            val list: List<Song> = SongLoader.getAllSongs(context
            )
            Utility.logCatMsg("loaded songs ${list.size}")
            onAudioLoaderListener!!.onAudioDataLoadedCompleted(list)
        }

    }


    fun getAlbumAudio(albumID: Long, onAudioLoaderListener: OnAudioLoaderListener?) {
        this.onAudioLoaderListener = onAudioLoaderListener
        GlobalScope.async {
            val list: List<Song> = AlbumSongLoader.getSongsForAlbum(context,
                albumID
            )
            Utility.logCatMsg("loaded songs ${list.size}")
            onAudioLoaderListener!!.onAudioDataLoadedCompleted(list)
        }

    }

    fun getArtistAudio(artistId: Long, onAudioLoaderListener: OnAudioLoaderListener?) {
        this.onAudioLoaderListener = onAudioLoaderListener
        GlobalScope.async {
            val list: List<Song> = ArtistSongLoader.getSongsForArtist(context,
                artistId
            )
            Utility.logCatMsg("loaded songs ${list.size}")
            onAudioLoaderListener!!.onAudioDataLoadedCompleted(list)
        }

    }

    /**
     * Album items reach the listener through the same callback used for songs, so the listener
     * receives a list of a different kind here.
     */
    fun getAllAlbum(onAudioLoaderListener: OnAudioLoaderListener?) {
        this.onAudioLoaderListener = onAudioLoaderListener
        GlobalScope.async {
            val list = AlbumLoader.getAllAlbums(context
            )
            onAudioLoaderListener!!.onAudioDataLoadedCompleted(list)
        }
    }


    /**
     * Artist items also come back through onAudioDataLoadedCompleted, after their count is logged.
     */
    fun getAllArtist(onAudioLoaderListener: OnAudioLoaderListener?) {
        this.onAudioLoaderListener = onAudioLoaderListener
        GlobalScope.async {
            val list = ArtistLoader.getAllArtists(context
            )
            Utility.logCatMsg("Artist size ${list.size}")
            onAudioLoaderListener!!.onAudioDataLoadedCompleted(list)
        }
    }


}
