/*
 * A bound Android service that plays a list of songs through one MediaPlayer, looking each up by
 * its media store audio ID and preparing it asynchronously. Clients bind through MusicBinder and
 * must call setList, setSong and setPlayerChangedListener before playing, since the playback paths
 * read the list and call the listener directly. Playback begins in onPrepared, which also starts a
 * handler loop that reports progress to the listener every second; pause, stop and unbind cancel
 * that loop. Next, previous, play/pause and seek all work from the shared position index and
 * prepared flag.
 */
package com.hd.video.player.playerService;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.hd.video.player.R;
import com.hd.video.player.appInterface.OnAudioPlayerChangedListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Song;

import java.util.ArrayList;

public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    //media player
    private MediaPlayer player;
    //song list
    private ArrayList<Song> songs;
    /**
     * Length of the current song in whole seconds, set in onPrepared and kept until the next song
     * is prepared.
     */
    private int songTotalDuration = 0;
    // True while the player holds a prepared song that start() can resume
    private boolean songPrepared = false;
    //current position
    private int songPosn;
    //binder
    private final IBinder musicBind = new MusicBinder();
    /**
     * Set by playSong and kept after a stop, so playPauseSong can prepare the same song again.
     */
    Song currentSong;
    private OnAudioPlayerChangedListener mPlayerChangedListener;
    private Handler mHandler;
    /**
     * Kept so the pending progress loop can be removed before a new one is posted or when playback
     * halts.
     */
    private Runnable mRunnable;

    public void setPlayerChangedListener(OnAudioPlayerChangedListener playerChangedListener) {
        this.mPlayerChangedListener = playerChangedListener;
    }

    public void onCreate() {
        //create the service
        super.onCreate();
        //initialize position
        songPosn=0;
        //create player
        player = new MediaPlayer();
        mHandler = new Handler();
        initMusicPlayer();
        Utility.logCatMsg("oncreate....");
    }

    public void initMusicPlayer() {
        // A partial wake lock keeps the CPU running for playback while the screen is off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //set listeners
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);



    }

    //pass song list
    public void setList(ArrayList<Song> theSongs) {
        songs = theSongs;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding ends everything: the player is released, the progress loop removed and the
        // service stopped; returning false asks for no onRebind.
        player.stop();
        player.release();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        stopSelf();
        return false;
    }

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    public void onCompletion(MediaPlayer mp) {
        mPlayerChangedListener.onAudioCompletion();
    }


    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayerChangedListener.onAudioError(mp);
        // Returning false leaves the error unhandled, so MediaPlayer goes on to call onCompletion
        // as well.
        return false;
    }

    public void onPrepared(MediaPlayer mp) {
        songPrepared = true;
        //start playback
        mp.start();
        // Milliseconds are truncated to whole seconds, e.g. 185900 ms gives 185.
        int duration = mp.getDuration() / 1000;
        songTotalDuration = duration;
        mPlayerChangedListener.onAudioPrepared(currentSong, duration);
        initializeSeekBar();

    }

    public int getSongTotalDuration() {
        return songTotalDuration;
    }

    public void seekTo(int position) {
        if (player != null) {
            // Seeking while not playing resumes the song first, then seeks within it.
            if (!player.isPlaying()) {
                playPauseSong();
            }
            player.seekTo(position);
        }
    }

    public void playSong() {
        // Cleared first so playPauseSong will not call start on the player before onPrepared runs
        // for the new song.
        songPrepared = false;
        try {
            // reset returns the player to the idle state that setDataSource needs.
            player.reset();
        } catch (Exception e) {
            Utility.Toast(this, getResources().getString(R.string.unableToPlayPleaseTryAgain));
            Utility.logCatMsg("error in music_service " + e.getMessage());
            e.printStackTrace();
        }

        //get song
        this.currentSong = songs.get(songPosn);
        //get id
        long currSong = currentSong.id;   // Id is the audio ID in the mediaStore

        Uri trackUri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                currSong);
        try {
            player.setDataSource(getApplicationContext(), trackUri);
            // Returns at once; playback starts later in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            Utility.Toast(this, getResources().getString(R.string.unableToPlayPleaseTryAgain));
            Utility.logCatMsg("Error setting data source" + e.getMessage());

            e.printStackTrace();
        }

    }

    public void setSong(int songIndex) {
        songPosn = songIndex;
    }

    public boolean isSongPlaying() {

        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void stopPlaying() {
        if (player != null) {
            player.stop();
            songPrepared = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            mPlayerChangedListener.onAudioStop();
        }
    }

    public void playPauseSong() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                mPlayerChangedListener.onAudioPause();
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
            } else if (songPrepared) {
                player.start();
                initializeSeekBar();
                mPlayerChangedListener.onAudioStart();
            } else if (currentSong != null) {
                // Stopped or not yet prepared: the current song is prepared again and starts in
                // onPrepared
                playSong();
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void initializeSeekBar() {

        if (mHandler != null) {
            // Removing the earlier loop first keeps at most one progress loop pending.
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            public void run() {
                if (player != null) {
                    int mCurrentPosition = player.getCurrentPosition() / 1000;
                    int mDuration = player.getDuration() / 1000;
                    int mRemainingPosition = (player.getDuration() - player.getCurrentPosition()) / 1000;
                    // All values are in seconds: at 50000 ms of 200000 ms, duration is 200,
                    // remaining 150, elapsed 50, current 50.
                    mPlayerChangedListener.onAudioProgress(mDuration, mRemainingPosition, mDuration - mRemainingPosition, mCurrentPosition);
                }
                // Reposts itself, so updates continue every second until removeCallbacks cancels
                // them.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    public void stopIfCurrentPlayingIdSame(long audioId) {
        Song currentSong = getCurrentlyPlayingSong();
        if (currentSong != null && currentSong.id == audioId)
            stopPlaying();
    }

    public Song getCurrentlyPlayingSong() {
        return currentSong;
    }



    public void playNext() {
        // With 5 songs at index 3, next is 4 and plays; at index 4, next is 5, not below the size,
        // so only a notice is shown.
        int nextSongPosition = songPosn + 1;
        Utility.logCatMsg("nextSongPosition " + nextSongPosition + " ::  songs size " + songs.size());
        if (songs.size() > nextSongPosition) {
            // Stopping first notifies the listener and cancels the progress loop before the next
            // song is prepared.
            stopPlaying();
            songPosn++;
            playSong();
        } else {
            Utility.Toast(this, getResources().getString(R.string.noMoreSounds));
        }
    }

    public void playPrevious() {
        int previousPosition = songPosn - 1;
        Utility.logCatMsg("previousPosition " + previousPosition + " ::  songs size " + songs.size());
        // At index 0 the previous position is -1, so nothing happens and no notice is shown.
        if (previousPosition > -1) {
            stopPlaying();
            songPosn--;
            playSong();
        }
    }

}
