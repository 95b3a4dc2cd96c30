/*
 * Exercises the music side of the app through AudioActivity bound to a real MusicService instance.
 * It covers the song, album and artist tabs, the sort menu, album and artist detail screens, the
 * playing bar, Now Playing, the song popup with play, share and delete, and recreation. open()
 * creates the service and registers its binder before building the activity, so a test must call
 * it before using service, controller or recreated(). Pages load asynchronously, so tests wait
 * until a page's progress bar is gone before reading rows.
 */
package com.hd.video.player;

import static com.hd.video.player.TestSupport.row;
import static com.hd.video.player.TestSupport.text;
import static com.hd.video.player.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.activities.MainActivity;
import com.hd.video.player.adapter.SongListAdapter;
import com.hd.video.player.appInterface.OnAudioLoaderListener;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mFragment.SoundsAlbumsFragment;
import com.hd.video.player.mFragment.SoundsArtistsFragment;
import com.hd.video.player.mFragment.SoundsFragment;
import com.hd.video.player.playerService.MusicService;
import com.hd.video.player.sharedPrefs.SharedPrefs;
import com.hd.video.player.stubs.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** Music library, playing music and the song menu: AudioActivity over MusicService. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Fake store from the fresh start; the delete tests read its deleteRequested count.
     */
    private FakeMediaStore store;
    /**
     * Service made by the latest open() call, used to check the playing state directly.
     */
    private MusicService service;
    /**
     * Store id of Charlie, kept so the share check can build the expected URI.
     */
    private long charlie;
    /**
     * Controller of the latest opened AudioActivity; recreated() and the teardown steps act on it.
     */
    private ActivityController<AudioActivity> controller;

    @Before
    public void setUp() {
        store = TestSupport.freshStart();
        TestSupport.grantStorage();
    }

    /**
     * Four songs over three albums and three artists. Bell has Alpha (on Yard) and Charlie (on
     * Xeno), and Yard holds Alpha and Delta. Durations of 90, 200, 150 and 300 s fix the duration
     * sort.
     */
    private void addSongs() {
        song("Alpha", "Bell", "Yard", 90_000);
        song("Bravo", "Cole", "Zeta", 200_000);
        charlie = song("Charlie", "Bell", "Xeno", 150_000);
        song("Delta", "Adams", "Yard", 300_000);
    }

    private static long song(String title, String artist, String album, int durationMs) {
        // The row is added first because its id builds the URI that the player opens.
        long id = FakeMediaStore.addAudio(title, artist, album, durationMs);
        // Robolectric's media player prepares only sources it has info for. This info gives the
        // song's duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri(id).toString()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return id;
    }

    private static Uri uri(long id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Test
    public void musicButtonOpensTabsSortMenuReordersAndTilesOpenTheirSongs() {
        // The store is still empty, so the music screen opened from the main screen must show no
        // songs and the no-audio toast.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.musicIv).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), started.getComponent().getClassName());
        AudioActivity empty = open(started);
        assertEquals(0, tab(empty, SoundsFragment.class).getAdapter().getItemCount());
        assertEquals(empty.getString(R.string.noAudioFound), ShadowToast.getTextOfLatestToast());

        addSongs();
        // Reopened with the same intent now that songs exist, which builds a new service and
        // activity.
        AudioActivity activity = open(started);
        RecyclerView songs = tab(activity, SoundsFragment.class);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), texts(songs, R.id.song_title));
        assertEquals(Arrays.asList("Bell", "Cole", "Bell", "Adams"), texts(songs, R.id.song_artist));

        // Stored sort strings indexed by menu item, items 0 to 4.
        String[] orders = {"title_key", "title_key DESC", "artist", "album", "duration DESC"};
        // Expected values per item. Artists sort Adams, Bell, Bell, Cole; albums sort Xeno, Yard,
        // Yard, Zeta; by duration the order is Delta 300 s, Bravo 200, Charlie 150, Alpha 90.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"),
                Arrays.asList("Delta", "Charlie", "Bravo", "Alpha"),
                Arrays.asList("Adams", "Bell", "Bell", "Cole"),
                Arrays.asList("Xeno", "Yard", "Yard", "Zeta"),
                Arrays.asList("Delta", "Bravo", "Charlie", "Alpha"));
        // Chooses, by the same item index, which field each expected list is written in.
        List<Function<Song, String>> keys = Arrays.asList(s -> s.title, s -> s.title,
                s -> s.artistName, s -> s.albumName, s -> s.title);
        // Item 0 runs last, so the list ends back in title order.
        for (int item : new int[]{1, 2, 3, 4, 0}) {
            activity.findViewById(R.id.moreOption).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(5, menu.getMenu().size());
            // Holds the adapter's list object from before the choice; a different object shows the
            // reload has arrived.
            List<Song> before = ((SongListAdapter) songs.getAdapter()).mRecyclerViewItems;
            menu.getMenu().performIdentifierAction(menu.getMenu().getItem(item).getItemId(), 0);
            TestSupport.waitUntil(() -> ((SongListAdapter) songs.getAdapter()).mRecyclerViewItems != before);
            assertEquals(orders[item], new SharedPrefs(activity).getSongSortOrder());
            List<String> shown = new ArrayList<>();
            for (Song s : ((SongListAdapter) songs.getAdapter()).mRecyclerViewItems) {
                shown.add(keys.get(item).apply(s));
            }
            assertEquals(expected.get(item), shown);
        }

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Albums", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        RecyclerView albums = waitForTab(activity, SoundsAlbumsFragment.class);
        assertEquals(Arrays.asList("Xeno", "Yard", "Zeta"), texts(albums, R.id.album_title));
        // Row 1 is album Yard, whose songs are Alpha and Delta. The detail screen hides the tab
        // pages.
        row(albums, 1).performClick();
        assertEquals(Arrays.asList("Alpha", "Delta"), texts(detail(activity), R.id.song_title));
        assertEquals("Yard", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_main_container).getVisibility());

        Fragment album = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Back pops the album screen. A loader result delivered to it afterwards must leave the
        // restored tabs alone.
        activity.onBackPressed();
        idle();
        answerLate(album);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_main_container).getVisibility());
        assertEquals("Music", title(activity));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        tabs.getTabAt(2).select();
        RecyclerView artists = waitForTab(activity, SoundsArtistsFragment.class);
        assertEquals(Arrays.asList("Adams", "Bell", "Cole"), texts(artists, R.id.album_title));
        // Bell appears on two albums, Yard and Xeno, with one song on each.
        assertEquals("2 albums | 2 songs", texts(artists, R.id.album_artist).get(1));
        row(artists, 1).performClick();
        assertEquals(Arrays.asList("Alpha", "Charlie"), texts(detail(activity), R.id.song_title));
        assertEquals("Bell", title(activity));
        Fragment artist = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        activity.onBackPressed();
        idle();
        answerLate(artist);
        // The first back only closes the artist screen; the second, with no detail open, finishes
        // the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // After the activity is destroyed, loader results reaching the tab pages must be ignored
        // without error.
        controller.pause().stop().destroy();
        for (RecyclerView tab : Arrays.asList(songs, albums, artists)) {
            answerLate(FragmentManager.findFragment(tab));
        }
    }

    @Test
    public void tappedSongPlaysWithBarThenNowPlayingSkipsSeeksAndPauses() {
        addSongs();
        AudioActivity activity = open(new Intent());
        RecyclerView songs = tab(activity, SoundsFragment.class);
        View bar = activity.findViewById(R.id.playingLayout);
        assertEquals(View.GONE, bar.getVisibility());

        // Row 2 is Charlie, 150 s long. Tapping it starts playback and shows the bar, which was
        // hidden until now.
        row(songs, 2).performClick();
        idle();
        assertTrue(service.isSongPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Charlie", text(bar, R.id.playingSoundName));
        // Advancing the main looper 3 s lets the bar's progress updates run, so the seek bar reads
        // 3 of 150 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SeekBar progress = bar.findViewById(R.id.song_progress);
        assertEquals(150, progress.getMax());
        assertEquals(3, progress.getProgress());
        // elapsed = duration - remaining whole seconds: a tick just past 3 s reads 0:04
        assertEquals("0:04 / 2:30", text(bar, R.id.timerTv));

        // The bar's button toggles the service's playing state, and the close button stops
        // playback and hides the bar.
        bar.findViewById(R.id.playPauseIv).performClick();
        assertFalse(service.isSongPlaying());
        bar.findViewById(R.id.playPauseIv).performClick();
        assertTrue(service.isSongPlaying());
        bar.findViewById(R.id.closeLayoutBtn).performClick();
        assertFalse(service.isSongPlaying());
        assertEquals(View.GONE, bar.getVisibility());
        // Calling the service directly resumes playback even with the bar closed.
        service.playPauseSong();
        idle();
        assertTrue(service.isSongPlaying());

        row(songs, 3).performClick();
        idle();
        assertEquals("Delta", text(bar, R.id.playingSoundName));
        // Tapping the bar opens Now Playing for Delta, by Adams on Yard, and hides the bar while
        // that screen is shown.
        bar.performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Now Playing", title(activity));
        View now = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals("Delta", text(now, R.id.playingSoundName));
        assertEquals("Adams", text(now, R.id.song_artist));
        assertEquals("Yard", text(now, R.id.song_album));

        // Delta is the last row, so next only shows the no-more-sounds toast and Delta stays.
        // Previous moves to Charlie and keeps playing.
        now.findViewById(R.id.playNextSongBtn).performClick();
        assertEquals(activity.getString(R.string.noMoreSounds), ShadowToast.getTextOfLatestToast());
        assertEquals("Delta", text(now, R.id.playingSoundName));
        now.findViewById(R.id.playPreviousSongBtn).performClick();
        idle();
        assertEquals("Charlie", text(now, R.id.playingSoundName));
        assertEquals("Bell", text(now, R.id.song_artist));
        assertTrue(service.isSongPlaying());

        SeekBar seek = now.findViewById(R.id.song_progress);
        // Setting the bar and calling the listener with fromUser true stands in for a drag to 42
        // s. One more second of playback moves it to 43 and the elapsed text to "0:43".
        seek.setProgress(42);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 42, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(43, seek.getProgress());
        assertEquals("0:43", text(now, R.id.song_elapsed_time));
        assertEquals("2:30", text(now, R.id.song_duration));

        // Three taps leave playback paused. Seeking to 100 s while paused resumes it, so one
        // second later the bar reads 101 and the service is playing.
        now.findViewById(R.id.playPauseIv).performClick();
        assertFalse(service.isSongPlaying());
        now.findViewById(R.id.playPauseIv).performClick();
        assertTrue(service.isSongPlaying());
        now.findViewById(R.id.playPauseIv).performClick();
        seek.setProgress(100);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 100, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(101, seek.getProgress());
        assertTrue(service.isSongPlaying());
        // Leaving Now Playing brings back the bar with the song now playing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Charlie", text(bar, R.id.playingSoundName));
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Once the activity is destroyed, no service connection stays bound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void songMenuPlaysSharesAndDeletesAfterTheSystemAllows() {
        addSongs();
        AudioActivity activity = open(new Intent());
        RecyclerView songs = tab(activity, SoundsFragment.class);

        // A long press on Bravo opens the menu but does not start playback; only the play item
        // does.
        longPress(row(songs, 1));
        assertFalse(service.isSongPlaying());
        choose(R.id.popup_song_play);
        idle();
        assertTrue(service.isSongPlaying());
        assertEquals("Bravo", text(activity.findViewById(R.id.playingLayout), R.id.playingSoundName));

        // Row 2 is Charlie. Its menu button opens the same popup, and share wraps a send intent
        // carrying Charlie's URI in a chooser.
        row(songs, 2).findViewById(R.id.popup_menu).performClick();
        choose(R.id.popup_song_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri(charlie), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // Confirming the app's own dialog leads to a system confirmation through an IntentSender
        // request with code 5. Cancelling it keeps all four songs.
        ShadowActivity.IntentSenderRequest request = deleteRow(activity, songs, 2, "Charlie");
        assertEquals(5, request.requestCode);
        shadowOf(activity).receiveResult(confirmIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(4, songs.getAdapter().getItemCount());

        deleteRow(activity, songs, 2, "Charlie");
        assertEquals(1, store.deleteRequested());
        // Only a RESULT_OK answer removes Charlie from the list and shows the deleted toast.
        shadowOf(activity).receiveResult(confirmIntent(), Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Delta"), texts(songs, R.id.song_title));
        assertEquals(activity.getString(R.string.fileHasBeenDeltedSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromAnAlbumLeavesThatListAndTheSongsTab() {
        addSongs();
        AudioActivity activity = open(new Intent());
        RecyclerView songs = tab(activity, SoundsFragment.class);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Row 1 of the albums tab is Yard (Alpha, Delta), so row 1 of its detail list is Delta.
        row(waitForTab(activity, SoundsAlbumsFragment.class), 1).performClick();
        RecyclerView yard = detail(activity);

        deleteRow(activity, yard, 1, "Delta");
        assertEquals(1, store.deleteRequested());
        shadowOf(activity).receiveResult(confirmIntent(), Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Alpha"), texts(yard, R.id.song_title));
        // The songs tab reloads after a delete made on the album screen, so the test waits for it
        // to drop to three rows.
        TestSupport.waitUntil(() -> songs.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), texts(songs, R.id.song_title));
    }

    @Test
    public void tabsAlbumArtistAndNowPlayingOutliveARecreatedActivity() {
        addSongs();
        open(new Intent());
        // After recreation, the song list must come back with its rows.
        AudioActivity activity = recreated();
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), texts(tab(activity, SoundsFragment.class), R.id.song_title));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        row(waitForTab(activity, SoundsAlbumsFragment.class), 1).performClick();
        // An open album screen must survive recreation with its songs.
        assertEquals(Arrays.asList("Alpha", "Delta"), texts(detail(recreated()), R.id.song_title));

        // A fresh open() gives a new service and controller, so the next recreated() acts on this
        // activity.
        activity = open(new Intent());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        row(waitForTab(activity, SoundsArtistsFragment.class), 1).performClick();
        assertEquals(Arrays.asList("Alpha", "Charlie"), texts(detail(recreated()), R.id.song_title));

        activity = open(new Intent());
        // Charlie plays and Now Playing is opened before recreation. Afterwards, tapping Delta
        // must still show it in the bar.
        row(tab(activity, SoundsFragment.class), 2).performClick();
        idle();
        activity.findViewById(R.id.playingLayout).performClick();
        idle();
        activity = recreated();
        row(tab(activity, SoundsFragment.class), 3).performClick();
        idle();
        View bar = activity.findViewById(R.id.playingLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Delta", text(bar, R.id.playingSoundName));
    }

    /**
     * Opens the row menu, picks delete, checks that the app's dialog names the song, and confirms
     * it. It then returns the IntentSender request the activity made next, for the request-code
     * check.
     */
    private ShadowActivity.IntentSenderRequest deleteRow(AudioActivity activity, RecyclerView songs, int row, String title) {
        row(songs, row).findViewById(R.id.popup_menu).performClick();
        choose(R.id.popup_song_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(title));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(activity).getLastIntentSenderRequest();
    }

    private static Intent confirmIntent() {
        // The confirmation the fake store asks for appears as the next activity started on the
        // application. receiveResult matches the result against it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FakeMediaStore.ACTION_CONFIRM_DELETE, intent.getAction());
        return intent;
    }

    /** Starts AudioActivity with MusicService bound the way the system binds it. */
    private AudioActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // A call in a state that does not allow it is answered with an error, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        // The service is created by hand and its binder handed to Robolectric, so the activity's
        // bindService for MusicService connects to this instance.
        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(intent));
        // setup() runs the activity to resumed; the songs tab still loads asynchronously, hence
        // the wait.
        controller = Robolectric.buildActivity(AudioActivity.class, intent).setup();
        waitForTab(controller.get(), SoundsFragment.class);
        return controller.get();
    }

    /** The activity opened last as the system recreates it, e.g. after a rotation. */
    private AudioActivity recreated() {
        // recreate() keeps the controller but replaces the activity object, so callers must use
        // the one returned.
        controller.recreate();
        waitForTab(controller.get(), SoundsFragment.class);
        return controller.get();
    }

    /** A finger held on a row past the long-press time, then lifted. */
    private static void longPress(View row) {
        long down = SystemClock.uptimeMillis();
        // A down event at (1, 1), then a second of looper time, longer than the long-press
        // timeout, so the long click fires before the up event.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** A loader's answer arriving after the user left the screen that asked for it. */
    private static void answerLate(Fragment screen) {
        ((OnAudioLoaderListener) screen).onAudioDataLoadedCompleted(new ArrayList<>());
    }

    private static void choose(int itemId) {
        // Picks an item of the latest popup by its menu id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    private static void idle() {
        // Runs the main-looper tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView waitForTab(AudioActivity activity, Class<? extends Fragment> type) {
        // A page is found only once the pager holds its view, and counts as ready once its
        // progress bar is gone.
        TestSupport.waitUntil(() -> loaded(tab(activity, type)));
        return tab(activity, type);
    }

    private static RecyclerView detail(AudioActivity activity) {
        TestSupport.waitUntil(() -> {
            // The detail fragment may not be attached yet, so the check allows for null before
            // reading its list.
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return f != null && loaded(f.getView().findViewById(R.id.recycler_view));
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.recycler_view);
    }

    /** The list of a tab page that the pager shows. */
    private static RecyclerView tab(AudioActivity activity, Class<? extends Fragment> type) {
        // Pages are found through their views: FragmentManager.findFragment gives the fragment
        // owning each child, and the first of the wanted type wins. Returns null when no such page
        // is attached.
        ViewGroup pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(FragmentManager.findFragment(pager.getChildAt(i)))) {
                return pager.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static boolean loaded(RecyclerView list) {
        // The progress bar sits in the same parent as the list. A null list counts as not loaded.
        return list != null && ((View) list.getParent()).findViewById(R.id.progrssBar).getVisibility() == View.GONE;
    }

    private static String title(AudioActivity activity) {
        // The toolbar title reads "Music" on the tabs, and the album name, artist name or "Now
        // Playing" on a detail screen.
        return text(activity.findViewById(R.id.fl_status_bar), R.id.titleTv);
    }

}
