/*
 * Takes a video handed over by another app through a VIEW or SEND intent and plays it in
 * VideoPlayActivity as a one-item list. Without read permission it goes through PermissionActivity
 * first. Otherwise it wraps the URI in a VideoModel, stores a one-item list in the shared
 * Singleton, starts the player and finishes. Each path through onCreate ends in finish, so this
 * screen never stays open.
 */
package com.hd.video.player.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class OpenActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Without read permission it hands over to PermissionActivity, with this intent to open
        // again once permission is granted, and finishes.
        if (!hasReadStoragePermission()) {

            // if permission not allowed,open app permission activity.
            startActivity(new Intent(getBaseContext(), PermissionActivity.class).putExtra("openIntent", getIntent()));
            finish();

        } else {

            // The received intent
            Intent receivedIntent = getIntent();

            if (receivedIntent != null) {

                // check if Intent type is VIEW or SEND
                String receivedAction = receivedIntent.getAction();

                // For any other action uriData stays null, and the activity finishes without
                // opening anything.
                Uri uriData = null;
                if (Intent.ACTION_VIEW.equals(receivedAction)) {
                    // get data from received intent
                    uriData = receivedIntent.getData();

                } else if (Intent.ACTION_SEND.equals(receivedAction)) {
                    // A shared video comes as the EXTRA_STREAM extra rather than as the intent's
                    // data.
                    uriData = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                }

                if (uriData != null) {

                    // Only the URI is known here, so the other fields are empty strings and the
                    // path is the URI's string form.
                    VideoModel singleVideoModel = new VideoModel();
                    singleVideoModel.setDuration("");
                    singleVideoModel.setFolderName("");
                    singleVideoModel.setName("");
                    singleVideoModel.setResolution("");
                    singleVideoModel.setSize("");
                    singleVideoModel.setUri(uriData);
                    singleVideoModel.setPath(uriData.toString());

                    List<VideoModel> singleVideo = new ArrayList<>();
                    singleVideo.add(singleVideoModel);

                    // The list holding only this video goes into the shared Singleton before
                    // VideoPlayActivity is started.
                    Singleton.getInstance().setSelectedVideosList(singleVideo);

                    Intent intent = new Intent(OpenActivity.this, VideoPlayActivity.class);
                    intent.putExtra("fileUri", uriData);
                    // someInt and seekPosition are passed as the string "0", together with the URI
                    // and a flag marking this launch as coming from OpenActivity.
                    intent.putExtra("someInt", "0");
                    intent.putExtra("seekPosition", "0");
                    intent.putExtra("isFromOpenActivity", true);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

}
