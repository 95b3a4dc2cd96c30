/*
 * Loads every video in the background through VideoUtil, then builds a SearchVideosListAdapter
 * over them on the UI thread and narrows it with the adapter's Filter as the search text changes.
 * Text typed before loading ends is not lost. filter() does nothing until the adapter exists, and
 * onComplete reapplies the current text once it does. The screen also passes the result of a
 * system delete request back to the adapter.
 */
package com.hd.video.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.R;
import com.hd.video.player.adapter.SearchVideosListAdapter;
import com.hd.video.player.appInterface.OnDataLoaderListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mDataLoader.VideoUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Lists every video and filters it by name as the user types.
 */
public class VideoSearchActivity extends AppCompatActivity implements OnDataLoaderListener {

    EditText searchEt;
    RecyclerView mRecyclerView;
    /**
     * This stays null until onComplete has built it, so every use checks for null first.
     */
    SearchVideosListAdapter searchVideosListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);

        searchEt = findViewById(R.id.searchEt);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only afterTextChanged acts. Each edit refilters with the whole current text, not just
        // the changed part.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });

        // This activity is both the context and the listener. Its onComplete is called from a
        // background coroutine.
        new VideoUtil(this, this).getAllVideos();
    }

    private void filter() {
        // the list may still be loading; onComplete applies the current text once it arrives
        if (searchVideosListAdapter != null)
            searchVideosListAdapter.getFilter().filter(searchEt.getText().toString());
    }

    @Override
    public void onComplete(HashMap<String, List<VideoModel>> folderVideosMap, final List<VideoModel> videos) {
        // The listener runs off the main thread, but views and the adapter may only be touched on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    searchVideosListAdapter = new SearchVideosListAdapter(VideoSearchActivity.this, videos, false, 1);
                    mRecyclerView.setAdapter(searchVideosListAdapter);
                    // An empty field leaves the full list showing, so filtering is skipped.
                    if (searchEt.getText().length() > 0)
                        filter();
                } catch (Exception e) {
                    // If the adapter constructor throws, the field stays null and typing keeps
                    // doing nothing. The failure is only logged.
                    Utility.logCatMsg("Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the system delete request started by the adapter
        if (requestCode == 5 && resultCode == RESULT_OK && searchVideosListAdapter != null) {
            // The adapter updates its own rows after the user confirms. A cancelled request or any
            // other request code does nothing here.
            searchVideosListAdapter.notifyDataAfterDeletingFileInAndroidEleven();
        }
    }
}
