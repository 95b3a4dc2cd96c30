/*
 * Checks two things the browsing screens depend on. VideoUtil.getAllVideosFolderWise walks real
 * files under external storage and groups video files by the name of their own folder, leaving out
 * some folders and non-video files. A fresh SharedPrefs reports fixed defaults.
 */
package com.hd.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hd.video.player.appInterface.OnDataLoaderListener;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mDataLoader.VideoUtil;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/** Rules the browsing screens rest on: the storage scan and the preference defaults. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context context;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storageScanSkipsHiddenAppWallpapersCacheFoldersAndNonVideos() throws Exception {
        // Each file holds one byte; only its name and folder matter to the scan.
        TestSupport.externalFile("Movies", "a.mp4", 1);
        TestSupport.externalFile("Movies", "b.TS", 1);
        TestSupport.externalFile("Movies", "poster.jpg", 1);
        TestSupport.externalFile("Movies/Old", "c.Mov", 1);
        // This folder is named mp4 and holds a file with no extension; matching goes by file
        // extension, so readme is not listed.
        TestSupport.externalFile("Movies/mp4", "readme", 1);
        // The next four files sit in a hidden folder, under Android, in Wallpapers and in a cache
        // folder, and none of them appear in the expected map.
        TestSupport.externalFile(".thumbs", "d.mp4", 1);
        TestSupport.externalFile("Android/app", "e.mp4", 1);
        TestSupport.externalFile("Wallpapers", "f.mp4", 1);
        TestSupport.externalFile("Download/cache", "g.mp4", 1);
        TestSupport.externalFile("Apps", "h.3gp", 1);

        AtomicReference<HashMap<String, List<VideoModel>>> result = new AtomicReference<>();
        // The cast picks the OnDataLoaderListener constructor; only the folder map is kept and the
        // flat list is ignored.
        new VideoUtil(context, (OnDataLoaderListener) (folders, all) -> result.set(folders)).getAllVideosFolderWise();
        // The scan answers from another thread through the main looper, so waitUntil idles the
        // looper until the map arrives.
        TestSupport.waitUntil(() -> result.get() != null);

        // A TreeMap and sorted lists make the comparison independent of HashMap order and scan
        // order.
        Map<String, List<String>> names = new TreeMap<>();
        for (Map.Entry<String, List<VideoModel>> folder : result.get().entrySet()) {
            List<String> files = new ArrayList<>();
            for (VideoModel video : folder.getValue()) {
                files.add(video.getName());
            }
            files.sort(null);
            names.put(folder.getKey(), files);
        }
        Map<String, List<String>> expected = new TreeMap<>();
        expected.put("Movies", Arrays.asList("a.mp4", "b.TS"));
        // Movies/Old is keyed by its last folder name only, and extensions match in any case, as
        // b.TS and c.Mov show.
        expected.put("Old", Arrays.asList("c.Mov"));
        expected.put("Apps", Arrays.asList("h.3gp"));
        assertEquals(expected, names);
    }

    @Test
    public void preferenceDefaultsTheScreensRelyOn() {
        SharedPrefs prefs = new SharedPrefs(context);
        assertFalse(prefs.isShowVideoInGridView());
        assertFalse(prefs.isFolderInGridView());
        assertFalse(prefs.isShowPhotoInGridView());
        assertFalse(prefs.isShowHiddenVideos());
        assertTrue(prefs.isShowVideosHistory());
        // The default sort columns are MediaStore column names, which the test media store's video
        // and audio tables also have, so queries sorted by them run.
        assertEquals("_display_name", prefs.getVideosSortOrder());
        assertEquals("title_key", prefs.getSongSortOrder());
        assertEquals(1, prefs.getCount());
        assertEquals(0, prefs.getRateClickCount());
        assertEquals("", prefs.getSerializableObject());
    }
}
