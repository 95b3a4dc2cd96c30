/*
 * Drives PermissionActivity through Robolectric. With no storage permission it starts nothing
 * until its button requests READ_EXTERNAL_STORAGE; once the permission is granted, a pause and
 * resume makes it start MainActivity and finish. A second test checks that the first back press
 * only shows a toast and the second finishes the activity.
 */
package com.hd.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.hd.video.player.activities.MainActivity;
import com.hd.video.player.activities.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The launcher asks for storage permission and hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Before
    public void setUp() {
        // Clears Singleton state and FileProvider's static root cache and installs an empty media
        // store, so no test sees data left by another.
        TestSupport.freshStart();
    }

    @Test
    public void withoutPermissionItAsksAndOpensMainOnceGranted() {
        // setup() runs create, start and resume, so the screen has already been through its first
        // resume without the permission.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(activity.isFinishing());
        assertEquals(null, shadow.getNextStartedActivity());

        activity.findViewById(R.id.btnPermission).performClick();
        // Robolectric records the request instead of showing a dialog, so no result callback
        // arrives and the grant is done separately below.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting through the application shadow delivers no callback, so the test relies on the
        // next resume to notice the permission.
        controller.pause().resume();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsToastOnceThenExits() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pressAgainToExit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes straight after the first, with no clock advance between them.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
