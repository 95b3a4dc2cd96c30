/*
 * Hosts the music screen and ties it to MusicService. It starts and binds the service, then
 * mirrors the service's playback events onto a mini-player bar (play/pause icon, title, album art,
 * progress and timer). Each event is also forwarded to a listener that a child fragment may
 * register. The main tabs fragment sits in its own container, while album, artist and now-playing
 * screens are swapped into a second container that hides the first. isCurrentFragmentMain records
 * which one is showing, and back navigation and delete results both branch on it. Fragments call
 * back into playSong, getAlbumArt and the navigate methods, and musicService stays null until
 * onServiceConnected assigns it.
 */
package com.hd.video.player.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.appInterface.OnAudioPlayerChangedListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Album;
import com.hd.video.player.dataModel.Artist;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mFragment.AlbumFragment;
import com.hd.video.player.mFragment.ArtistsFragment;
import com.hd.video.player.mFragment.AudioMainFragment;
import com.hd.video.player.mFragment.NowPlayingFragment;
import com.hd.video.player.mView.NestedSeekBar;
import com.hd.video.player.playerService.MusicService;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.io.FileDescriptor;
import java.util.ArrayList;

public class AudioActivity extends AppCompatActivity implements View.OnClickListener {

    TextView titleTv;
    TextView timerTv;
    MusicService musicService;
    AudioMainFragment mainMusicFragment;
    AppCompatImageView playPauseIv;
    AppCompatImageView closeLayoutBtn;
    LinearLayout playingLayout;
    /**
     * Index into the list last handed to the service; playSong is the only place it is set.
     */
    int currentSoundPosition = 0;
    /**
     * True while only the tabs fragment is visible. Each navigate method except navigateToMain
     * sets it false, and onBackPressed sets it back to true.
     */
    boolean isCurrentFragmentMain=true;

    ImageView playingSoundImage;
    TextView playingSoundName;
    LinearLayout selectedSoundLayout;

    NestedSeekBar progressBar;

    SharedPrefs prefs;
    /**
     * Optional second receiver of playback events, set by a child fragment through
     * setOnAudioPlayerChangedListener and cleared when back leaves a child screen. Every relay
     * below checks it for null first.
     */
    OnAudioPlayerChangedListener onAudioPlayerChangedListener;


