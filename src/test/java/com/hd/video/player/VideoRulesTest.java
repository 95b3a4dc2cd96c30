/*
 * Pins down rules behind the video screens: the format of VideoUtil.timeConversion, and History
 * keeping the first entry per file name and surviving a Parcel round trip. It also covers
 * VideoUtil grouping models by folder with a fallback key when a row has no bucket, and each
 * MainActivity button starting its screen at once. Each test resets shared state and grants
 * storage permission first. Loaders answer asynchronously, so results are awaited with
 * TestSupport.waitUntil.
 */
package com.hd.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.activities.MainActivity;
import com.hd.video.player.activities.SettingsActivity;
import com.hd.video.player.activities.VideoFolderActivity;
import com.hd.video.player.activities.VideoSearchActivity;
import com.hd.video.player.appInterface.OnDataLoaderListener;
import com.hd.video.player.dataModel.History;
import com.hd.video.player.dataModel.HistoryModel;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mDataLoader.VideoUtil;
import com.hd.video.player.stubs.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the video screens rest on: durations, history entries, folder grouping, the ad counter. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshStart();
        TestSupport.grantStorage();
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreSome() {
        VideoUtil util = new VideoUtil(context, (OnDataLoaderListener) null);
        // Input is milliseconds, truncated to whole seconds: 999 ms gives 0 s, 125000 ms is 2 min
        // 5 s, and 3599999 ms is 3599 s, or 59:59.
        assertEquals("00:00", util.timeConversion(999));
        assertEquals("02:05", util.timeConversion(125_000));
        assertEquals("59:59", util.timeConversion(3_599_999));
        // From one hour on, the format gains an hours field. 90001000 ms is 90001 s, that is 25 h
        // 0 min 1 s, so hours do not wrap at 24.
        assertEquals("01:00:00", util.timeConversion(3_600_000));
        assertEquals("01:02:05", util.timeConversion(3_725_000));
        assertEquals("25:00:01", util.timeConversion(90_001_000));
    }

    @Test
    public void historyKeepsOneEntryPerNameTheFirstOne() {
        History history = History.Companion.createNewHistory();
        history.addIfNotExists(video(1, "Alps.mp4", "Camera"));
        // addIfNotExists stores asynchronously. Waiting here makes sure Alps is stored before the
        // same name is offered again, or the duplicate check could run too early.
        TestSupport.waitUntil(() -> history.getUserVideoHistory().size() == 1);
        // The same name from another folder is dropped, so the first entry keeps the Camera path.
        history.addIfNotExists(video(2, "Alps.mp4", "Download"));
        history.addIfNotExists(video(3, "Beach.mp4", "Camera"));
        TestSupport.waitUntil(() -> history.getUserVideoHistory().size() == 2);

        List<HistoryModel> entries = history.getUserVideoHistory();
        assertEquals("Alps.mp4", entries.get(0).getName());
        // Path and uri path come from the video helper: "/storage/" + folder + "/" + name, and the
        // path part of the content uri.
        assertEquals("/storage/Camera/Alps.mp4", entries.get(0).getPath());
        assertEquals("/external/video/media/1", entries.get(0).getUriPath());
        assertEquals("Beach.mp4", entries.get(1).getName());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(history, 0);
        parcel.setDataPosition(0);
        History read = parcel.readParcelable(History.class.getClassLoader(), History.class);
        assertEquals("Beach.mp4", read.getUserVideoHistory().get(1).getName());
    }

    @Test
    public void videosGroupByFolderAndRowsWithoutBucketUnderOneKey() {
        VideoUtil util = new VideoUtil(context, (OnDataLoaderListener) null);
        // Each model is appended to the list under its folder name, so list order is insertion
        // order: Camera holds Alps then Canyon.
        util.setVideosValueInHashMap(video(1, "Alps.mp4", "Camera"));
        util.setVideosValueInHashMap(video(2, "Beach.mp4", "Movies"));
        util.setVideosValueInHashMap(video(3, "Canyon.mp4", "Camera"));
        // A null folder is kept under the key "00".
        util.setVideosValueInHashMap(video(4, "Delta.mp4", null));
        assertEquals(Arrays.asList("Alps.mp4", "Canyon.mp4"), names(util.getVideosHashMap().get("Camera")));
        assertEquals(Arrays.asList("Beach.mp4"), names(util.getVideosHashMap().get("Movies")));
        assertEquals(Arrays.asList("Delta.mp4"), names(util.getVideosHashMap().get("00")));
        assertEquals(3, util.getVideosHashMap().size());

        // These rows go straight into the media store, and two of them have no
        // bucket_display_name.
        FakeMediaStore.addVideo("Eagle.mp4", null, 60_000, "640x480", 1000, "/storage/Eagle.mp4");
        FakeMediaStore.addVideo("Forest.mp4", "Camera", 60_000, "640x480", 1000, "/storage/Camera/Forest.mp4");
        FakeMediaStore.addVideo("Glacier.mp4", null, 60_000, "640x480", 1000, "/storage/Glacier.mp4");
        AtomicReference<HashMap<String, List<VideoModel>>> folders = new AtomicReference<>();
        // getAllVideos reads those rows and hands back its own folder map. Rows with no bucket go
        // under "040-021", not "00", and their models carry that same folder name.
        new VideoUtil(context, (OnDataLoaderListener) (map, videos) -> folders.set(map)).getAllVideos();
        TestSupport.waitUntil(() -> folders.get() != null);
        assertEquals(Arrays.asList("Eagle.mp4", "Glacier.mp4"), names(folders.get().get("040-021")));
        assertEquals("040-021", folders.get().get("040-021").get(0).getFolderName());
        assertEquals(Arrays.asList("Forest.mp4"), names(folders.get().get("Camera")));
        // Only two keys, so the map built by the first VideoUtil above is not carried into this
        // one.
        assertEquals(2, folders.get().size());
    }

    @Test
    public void everyScreenButtonOpensAtOnceAcrossTheAdCounterCycle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The list gets its adapter only after the asynchronous load, so the test waits for it
        // before clicking.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        int[] buttons = {R.id.folderWiseVideoIv, R.id.settingImageView, R.id.searchVideo, R.id.musicIv};
        Class<?>[] screens = {VideoFolderActivity.class, SettingsActivity.class, VideoSearchActivity.class,
                AudioActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // getNextStartedActivity removes the intent it returns, so null here proves each click
            // started exactly one activity, right away.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /**
     * Builds a model whose content uri ends in its id and whose path joins /storage, the folder
     * and the name; a null folder puts the text null in the path.
     */
    private static VideoModel video(long id, String name, String folder) {
        return new VideoModel(id, Uri.parse("content://media/external/video/media/" + id), name, "01:00",
                " | 1000 B", folder, "640x480", "/storage/" + folder + "/" + name);
    }

    /**
     * Keeps list order, so the assertions check order as well as content.
     */
    private static List<String> names(List<VideoModel> videos) {
        List<String> names = new ArrayList<>();
        for (VideoModel video : videos) {
            names.add(video.getName());
        }
        return names;
    }
}
