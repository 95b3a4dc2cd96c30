/*
 * Exercises the browsing screens under Robolectric against FakeMediaStore rows and real files
 * written to external storage. The tests cover folder grouping and counts, the hidden-video scan,
 * list and grid toggles that persist through SharedPrefs, search filtering with row deletion, and
 * photo folders with the paging, zooming viewer. setUp starts fresh with storage granted, and each
 * test adds its media before building an activity, since the screens read it as they load. Private
 * helpers pick rows out of RecyclerViews by their text, click the layout toggle and read the grid
 * span, and synthesize two-finger touch sequences for pinches.
 */
package com.hd.video.player;

import static com.hd.video.player.TestSupport.choose;
import static com.hd.video.player.TestSupport.row;
import static com.hd.video.player.TestSupport.text;
import static com.hd.video.player.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hd.video.player.activities.PhotosActivity;
import com.hd.video.player.activities.PhotosViewActivity;
import com.hd.video.player.activities.VideoFolderActivity;
import com.hd.video.player.activities.VideoListActivity;
import com.hd.video.player.activities.VideoSearchActivity;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.History;
import com.hd.video.player.dataModel.HistoryModel;
import com.hd.video.player.mView.ZoomImageView;
import com.hd.video.player.sharedPrefs.SharedPrefs;
import com.hd.video.player.stubs.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Video folders, folder list/grid switches, search and photos. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Returned by freshStart and handed to TestSupport.deleteAllowed together with the screen and
     * the row to delete.
     */
    private FakeMediaStore store;
    private Context context;
    private SharedPrefs prefs;

    @Before
    public void setUp() {
        store = TestSupport.freshStart();
        TestSupport.grantStorage();
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefs(context);
    }

    @Test
    public void foldersListTheirVideosWithCountsAndOpenThem() {
        // Four videos in two folders, added out of name order; the millisecond durations drive the
        // formatted times checked below.
        FakeMediaStore.addVideo("b.mp4", "Movies", 60000, "1280x720", 2048, "/m/b.mp4");
        FakeMediaStore.addVideo("c.mp4", "Camera", 5000, "640x480", 100, "/c/c.mp4");
        FakeMediaStore.addVideo("a.mp4", "Movies", 125000, "1920x1080", 4096, "/m/a.mp4");
        FakeMediaStore.addVideo("d.mp4", "Movies", 1000, "640x480", 10, "/m/d.mp4");
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        Map<String, View> rows = loadedFolders(folders, 2);
        // The count label always reads "videos", even for a single video.
        assertEquals("3 videos", text(rows.get("Movies"), R.id.tv_number));
        assertEquals("1 videos", text(rows.get("Camera"), R.id.tv_number));

        rows.get("Movies").findViewById(R.id.mainLayout).performClick();
        assertEquals(VideoListActivity.class.getName(),
                shadowOf(folders).getNextStartedActivity().getComponent().getClassName());
        // The list screen is built with no intent, yet it shows Movies, so the clicked folder
        // reaches it without extras.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals("Movies", ((TextView) list.findViewById(R.id.toolBarTitle)).getText().toString());
        RecyclerView videos = list.findViewById(R.id.recycler_view);
        // The rows come out in name order (a, b, d), although b.mp4 was added first.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "d.mp4"), texts(videos, R.id.videoNameTv));
        // Durations are shown as mm:ss of the millisecond values: 125000 ms is 2 min 5 s, giving
        // 02:05, while 60000 gives 01:00 and 1000 gives 00:01.
        assertEquals(Arrays.asList("02:05", "01:00", "00:01"), texts(videos, R.id.videoDurationTv));

        // Deleting a.mp4 shifts the rows up, so a tap on row 0 now plays b.mp4 and a tap on row 1
        // plays d.mp4.
        TestSupport.deleteAllowed(list, row(videos, 0), store);
        assertEquals("b.mp4", played(list, row(videos, 0)));
        assertEquals("d.mp4", played(list, row(videos, 1)));
    }

    @Test
    public void hiddenVideosOnScansFoldersFromStorage() throws Exception {
        // With hidden videos on, folders come from a storage scan; the indexed Movies video is not
        // listed, so only two folders appear.
        prefs.setShowHiddenVideos(true);
        TestSupport.externalFile("Clips", "one.mp4", 10);
        TestSupport.externalFile("Clips", "two.MKV", 20);
        // The text file is not counted, while two.MKV is counted despite its upper-case extension,
        // so Clips holds 2 videos.
        TestSupport.externalFile("Clips", "notes.txt", 30);
        // The folder is named by its last path segment, Day1; Trips holds no video of its own and
        // gets no row.
        TestSupport.externalFile("Trips/Day1", "walk.avi", 40);
        FakeMediaStore.addVideo("indexed.mp4", "Movies", 1000, "640x480", 10, "/m/indexed.mp4");
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        Map<String, View> rows = loadedFolders(folders, 2);
        assertEquals("2 videos", text(rows.get("Clips"), R.id.tv_number));
        assertEquals("1 videos", text(rows.get("Day1"), R.id.tv_number));

        rows.get("Clips").findViewById(R.id.mainLayout).performClick();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        List<String> names = texts(list.findViewById(R.id.recycler_view), R.id.videoNameTv);
        // The names are sorted before comparing, so the assertion does not depend on scan order.
        names.sort(null);
        assertEquals(Arrays.asList("one.mp4", "two.MKV"), names);
    }

    @Test
    public void folderAndFolderVideosSwitchOneToThreeColumnsRemembered() {
        FakeMediaStore.addVideo("a.mp4", "Movies", 1000, "640x480", 10, "/m/a.mp4");
        FakeMediaStore.addVideo("b.mp4", "Movies", 1000, "640x480", 10, "/m/b.mp4");
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        loadedFolders(folders, 1);
        // The first toggle switches folders from one column to three and stores the grid flag.
        assertEquals(3, switchedSpan(folders));
        assertTrue(prefs.isFolderInGridView());
        VideoFolderActivity again = Robolectric.buildActivity(VideoFolderActivity.class).setup().get();
        // A new screen reads the stored grid state. Clicking Movies here also selects the folder
        // whose two videos the VideoListActivity below lists.
        loadedFolders(again, 1).get("Movies").findViewById(R.id.mainLayout).performClick();
        // ic_list on the toggle marks the grid state, and toggling again goes back to one column
        // and clears the flag.
        assertTrue(shows(again.findViewById(R.id.switchVideoRowToGridBtn), R.drawable.ic_list));
        assertEquals(1, switchedSpan(again));
        assertFalse(prefs.isFolderInGridView());

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Video rows keep their own grid flag, separate from the folder flag, and both videos
        // still show in three columns.
        assertEquals(3, switchedSpan(list));
        assertTrue(prefs.isShowVideoInGridView());
        assertEquals(2, texts(list.findViewById(R.id.recycler_view), R.id.videoNameTv).size());
        VideoListActivity reopened = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Reopening keeps the grid and the ic_list icon until the next toggle returns to one
        // column.
        assertTrue(shows(reopened.findViewById(R.id.switchVideoRowToGridBtn), R.drawable.ic_list));
        assertEquals(1, switchedSpan(reopened));
        assertFalse(prefs.isShowVideoInGridView());
    }

    @Test
    public void searchFiltersByNameAndRowMenuDeletes() {
        FakeMediaStore.addVideo("Beach Day.mp4", "Camera", 1000, "640x480", 10, "/c/Beach Day.mp4");
        long night = FakeMediaStore.addVideo("beach night.mp4", "Camera", 2000, "640x480", 10, "/c/beach night.mp4");
        FakeMediaStore.addVideo("City.mp4", "Camera", 3000, "640x480", 10, "/c/City.mp4");
        History history = History.Companion.createNewHistory();
        // History holds the night video, so deleting it later can be checked against the saved
        // JSON.
        history.getUserVideoHistory().add(new HistoryModel(night, "/c/beach night.mp4", "/x", "beach night.mp4", "00:02", "", "Camera", ""));
        prefs.setSerializableObject(new Gson().toJson(history));
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        RecyclerView rows = search.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        EditText query = search.findViewById(R.id.searchEt);
        // performFiltering is called on its own here, so its result is never published; the
        // adapter still has 3 rows, which shows filtering alone does not change what is shown.
        ReflectionHelpers.callInstanceMethod(Filter.class, ((Filterable) rows.getAdapter()).getFilter(),
                "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "City"));
        assertEquals(3, rows.getAdapter().getItemCount());

        // Matching ignores case: "BEACH" finds both beach titles.
        query.setText("BEACH");
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Beach Day.mp4", "beach night.mp4"), texts(rows, R.id.videoNameTv));
        query.setText("zzz");
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        query.setText("night");
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 1);

        assertTrue(row(rows, 0).findViewById(R.id.fileLayout).performLongClick());
        choose(R.id.popup_song_share);
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals("video/*", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
        // Deleting the only match empties the list, shows the success toast and removes the
        // video's entry from the saved history.
        TestSupport.deleteAllowed(search, row(rows, 0), store);

        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.fileHasBeenDeltedSuccessfully), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Gson().fromJson(prefs.getSerializableObject(), History.class).getUserVideoHistory().size());
        // Clearing the query brings back the two remaining videos, Beach Day and City; deleting
        // row 0 leaves City as the first row.
        query.setText("");
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        TestSupport.deleteAllowed(search, row(rows, 0), store);
        assertEquals("City.mp4", played(search, row(rows, 0)));
    }

    @Test
    public void photosByFolderGridRememberedAndViewerPagesAndZooms() throws Exception {
        // The files are real 40 by 30 PNGs, and the store rows point at these paths, so the viewer
        // can decode them.
        String[] camera = {photo("DCIM/Camera", "p1.png"), photo("DCIM/Camera", "p2.png")};
        FakeMediaStore.addImage("p1.png", "Camera", 100, camera[0]);
        FakeMediaStore.addImage("shot.png", "Screens", 100, photo("Screens", "shot.png"));
        FakeMediaStore.addImage("p2.png", "Camera", 100, camera[1]);
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        RecyclerView folders = photos.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> folders.getAdapter().getItemCount() == 2);
        Map<String, View> rows = byText(folders, R.id.folderNameTv);
        // Folder labels append the photo count in brackets, and photos from the same folder group
        // under one row despite their insertion order.
        assertTrue(rows.containsKey("Camera (2)") && rows.containsKey("Screens (1)"));
        RecyclerView cameraPhotos = rows.get("Camera (2)").findViewById(R.id.rv_sub_item);
        // Before the toggle, each folder shows its photos in one horizontal row.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) cameraPhotos.getLayoutManager()).getOrientation());

        photos.findViewById(R.id.switchVideoRowToGridBtn).performClick();
        assertTrue(prefs.isShowPhotoInGridView());
        PhotosActivity reopened = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        RecyclerView reopenedFolders = reopened.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> reopenedFolders.getAdapter().getItemCount() == 2);
        cameraPhotos = byText(reopenedFolders, R.id.folderNameTv).get("Camera (2)").findViewById(R.id.rv_sub_item);
        // After the toggle is stored, a reopened screen lays each folder's photos out in a
        // three-column grid.
        assertEquals(3, span(cameraPhotos));

        row(cameraPhotos, 1).findViewById(R.id.cardView).performClick();
        Intent open = shadowOf(reopened).getNextStartedActivity();
        // The tapped photo's position travels as a string extra, and the viewer opens on that page
        // of the folder's two photos.
        assertEquals("1", open.getStringExtra("itemPosition"));
        PhotosViewActivity viewer = Robolectric.buildActivity(PhotosViewActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Fragment page = currentPage(viewer);
        assertEquals(camera[1], page.getArguments().getString("filePath"));
        ZoomImageView image = page.getView().findViewById(R.id.imageView);
        TestSupport.waitUntil(() -> image.getDrawable() != null && image.getWidth() > 0);

        // Pinching in from 1x would go below 1, which zoomBy clamps back to 1, so the view keeps
        // its normal FIT_CENTER.
        pinch(image, 300, 100);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        // Spreading the fingers from 100 to 300 px switches the view to a matrix and zooms in.
        pinch(image, 100, 300);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // This is the scale of the fitted starting matrix, the smaller of the two size ratios. For
        // a 1080 by 1920 view and the 40 by 30 image it is min(27, 64) = 27. The zoom must then
        // exceed 40.5.
        float fitted = Math.min((float) image.getWidth() / image.getDrawable().getIntrinsicWidth(),
                (float) image.getHeight() / image.getDrawable().getIntrinsicHeight());
        assertTrue(values[Matrix.MSCALE_X] > fitted * 1.5f);
    }

    private Map<String, View> loadedFolders(Activity activity, int count) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Waits for the expected number of folder rows before reading them, since folders load
        // after setup.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == count);
        return byText(rv, R.id.tv_name);
    }

    /** The name of the video that a tap on the row hands to the player. */
    private static String played(Activity activity, View row) {
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The player intent carries the position as the string extra someInt, which indexes the
        // singleton's selected list.
        return Singleton.getInstance().getSelectedVideosList().get(Integer.parseInt(intent.getStringExtra("someInt"))).getName();
    }

    /**
     * Maps each row's text to its row view; two rows with the same text would keep only the later
     * one.
     */
    private static Map<String, View> byText(RecyclerView rv, int textId) {
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            rows.put(text(row, textId), row);
        }
        return rows;
    }

    private static int switchedSpan(Activity activity) {
        // Clicks the layout toggle, then reads the new span; the cast throws if the list does not
        // use a GridLayoutManager.
        activity.findViewById(R.id.switchVideoRowToGridBtn).performClick();
        return span(activity.findViewById(R.id.recycler_view));
    }

    private static int span(RecyclerView rv) {
        return ((GridLayoutManager) rv.getLayoutManager()).getSpanCount();
    }

    private static boolean shows(ImageView view, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so comparing references
        // tells which icon the button shows.
        return view.getDrawable().getConstantState()
                == view.getContext().getDrawable(drawable).getConstantState();
    }

    private static String photo(String folder, String name) throws Exception {
        // Creates the file through TestSupport and then overwrites it with a real PNG.
        File file = TestSupport.externalFile(folder, name, 0);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static Fragment currentPage(PhotosViewActivity viewer) {
        // The one resumed fragment is taken as the visible page; with none resumed, the test
        // fails.
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed())
                return fragment;
        }
        throw new AssertionError("no page shown");
    }

    /** Two fingers moving from startGap to endGap pixels apart across the view's centre. */
    private static void pinch(View view, float startGap, float endGap) {
        long down = SystemClock.uptimeMillis();
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Sends seven events 20 ms apart: step 0 puts the second finger down, steps 1 to 5 move
        // both fingers, and step 6 lifts the second finger.
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : step == 6 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            // The gap changes linearly and reaches endGap at step 5. For 100 to 300, step 1 gives
            // 100 + 200 × 1 / 5 = 140, and steps 5 and 6 both give 300.
            float gap = startGap + (endGap - startGap) * Math.min(step, 5) / 5;
            MotionEvent.PointerCoords[] fingers = {finger(view, -gap / 2), finger(view, gap / 2)};
            // Both pointers, with ids 0 and 1, are sent in every event. The trailing arguments set
            // meta state 0, x and y precision 1, and device, edge flags, source and flags all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, new int[]{0, 1},
                    fingers, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private static MotionEvent.PointerCoords finger(View view, float dx) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Each finger sits dx pixels left or right of the view's centre, at half its height.
        coords.x = view.getWidth() / 2f + dx;
        coords.y = view.getHeight() / 2f;
        coords.pressure = 1;
        coords.size = 1;
        return coords;
    }
}