    /**
     * The same instance is passed to bindService in onStart and to unbindService in onDestroy,
     * because the platform matches an unbind to its bind by this object.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Utility.logCatMsg("onServiceConnected..");
            //get service
            try {
                // The cast succeeds only for MusicService's own MusicBinder. Any other binder
                // throws ClassCastException, which is logged and leaves musicService null.
                MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
                musicService = binder.getService();
                // Each callback updates this activity's own views first, then relays the same
                // event to the child listener if one is set.
                musicService.setPlayerChangedListener(new OnAudioPlayerChangedListener() {
                    @Override
                    public void onAudioPrepared(Song audio, int duration) {
                        playPauseIv.setImageResource(R.drawable.ic_pause);
                        progressBar.setMax(duration);


                        playingSoundName.setText(audio.title);
                        playingSoundName.setSelected(true);

                        Bitmap bitmap =getAlbumArt(audio.albumId);
                        Glide.with(AudioActivity.this).load(bitmap).into(playingSoundImage);

                        // When a child fragment is listening, the mini bar is hidden because that
                        // screen receives the playback events itself. With no listener, the bar is
                        // shown with the new song.
                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioPrepared(audio, duration);
                            playingLayout.setVisibility(View.GONE);

                        } else {
                            playingLayout.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onAudioStop() {
                        // Stop hides the mini bar entirely, whereas pause and completion only
                        // switch the icon back to play.
                        playPauseIv.setImageResource(R.drawable.ic_play);
                        playingLayout.setVisibility(View.GONE);

                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioStop();

                        }
                    }

                    @Override
                    public void onAudioPause() {
                        playPauseIv.setImageResource(R.drawable.ic_play);
                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioPause();

                        }
                    }

                    @Override
                    public void onAudioCompletion() {
                        playPauseIv.setImageResource(R.drawable.ic_play);
                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioCompletion();

                        }
                    }

                    @Override
                    public void onAudioError(MediaPlayer mp) {
                        // An error changes no view here; it is only logged and relayed.
                        Utility.logCatMsg("onError ");

                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioError(mp);
                        }
                    }

                    @Override
                    public void onAudioStart() {
                        playPauseIv.setImageResource(R.drawable.ic_pause);
                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioStart();
                        }
                    }

                    @Override
                    public void onAudioProgress(int duration, int currentPercentage, int currentDuration, int currentIntPercentage) {
                        progressBar.setProgress(currentIntPercentage);
                        // Builds "current / total", with both times formatted by
                        // Utility.makeShortTimeString from the durations the service reported.
                        timerTv.setText(Utility.makeShortTimeString(AudioActivity.this, currentDuration) + " / " + Utility.makeShortTimeString(AudioActivity.this, duration));
                        if (onAudioPlayerChangedListener != null) {
                            onAudioPlayerChangedListener.onAudioProgress(duration, currentPercentage, currentDuration, currentIntPercentage);

                        }
                    }
                });
            } catch (ClassCastException e) {
                Utility.logCatMsg("ClassCastException " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Utility.logCatMsg("onServiceDisconnected...");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // On Lollipop and later the layout is drawn under a transparent status bar. The status-bar
        // frame is then padded by the bar's height so its content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }

        prefs = new SharedPrefs(this);

        playingLayout = findViewById(R.id.playingLayout);
        selectedSoundLayout = findViewById(R.id.selectedSoundLayout);

        titleTv = findViewById(R.id.titleTv);
        timerTv = findViewById(R.id.timerTv);
        playPauseIv = findViewById(R.id.playPauseIv);
        playingSoundImage = findViewById(R.id.playingSoundImage);
        closeLayoutBtn = findViewById(R.id.closeLayoutBtn);
        playingSoundName = findViewById(R.id.playingSoundName);

        progressBar = findViewById(R.id.song_progress);
        // Disabled so the user cannot drag it; the bar only reflects the progress pushed by
        // onAudioProgress.
        progressBar.setEnabled(false);


        // Each onCreate puts a fresh AudioMainFragment into the main container with replace.
        navigateToMain();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.playPauseIv:
                // The icon does not change here; it flips when the service reports onAudioStart or
                // onAudioPause.
                musicService.playPauseSong();
                break;
            case R.id.moreOption:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Item ids 1, 2, 4, 5 and 6 each map to a sort order stored in prefs, and
                        // no id 3 exists. After any choice the songs tab reloads through
                        // updateSounds(false), and returning false leaves the click unconsumed.
                        if (item.getItemId() == 1) {
                            prefs.setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER); //title_key
                        } else if (item.getItemId() == 2) {
                            prefs.setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC"); //title_key DESC
                        } else if (item.getItemId() == 4) {
                            prefs.setSongSortOrder(MediaStore.Audio.Media.ARTIST);

                        } else if (item.getItemId() == 5) {
                            prefs.setSongSortOrder(MediaStore.Audio.Media.ALBUM);
                        } else if (item.getItemId() == 6) {
                            prefs.setSongSortOrder(MediaStore.Audio.Media.DURATION + " DESC");
                        }
                        mainMusicFragment.updateSounds(false);
                        return false;
                    }
                });
                // In add(groupId, itemId, order, title), the item id must match the ids tested in
                // the click listener, and the order fixes the item's position in the menu.
                popupMenu.getMenu().add(0, 1, 1, getResources().getString(R.string.sort_A_To_Z));
                popupMenu.getMenu().add(0, 2, 2, getResources().getString(R.string.sort_Z_TO_A));
                popupMenu.getMenu().add(0, 4, 4, getResources().getString(R.string.sort_Artist));
                popupMenu.getMenu().add(0, 5, 5, getResources().getString(R.string.sort_Album));
                // Sorting by duration, longest first, is offered only on Android Q and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    popupMenu.getMenu().add(0, 6, 6, getResources().getString(R.string.sort_Duration));
                }
                popupMenu.show();
                break;
            case R.id.playingLayout:
                navigateToNowPlaying();
                break;
            case R.id.closeLayoutBtn:
                musicService.stopPlaying();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent playIntent = new Intent(this, MusicService.class);
        // The service is started only if not yet running, so it also exists as a started service
        // and survives this activity's unbind. It is then bound in either case.
        if (!Utility.isServiceRunning(this, MusicService.class)) {
            startService(playIntent);
        } else {
            Utility.logCatMsg("service already running...");
        }
        // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives later on
        // the main thread, so musicService is still null right after this call.
        bindService(playIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // One unbind ends the bindings of every start. On a rotation it is left to the system,
        // which drops this connection after the new activity has bound: unbinding first would let
        // the service release its player under the new activity.
        if (!isChangingConfigurations()) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }


    /**
     * Does nothing until the service is bound. Otherwise the list is set before the index is
     * chosen and playback starts; for example, position 3 plays the fourth song of audioList.
     */
    public void playSong(ArrayList<Song> audioList, int position) {
        if (musicService != null) {
            musicService.setList(audioList);
            currentSoundPosition = position;
            musicService.setSong(currentSoundPosition);
            musicService.playSong();
        }
    }

