/*
 * Drives the app's activities under Robolectric and checks the intents they start, the dialogs and
 * toasts they show and the values SharedPrefs ends up holding. The tests cover the settings
 * switches and links, when the rate-us dialog appears, how OpenActivity routes incoming VIEW and
 * SEND intents, ad views that collapse to zero height, and the double back press on the main
 * screen. setUp runs TestSupport.freshStart and builds a SharedPrefs over the application context,
 * which each test reads and writes alongside the activities.
 */
package com.hd.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Checkable;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.activities.MainActivity;
import com.hd.video.player.activities.OpenActivity;
import com.hd.video.player.activities.PermissionActivity;
import com.hd.video.player.activities.PhotosActivity;
import com.hd.video.player.activities.SettingsActivity;
import com.hd.video.player.activities.VideoFolderActivity;
import com.hd.video.player.activities.VideoPlayActivity;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.sharedPrefs.SharedPrefs;
import com.hd.video.player.stubs.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the rate-us dialog, opening from another app, ads and exit. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The share text must end with this exact link, and the rate rows must open it unchanged.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=video.hd.player.videoplayer";

    private Context context;
    private SharedPrefs prefs;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefs(context);
    }

    @Test
    public void settingsStoreSwitchesAndOpenLinks() {
        // Both hidden-video rows start GONE. The history switch starts on, and each click on its
        // row flips both the switch and the stored flag.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.showHiddenVideoLayout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.viewShowHiddenVideoFolder).getVisibility());
        Checkable history = settings.findViewById(R.id.videoHistorySc);
        assertTrue(history.isChecked());
        settings.findViewById(R.id.showHiddenVideoHistoryLayout).performClick();
        assertFalse(history.isChecked());
        assertFalse(prefs.isShowVideosHistory());
        settings.findViewById(R.id.showHiddenVideoHistoryLayout).performClick();
        assertTrue(prefs.isShowVideosHistory());

        // Sharing wraps an ACTION_SEND in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        settings.findViewById(R.id.shareAppLayout).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
        // Each linkOpenedBy call consumes the next started intent, so the three rows are checked
        // one launch at a time.
        assertEquals(STORE_PAGE, linkOpenedBy(settings, R.id.rateUsLayout));
        assertEquals(context.getString(R.string.more_apps_link), linkOpenedBy(settings, R.id.moreAppsLayout));
        assertEquals(context.getString(R.string.privacy_policy_link), linkOpenedBy(settings, R.id.privacyPolicyLayout));
    }

    /**
     * A start with count 3 shows the dialog and moves the count to 4. Rate Now dismisses the
     * dialog, records one rate click and opens the store page. The next start finds count 4, shows
     * no dialog and moves the count to 5.
     */
    @Test
    public void rateUsDialogOnEveryThirdOnlineStartUntilRated() {
        prefs.setCount(3);
        MainActivity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, prefs.getCount());
        dialog.findViewById(R.id.RateNow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, prefs.getRateClickCount());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());

        assertNoDialogOnStart();
        assertEquals(5, prefs.getCount());
        // With three rate clicks recorded, the dialog stays hidden even though the count is 6.
        prefs.setCount(6);
        prefs.setRateClickCount(3);
        assertNoDialogOnStart();

        prefs.setRateClickCount(1);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Clearing the active network info makes the device look offline to ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNoDialogOnStart();
        // The count is still the 6 set above, so neither the rated start nor the offline start
        // advanced it.
        assertEquals(6, prefs.getCount());
    }

    @Test
    public void openActivityShowsPermissionScreenOrPlaysViewOrSendUri() {
        // Without storage permission, OpenActivity finishes and starts PermissionActivity instead
        // of playing.
        Uri video = Uri.parse("content://media/external/video/media/7");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4");
        OpenActivity denied = Robolectric.buildActivity(OpenActivity.class, view).setup().get();
        assertTrue(denied.isFinishing());
        Intent ask = shadowOf(denied).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        // Permission is granted before PermissionActivity is built from the intent that asked for
        // it, and it then forwards to OpenActivity again.
        TestSupport.grantStorage();
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        Intent reopen = shadowOf(granted).getNextStartedActivity();
        assertEquals(OpenActivity.class.getName(), reopen.getComponent().getClassName());
        // startedBy feeds the forwarded intent into a new OpenActivity, which now starts the
        // player with the same URI.
        Intent play = startedBy(reopen);
        assertEquals(video, play.getParcelableExtra("fileUri", Uri.class));
        assertTrue(play.getBooleanExtra("isFromOpenActivity", false));
        // The incoming URI is also placed first in the singleton's selected list, which matches
        // the position 0 that startedBy expects.
        assertEquals(video, Singleton.getInstance().getSelectedVideosList().get(0).getUri());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(video.toString(), shadowOf(videoView).getVideoURIString());
        // Playing a file from another app leaves the user's video history empty.
        assertTrue(Singleton.getInstance().getHistory(player).getUserVideoHistory().isEmpty());

        Uri sent = Uri.parse("content://media/external/video/media/9");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, sent);
        // For SEND, the video comes from EXTRA_STREAM rather than from the intent data.
        assertEquals(sent, startedBy(send).getParcelableExtra("fileUri", Uri.class));

        // A SEND without a stream finishes the activity without starting anything.
        OpenActivity empty = Robolectric.buildActivity(OpenActivity.class,
                new Intent(Intent.ACTION_SEND).setType("video/mp4")).setup().get();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void screensWithAdsOpenAtOnceWithAdsEmpty() {
        // One video and one image are added so that both list screens have exactly one item to
        // wait for.
        TestSupport.grantStorage();
        FakeMediaStore.addVideo("a.mp4", "Movies", 1000, "640x480", 10, "/m/a.mp4");
        FakeMediaStore.addImage("p.png", "Camera", 10, "/c/p.png");
        MainActivity main = startMain();
        // The video-folder button appears twice, so that screen is opened a second time in the
        // same run.
        int[] buttons = {R.id.folderWiseVideoIv, R.id.folderWisePhotoIv, R.id.settingImageView, R.id.folderWiseVideoIv};
        Class<?>[] screens = {VideoFolderActivity.class, PhotosActivity.class, SettingsActivity.class, VideoFolderActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(screen.isFinishing());
            if (screen instanceof SettingsActivity) {
                // On settings, only the native ad template is checked, and it stays GONE with no
                // ad.
                assertEquals(View.GONE, screen.findViewById(R.id.my_template).getVisibility());
                continue;
            }
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
            View banner = screen.findViewById(R.id.adView);
            // Measuring the whole window at an exact 1080 by 1920 shows that the empty banner
            // takes no height, while the list still gets space.
            banner.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            assertEquals(0, banner.getMeasuredHeight());
            assertTrue(list.getMeasuredHeight() > 0);
        }
    }

    @Test
    public void backOnMainToastsThenClearsSingletonAndFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Startup already shows one toast, so counts below include it.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        Singleton state = Singleton.getInstance();
        main.onBackPressed();
        assertEquals(context.getString(R.string.pressAgainToExit), ShadowToast.getTextOfLatestToast());
        // After a pause and resume, the next back only toasts again (three toasts in all) instead
        // of exiting, and the singleton is the same object.
        controller.pause().resume();
        main.onBackPressed();
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        assertSame(state, Singleton.getInstance());
        // A back right after the second toast finishes the activity and replaces the singleton
        // instance.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNotSame(state, Singleton.getInstance());
    }

    /**
     * Waits until the video list has an adapter, so the start has finished loading before callers
     * check dialogs or prefs.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView videos = main.findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> videos.getAdapter() != null);
        return main;
    }

    private void assertNoDialogOnStart() {
        // reset clears the last recorded dialog, so null afterwards means this start showed none.
        ShadowAlertDialog.reset();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Clicks a row and returns the data URI of the ACTION_VIEW it starts; any other action fails
     * the test.
     */
    private static String linkOpenedBy(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Runs OpenActivity on an incoming intent and returns the player intent it started. The
     * activity must finish, and the intent must carry position 0 as the string extra someInt.
     */
    private static Intent startedBy(Intent incoming) {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, incoming).setup().get();
        assertTrue(open.isFinishing());
        Intent play = shadowOf(open).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("0", play.getStringExtra("someInt"));
        return play;
    }
}
