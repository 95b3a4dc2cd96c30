package com.hd.video.player.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hd.video.player.BuildConfig;
import com.hd.video.player.R;

/**
 * Common base of the app's screens: storage permission checks and the store / share / policy
 * links used by the main and settings screens.
 */
public class BaseActivity extends AppCompatActivity {

    // request code of the storage permission request
    static final int READ_STORAGE_PERMISSION_REQUEST = 100;

    // the screen to open once the permission is granted (set by PermissionActivity)
    Intent starterActivity;

    /**
     * Asks the system each time, so a grant made while this screen was paused shows up on the next
     * call.
     */
    public boolean hasReadStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the permission is already granted; otherwise asks the system for it and
     * returns false, the grant is then picked up when the screen resumes.
     */
    public boolean checkAndAskPermission() {
        if (hasReadStoragePermission()) {
            return true;
        }
        // The system answers later with READ_STORAGE_PERMISSION_REQUEST as the request code; this
        // call does not wait for the user.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                READ_STORAGE_PERMISSION_REQUEST);
        return false;
    }

    private String storePageLink() {
        // Appends this app's application id to the store_link string, so the link points at the
        // app's own store page.
        return getString(R.string.store_link) + BuildConfig.APPLICATION_ID;
    }

    private void openLink(String link) {
        // startActivity throws ActivityNotFoundException when no installed app can view the uri.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void rateUsClick() {
        openLink(storePageLink());
    }

    public void shareAppClick() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + storePageLink());
        // The chooser is shown every time, even when the user has a default app for text.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
    }

    public void moreAppsClick() {
        openLink(getString(R.string.more_apps_link));
    }

    public void privacyPolicyClick() {
        openLink(getString(R.string.privacy_policy_link));
    }
}
