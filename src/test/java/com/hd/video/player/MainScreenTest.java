/*
 * Drives MainActivity under Robolectric against a fake media store. Each test seeds video rows,
 * and where needed real files and a saved watch history, then starts the activity, acts on its
 * views and checks rows, started intents, toasts and preferences. The activity fills its list
 * asynchronously, so tests wait for an adapter, or for a new adapter object, before reading rows.
 * Store ids follow insertion order from 1, so NAMES index i is video id i + 1; the URI and history
 * helpers rely on this.
 */
package com.hd.video.player;

import static com.hd.video.player.TestSupport.choose;
import static com.hd.video.player.TestSupport.row;
import static com.hd.video.player.TestSupport.text;
import static com.hd.video.player.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hd.video.player.activities.MainActivity;
import com.hd.video.player.activities.VideoListActivity;
import com.hd.video.player.activities.VideoPlayActivity;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.History;
import com.hd.video.player.dataModel.HistoryModel;
import com.hd.video.player.sharedPrefs.SharedPrefs;
import com.hd.video.player.stubs.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: all videos, list/grid, sort, play, share/delete, watch history. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Parallel to MINUTES and to the files list: index i gives the name, minutes and file of the
     * video added i-th. The list shows videos by name, so Alps.mp4 comes first even though
     * Delta.mp4 is stored first.
     */
    private static final String[] NAMES = {"Delta.mp4", "Alps.mp4", "Canyon.mkv", "Beach.mp4",
            "Glacier.mp4", "Eagle.avi", "Forest.mp4"};
    /**
     * Whole minutes per video. addVideos turns each into milliseconds, so 5 becomes 300000, and a
     * row shows 1 minute as "01:00".
     */
    private static final long[] MINUTES = {5, 1, 10, 3, 7, 2, 4};

    /**
     * The store returned by the fresh start, passed to TestSupport.deleteAllowed so deletions go
     * through it.
     */
    private FakeMediaStore store;
    /**
     * Real files made by addVideos, in NAMES order; history entries and the missing-file case
     * index into it.
     */
    private final List<File> files = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test starts from an empty store with storage granted.
        store = TestSupport.freshStart();
        TestSupport.grantStorage();
    }

    @Test
    public void showsEveryVideoWithItsDetailsOrTheNoVideosToast() throws IOException {
        // Started before any video exists, so the list must be empty and the no-videos toast must
        // be the latest one.
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.noVideosFound), ShadowToast.getTextOfLatestToast());

        addVideos(7);
        // This row has no file behind its path but still appears in the list. 3725000 ms is 3725
        // s, or 1 h 2 min 5 s, which shows as "01:02:05". 1572864 bytes is 1.5 × 1024 × 1024,
        // which shows as "1.5 MB".
        FakeMediaStore.addVideo("Hour.mp4", "Camera", 3_725_000, "3840x2160", 1_572_864, "/none/Hour.mp4");
        reload(main, () -> main.findViewById(R.id.reloadBtn).performClick());
        // Rows come out in ascending name order whatever the insertion order, so Hour.mp4 is last.
        assertEquals(Arrays.asList("Alps.mp4", "Beach.mp4", "Canyon.mkv", "Delta.mp4", "Eagle.avi",
                "Forest.mp4", "Glacier.mp4", "Hour.mp4"), texts(list, R.id.videoNameTv));
        View hour = row(list, 7);
        assertEquals("01:02:05", text(hour, R.id.videoDurationTv));
        assertEquals("Camera", text(hour, R.id.folderNameTv));
        assertEquals("3840x2160 | 1.5 MB", text(hour, R.id.videoDetailsTv));
        assertEquals("01:00", text(row(list, 0), R.id.videoDurationTv));
        // 1536 bytes divided by 1024 gives the "1.5 KB" shown after the resolution.
        assertEquals("1280x720 | 1.5 KB", text(row(list, 0), R.id.videoDetailsTv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rateUsLayout).getVisibility());
    }

    @Test
    public void gridSwitchTogglesTwoColumnsAndIsRemembered() throws IOException {
        addVideos(3);
        MainActivity main = startMain();
        // One tap switches to grid: two spans, the preference saved, and the button now showing
        // the list icon. Grid rows carry a size field that list rows lack.
        main.findViewById(R.id.switchVideoRowToGridBtn).performClick();
        assertEquals(2, span(main));
        assertTrue(new SharedPrefs(main).isShowVideoInGridView());
        assertEquals(R.drawable.ic_list, icon(main));
        assertNotNull(row(main.findViewById(R.id.recycler_view), 0).findViewById(R.id.videoSizeTv));

        // A new activity reads the saved preference and opens in grid mode without a tap.
        MainActivity again = startMain();
        assertEquals(2, span(again));
        again.findViewById(R.id.switchVideoRowToGridBtn).performClick();
        assertEquals(1, span(again));
        assertEquals(R.drawable.ic_grid, icon(again));
        assertEquals(false, new SharedPrefs(again).isShowVideoInGridView());
        assertNull(row(again.findViewById(R.id.recycler_view), 0).findViewById(R.id.videoSizeTv));

        // Built with create() only, so the list may not be loaded yet. The switch tapped before
        // loading must still give grid rows once the adapter arrives.
        MainActivity loading = Robolectric.buildActivity(MainActivity.class).create().get();
        loading.findViewById(R.id.switchVideoRowToGridBtn).performClick();
        RecyclerView list = loading.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertNotNull(row(list, 0).findViewById(R.id.videoSizeTv));
    }

    @Test
    public void sortMenuReloadsInThatOrderAndRemembersIt() throws IOException {
        addVideos(3);
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The first three NAMES, in name order.
        assertEquals(Arrays.asList("Alps.mp4", "Canyon.mkv", "Delta.mp4"), texts(list, R.id.videoNameTv));

        main.findViewById(R.id.moreOption).performClick();
        assertEquals(3, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        // Sorting by duration descending gives Canyon (10 min), Delta (5), Alps (1), and that
        // order string is stored.
        reload(main, () -> choose(3));
        assertEquals(Arrays.asList("Canyon.mkv", "Delta.mp4", "Alps.mp4"), texts(list, R.id.videoNameTv));
        assertEquals("duration DESC", new SharedPrefs(main).getVideosSortOrder());

        main.findViewById(R.id.moreOption).performClick();
        reload(main, () -> choose(2));
        // The second order is checked on this activity and again on a fresh one, so the stored
        // order is applied at start.
        assertEquals(Arrays.asList("Delta.mp4", "Canyon.mkv", "Alps.mp4"), texts(list, R.id.videoNameTv));
        assertEquals(Arrays.asList("Delta.mp4", "Canyon.mkv", "Alps.mp4"),
                texts(startMain().findViewById(R.id.recycler_view), R.id.videoNameTv));
    }

    @Test
    public void tappedRowPlaysFromTheSharedListAndEntersTheHistory() throws IOException {
        addVideos(3);
        MainActivity main = startMain();
        // In name order, row 1 is Canyon.mkv, the third video added, so its store id is 3.
        row(main.findViewById(R.id.recycler_view), 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped position travels as a string extra, and the shared list in Singleton holds
        // Canyon.mkv at that index.
        assertEquals("1", intent.getStringExtra("someInt"));
        assertEquals("Canyon.mkv", Singleton.getInstance().getSelectedVideosList().get(1).getName());

        // The player is built from the very intent the main screen started.
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoView view = player.get().findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(view);
        assertEquals(videoUri(3).toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(0, view.getCurrentPosition());

        History history = Singleton.getInstance().getHistory(main);
        // The in-memory history is updated asynchronously, so the test waits for one entry. The
        // stored JSON is read only after the player has paused.
        TestSupport.waitUntil(() -> history.getUserVideoHistory().size() == 1);
        player.pause();
        HistoryModel saved = savedHistory().get(0);
        assertEquals("Canyon.mkv", saved.getName());
        assertEquals(files.get(2).getPath(), saved.getPath());
    }

    @Test
    public void rowMenuSharesTheUriAndDeletesAfterTheSystemConfirms() throws IOException {
        addVideos(3);
        // Delta.mp4 and Alps.mp4 are in history before the screen starts, so deleting Delta must
        // also drop it from the saved history.
        saveHistory(0, 1);
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);

        // Row 0 is Alps.mp4, id 2, so the shared stream must be videoUri(2).
        assertTrue(row(list, 0).findViewById(R.id.fileLayout).performLongClick());
        choose(R.id.popup_song_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(videoUri(2), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("video/*", send.getType());

        // In name order, row 2 is Delta.mp4. deleteAllowed takes it through the menu delete and
        // the system confirmation against the store.
        TestSupport.deleteAllowed(main, row(list, 2), store);

        assertEquals(Arrays.asList("Alps.mp4", "Canyon.mkv"), texts(list, R.id.videoNameTv));
        assertEquals(1, savedHistory().size());
        assertEquals("Alps.mp4", savedHistory().get(0).getName());
        assertEquals(main.getString(R.string.fileHasBeenDeltedSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsFourTilesAndTheFourthOpensTheWholeHistory() throws IOException {
        addVideos(6);
        // Six entries are saved, oldest first. Canyon.mkv's file is then removed, which leaves
        // five whose files exist.
        saveHistory(0, 1, 2, 3, 4, 5);
        files.get(2).delete();
        MainActivity main = startMain();
        RecyclerView tiles = main.findViewById(R.id.history_recycler_view);
        TestSupport.waitUntil(() -> tiles.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyLayout).getVisibility());
        // Only four tiles show, newest first. Tile 0 is Eagle.avi, whose 2 minutes read "02:00".
        // The fourth tile carries the label that opens the full list.
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertEquals("02:00", text(row(tiles, 0), R.id.videoDurationTv));
        assertEquals(View.VISIBLE, row(tiles, 3).findViewById(R.id.moreVideoTv).getVisibility());

        row(tiles, 3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        VideoListActivity history = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        assertEquals("History", ((TextView) history.findViewById(R.id.toolBarTitle)).getText().toString());
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // The full history is newest first and leaves out Canyon.mkv, whose file is gone.
        assertEquals(Arrays.asList("Eagle.avi", "Glacier.mp4", "Beach.mp4", "Alps.mp4", "Delta.mp4"),
                texts(rows, R.id.videoNameTv));

        // Row 1 is Glacier.mp4, store id 5. After deletion, a query on its URI finds no row.
        TestSupport.deleteAllowed(history, row(rows, 1), store);
        assertEquals(Arrays.asList("Eagle.avi", "Beach.mp4", "Alps.mp4", "Delta.mp4"), texts(rows, R.id.videoNameTv));
        assertEquals(0, history.getContentResolver().query(videoUri(5), null, null, null, null).getCount());
    }

    @Test
    public void historySettingOffHidesItAndClearEmptiesTheSavedHistory() throws IOException {
        addVideos(2);
        saveHistory(0, 1);
        // Written before the activity starts, so the history bar is hidden and its list never gets
        // an adapter.
        new SharedPrefs(RuntimeEnvironment.getApplication()).setShowVideosHistory(false);
        MainActivity hidden = startMain();
        assertEquals(View.GONE, hidden.findViewById(R.id.historyLayout).getVisibility());
        assertNull(((RecyclerView) hidden.findViewById(R.id.history_recycler_view)).getAdapter());

        new SharedPrefs(hidden).setShowVideosHistory(true);
        MainActivity main = startMain();
        RecyclerView tiles = main.findViewById(R.id.history_recycler_view);
        TestSupport.waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 2);
        View bar = main.findViewById(R.id.historyLayout);
        main.findViewById(R.id.clearHistoryBtn).performClick();
        // The clear button animates the bar out. Stepping the animation by hand, now and then one
        // second later, brings it to its end if it lasts at most a second, and only then does the
        // bar turn GONE.
        Transformation out = new Transformation();
        bar.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), out);
        bar.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis() + 1000, out);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, savedHistory().size());
    }

    private MainActivity startMain() {
        // setup() runs the activity to resumed, but the video list fills later, so the activity is
        // returned only once an adapter is set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return main;
    }

    /**
     * Runs an action that makes the screen reload, then waits until the list holds a different
     * adapter object than before. The wait relies on each reload setting a new adapter.
     */
    private static void reload(MainActivity main, Runnable action) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        TestSupport.waitUntil(() -> list.getAdapter() != before);
    }

    /** Store rows 1..count, named from NAMES, each with a real file under Movies/. */
    private void addVideos(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // Each file is 1536 bytes, matching the size given to the store, under a Movies
            // folder.
            File file = TestSupport.externalFile("Movies", NAMES[i], 1536);
            files.add(file);
            // Duration in milliseconds is MINUTES[i] * 60000, so Glacier.mp4's 7 minutes give
            // 420000.
            FakeMediaStore.addVideo(NAMES[i], "Movies", MINUTES[i] * 60_000, "1280x720", 1536, file.getPath());
        }
    }

    /** Saved watch history of the given NAMES indexes, oldest first. */
    private void saveHistory(int... indexes) {
        // Entries are added in argument order, so the last index given becomes the newest entry.
        History history = History.Companion.createNewHistory();
        for (int i : indexes) {
            // Each entry mirrors a row from addVideos: id i + 1, the file path, the content URI
            // path, and a duration such as "05:00" for Delta.mp4. The size text keeps its leading
            // " | ".
            history.getUserVideoHistory().add(new HistoryModel(i + 1, files.get(i).getPath(), videoUri(i + 1).getPath(),
                    NAMES[i], String.format("%02d:00", MINUTES[i]), " | 1.5 KB", "Movies", "1280x720"));
        }
        // Stored as Gson JSON in the preference the app reads history from. savedHistory reads it
        // back the same way.
        new SharedPrefs(RuntimeEnvironment.getApplication()).setSerializableObject(new Gson().toJson(history));
    }

    private static List<HistoryModel> savedHistory() {
        String json = new SharedPrefs(RuntimeEnvironment.getApplication()).getSerializableObject();
        // Parses the stored JSON back into History, so a test sees what was last persisted rather
        // than an in-memory copy.
        return new Gson().fromJson(json, History.class).getUserVideoHistory();
    }

    private static Uri videoUri(long id) {
        // The media store URI for a video id; id 3 gives the external video URI with /3 appended.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    private static int span(MainActivity main) {
        // List and grid both use a GridLayoutManager, so the span count tells them apart: 1 for
        // list, 2 for grid.
        return ((GridLayoutManager) ((RecyclerView) main.findViewById(R.id.recycler_view)).getLayoutManager()).getSpanCount();
    }

    private static int icon(MainActivity main) {
        // Reads which drawable resource the switch button shows, from Robolectric's record of the
        // resource the drawable was created from.
        return shadowOf(((ImageView) main.findViewById(R.id.switchVideoRowToGridBtn)).getDrawable()).getCreatedFromResId();
    }

}
