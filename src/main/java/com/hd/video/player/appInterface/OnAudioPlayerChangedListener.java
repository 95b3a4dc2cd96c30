package com.hd.video.player.appInterface;

import android.media.MediaPlayer;

import com.hd.video.player.dataModel.Song;

/**
 * Playback events from MusicService. Durations and positions are in seconds.
 */
public interface OnAudioPlayerChangedListener {

    void onAudioPrepared(Song song, int duration);

    void onAudioStop();

    void onAudioPause();

    void onAudioCompletion();

    void onAudioError(MediaPlayer mp);

    void onAudioStart();

    /**
     * All four values are in seconds, ready for Utility.makeShortTimeString.
     */
    void onAudioProgress(int duration, int remaining, int elapsed, int currentPosition);
}
