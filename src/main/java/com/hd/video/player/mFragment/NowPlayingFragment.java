/*
 * Shows the song that MusicService is playing: title, artist, album, art, a seek bar, elapsed and
 * total times, and next and previous buttons. The two-argument constructor supplies the service
 * and the AudioActivity, and onCreate registers this fragment with that activity as the player
 * listener. From then on the player callbacks update the play icon, the seek bar and the time
 * labels, while seeking and skipping go straight to the service.
 */
package com.hd.video.player.mFragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.appInterface.OnAudioPlayerChangedListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mView.NestedSeekBar;
import com.hd.video.player.playerService.MusicService;
import com.hd.video.player.sharedPrefs.SharedPrefs;

public class NowPlayingFragment extends Fragment implements OnAudioPlayerChangedListener, View.OnClickListener {

    View view;
    TextView playingSoundName, song_artist, song_album, song_elapsed_time, song_duration;
    ImageView playPauseIv, playingSoundImage;
    SharedPrefs prefs;
    MusicService musicService;
    AudioActivity audioActivity;
    NestedSeekBar progressBar;

    /**
     * The system recreates the fragment with this one after a rotation or process death. It has no
     * service to show then, so it stays without a view and the activity shows its main screen.
     */
    public NowPlayingFragment() {
    }

    public NowPlayingFragment(MusicService musicService, AudioActivity audioActivity) {
        this.musicService = musicService;
        this.audioActivity = audioActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        prefs = new SharedPrefs(getActivity());
        // Only the two-argument constructor sets the activity, so a fragment recreated by the
        // system does not register for player events.
        if (audioActivity != null) {
            audioActivity.setOnAudioPlayerChangedListener(this);
        }
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (musicService == null) {
            return null;
        }
        // Views and listeners are built once and kept. The song details and seek bar range below
        // are refreshed on every call, so a screen shown again matches the service.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_now_playing, container, false);
            progressBar = view.findViewById(R.id.song_progress);
            playPauseIv = view.findViewById(R.id.playPauseIv);
            playingSoundName = view.findViewById(R.id.playingSoundName);
            song_artist = view.findViewById(R.id.song_artist);
            song_album = view.findViewById(R.id.song_album);
            playingSoundImage = view.findViewById(R.id.playingSoundImage);
            song_elapsed_time = view.findViewById(R.id.song_elapsed_time);
            song_duration = view.findViewById(R.id.song_duration);
            view.findViewById(R.id.playNextSongBtn).setOnClickListener(this::onClick);
            view.findViewById(R.id.playPreviousSongBtn).setOnClickListener(this::onClick);
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Only user drags seek. The bar value is multiplied by 1000 before
                        // seeking, so a bar value of 90 asks the service for position 90000, and
                        // the same 90 is formatted for the elapsed label.
                        musicService.seekTo(seekBar.getProgress() * 1000);
                        song_elapsed_time.setText(Utility.makeShortTimeString(getActivity(), progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        Song song = musicService.getCurrentlyPlayingSong();
        if (song != null) {
            setValues(song);
        }
        // Sets the bar's range from the service's current total duration; onAudioPrepared resets
        // it for each new song.
        progressBar.setMax(musicService.getSongTotalDuration());
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the next and previous buttons are wired to this handler; any other id matches no
        // case and does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.playNextSongBtn:
                musicService.playNext();
                break;

            case R.id.playPreviousSongBtn:
                musicService.playPrevious();
                break;
        }
    }

    @Override
    public void onAudioPrepared(Song item, int duration) {
        // A new song is ready: its duration becomes the seek bar's maximum before its details are
        // shown.
        progressBar.setMax(duration);
        setValues(item);
    }

    @Override
    public void onAudioStop() {
        playPauseIv.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onAudioPause() {
        playPauseIv.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onAudioStart() {
        playPauseIv.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void onAudioError(MediaPlayer mp) {

    }

    @Override
    public void onAudioCompletion() {
        playPauseIv.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void onAudioProgress(int totalDuration, int remainingTime, int elapsedTime, int position) {
        // position drives the bar, while elapsedTime and totalDuration are formatted for the two
        // time labels.
        progressBar.setProgress(position);
        song_elapsed_time.setText(Utility.makeShortTimeString(getActivity(), elapsedTime));
        song_duration.setText(Utility.makeShortTimeString(getActivity(), totalDuration));
    }

    void setValues(Song song) {
        // Shows the pause icon if the service reports playback; otherwise the icon is left to the
        // start, pause, stop and completion callbacks.
        if (musicService.isSongPlaying()) {
            playPauseIv.setImageResource(R.drawable.ic_pause);
        }
        playingSoundName.setText(song.title);
        song_artist.setText(song.artistName);
        song_album.setText(song.albumName);
        // A TextView's marquee scrolling runs only while it is selected or focused, so this lets a
        // long title scroll.
        playingSoundName.setSelected(true);
        // Album art comes from the activity as a bitmap keyed by album id and is handed to Glide
        // to display. This needs the host to be AudioActivity.
        Bitmap bitmap = ((AudioActivity) getActivity()).getAlbumArt(song.albumId);
        Glide.with(getActivity()).load(bitmap).into(playingSoundImage);
    }

}
