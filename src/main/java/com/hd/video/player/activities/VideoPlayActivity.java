package com.hd.video.player.activities;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.hd.video.player.R;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.sharedPrefs.SharedPrefs;

/**
 * Plays one video full screen with the system media controls.
 *
 * Extras: "fileUri" (Uri), "someInt" (String index into Singleton's selected videos list),
 * "seekPosition" (String, ms), "isFromOpenActivity" (external file, kept out of the history) and
 * "filePath" (a file path, sent without a list).
 */
public class VideoPlayActivity extends AppCompatActivity {

    VideoView videoView;
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);

        videoView = findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        // The controls position themselves relative to the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        String filePath = getIntent().getStringExtra("filePath");
        if (filePath != null) {
            // a file sent by its path alone: there is no list item to record
            videoView.setVideoPath(filePath);
        } else {
            // Without filePath, playback relies on fileUri, also for files opened from other apps.
            videoView.setVideoURI(getIntent().getParcelableExtra("fileUri"));
            // an external file opened from another app has no name or path to keep
            if (!getIntent().getBooleanExtra("isFromOpenActivity", false)) {
                // The index must point into the list stored in Singleton before this screen was
                // started.
                int index = Integer.parseInt(getIntent().getStringExtra("someInt"));
                VideoModel video = Singleton.getInstance().getSelectedVideosList().get(index);
                // Changes only the in-memory history; it is written to storage in onPause.
                Singleton.getInstance().getHistory(this).addIfNotExists(video);
            }
        }

        String seekPosition = getIntent().getStringExtra("seekPosition");
        // A missing seekPosition starts from 0; a seek set before start takes effect once the
        // video is prepared.
        videoView.seekTo(seekPosition == null ? 0 : Integer.parseInt(seekPosition));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // keep the watch history across app starts
        String serializedObject = new Gson().toJson(Singleton.getInstance().getHistory(this));
        new SharedPrefs(this).setSerializableObject(serializedObject);
    }
}