    public Bitmap getAlbumArt(Long albumId)
    {
        Bitmap bm = null;
        try
        {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            // Unboxing a null albumId throws inside the try, so the result is null as well.
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
            ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(uri, "r");

            if (pfd != null)
            {
                FileDescriptor fd = pfd.getFileDescriptor();
                bm = BitmapFactory.decodeFileDescriptor(fd);
                pfd.close();
            }
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Uses fragment_main_container, which is separate from the fragment_container used by child
     * screens, so the tabs fragment stays alive underneath them.
     */
    private void navigateToMain() {
        mainMusicFragment = new AudioMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main_container, mainMusicFragment).commit();
        titleTv.setText("Music");
    }

    /**
     * The navigate methods share one pattern: clear the main flag, set the title, replace
     * fragment_container and hide the main container. onBackPressed undoes each of these steps.
     */
    public void navigateToAlbums(Album model) {
        isCurrentFragmentMain=false;
        titleTv.setText(""+model.title);
        AlbumFragment myFragment = new AlbumFragment(model);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, myFragment).commit();
        findViewById(R.id.fragment_main_container).setVisibility(View.GONE);
    }

    public void navigateToNowPlaying() {
        isCurrentFragmentMain=false;
        titleTv.setText(getResources().getString(R.string.nowPlaying));
        // The mini bar is hidden while the now-playing screen shows. The fragment gets the service
        // reference held at this moment.
        playingLayout.setVisibility(View.GONE);
        NowPlayingFragment myFragment = new NowPlayingFragment(musicService,AudioActivity.this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, myFragment).commit();
        findViewById(R.id.fragment_main_container).setVisibility(View.GONE);
    }

    public void navigateToArtist(Artist model) {
        isCurrentFragmentMain=false;

        titleTv.setText(""+model.name);
        ArtistsFragment myFragment = new ArtistsFragment(model);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, myFragment).commit();
        findViewById(R.id.fragment_main_container).setVisibility(View.GONE);
    }



    @Override
    public void onBackPressed() {
        // The child fragment is looked up before the branch because only the non-main branch
        // removes it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (isCurrentFragmentMain) {
            finish();
        } else {
            // Restores the main screen state and clears the child listener so events stop reaching
            // the fragment being removed. The mini bar comes back only if a song is still playing.
            isCurrentFragmentMain=true;
            titleTv.setText(getResources().getString(R.string.music));
            onAudioPlayerChangedListener = null;
            findViewById(R.id.fragment_main_container).setVisibility(View.VISIBLE);
            if(musicService != null && musicService.isSongPlaying()){
                playingLayout.setVisibility(View.VISIBLE);
            }
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * If bound, the service stops playback when the deleted song's id matches the one playing. The
     * tabs then refresh their data in every case.
     */
    public void updateAllChildFragmentDataAfterDeletingSong(boolean isCurrentSoundDeleted,Song song){
        if(musicService !=null){
            musicService.stopIfCurrentPlayingIdSame(song.id);
        }
        mainMusicFragment.updateAllChildFragmentDataAfterDeletingSong(isCurrentSoundDeleted);
    }

    public void setOnAudioPlayerChangedListener(OnAudioPlayerChangedListener onAudioPlayerChangedListener) {
        this.onAudioPlayerChangedListener = onAudioPlayerChangedListener;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utility.logCatMsg("onActivityResult");
        // Request code 5 with RESULT_OK: a delete the system allowed. From an album's or artist's
        // songs it belongs to that list, and the tabs reload; otherwise the songs tab drops the row.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (isCurrentFragmentMain) {
                mainMusicFragment.updateSounds(true);
            } else {
                // Passes the result to the child fragment showing in fragment_container so it can
                // update its own list.
                getSupportFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(requestCode, resultCode, data);
                mainMusicFragment.updateAllChildFragmentDataAfterDeletingSong(false);
            }
        }
    }
}
