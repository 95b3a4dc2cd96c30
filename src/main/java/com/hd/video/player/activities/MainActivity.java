package com.hd.video.player.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.hd.video.player.R;
import com.hd.video.player.adapter.HistoryListAdapter;
import com.hd.video.player.adapter.VideosListAdapter;
import com.hd.video.player.appInterface.OnDataLoaderListener;
import com.hd.video.player.appInterface.OnHistoryVideoLoadListener;
import com.hd.video.player.appUtility.ConnectionDetector;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.History;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mDataLoader.VideoUtil;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * this class is responsible to show
 *
 * 1. All Videos from multiple folder, user can sort videos by name or duration
 * 2. User can switch UI(List and grid ) of videos listing
 * 3. By folder wise
 * */
public class MainActivity extends BaseActivity implements OnDataLoaderListener, View.OnClickListener {

    GridLayoutManager gridLayoutManager;//Grid layout manager to display all videos

    // history videos recycler view
    RecyclerView mHistoryRecyclerView;

    //all videos recycler view
    RecyclerView mRecyclerView;

    LinearLayout historyLayout;
    History mHistory;

    Intent mIntent;//intent contains info to open other activity

    List<VideoModel> mHistoryItems = new ArrayList<>();
    List<VideoModel> mVideosList = new ArrayList<>();

    HistoryListAdapter historyVideoListAdapter;
    VideosListAdapter videosListAdapter;

    /**
     * Span count for the video grid: 1 shows a list, 2 shows a grid. The switch button only ever
     * toggles between these two values.
     */
    int rowCount = 1;//rowCount to set number of item in one row. By default 1

    ProgressBar progressBar;

    ImageView switchRowToGridBtn;

    //get all objects of all activity to makes interact with
    Singleton singleton;

    //sharePreference
    SharedPrefs mPrefs;

    //ad Counter
    int adCounter = 0;

    /**
     * Null until a load succeeds, and cleared again once the ad is shown or fails, so the ad is
     * shown at most once per load.
     */
    private InterstitialAd mInterstitialAd;

    //overidden Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

      //draw layout behind transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }

        mIntent = new Intent(MainActivity.this, VideoFolderActivity.class);
        mPrefs = new SharedPrefs(MainActivity.this);
        singleton = Singleton.getInstance();
        mHistory = singleton.getHistory(MainActivity.this);

        //Total progress bar view
        progressBar = findViewById(R.id.progrssBar);

        mRecyclerView = findViewById(R.id.recycler_view);//recycler view to control video item UI(rows & Grid View)
        switchRowToGridBtn = findViewById(R.id.switchVideoRowToGridBtn);

        historyLayout = findViewById(R.id.historyLayout);

        //get user desire layout view from shared preference
        if (mPrefs.isShowVideoInGridView()) {
            rowCount = 2;
            switchRowToGridBtn.setImageResource(R.drawable.ic_list);
        }

        // The span count must be settled from the preference before the manager is built, or the
        // first layout would ignore the saved grid choice.
        gridLayoutManager = new GridLayoutManager(MainActivity.this, rowCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // history videos
        mHistoryRecyclerView = findViewById(R.id.history_recycler_view);
        LinearLayoutManager historyLayoutManager
                = new LinearLayoutManager(MainActivity.this, RecyclerView.HORIZONTAL, false);
        mHistoryRecyclerView.setLayoutManager(historyLayoutManager);

        // get user desire history from shared pref
        // & then load videos from file path

        if (mPrefs.isShowVideosHistory())
            loadHistoryVideos();

        new VideoUtil(MainActivity.this, MainActivity.this).getAllVideos();

        rateUsDialog();

        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        // Any return to this screen cancels a pending "press again to exit", so the next back
        // press only shows the toast again.
        isExit = false;
        // when user come from video player activity or video folder list
        // check delete file or manage history
        // so need update history
        mHistory = singleton.getHistory(MainActivity.this);

        if (mPrefs.isShowVideosHistory()) {

            if (singleton.isFileDeleted()) {
                loadHistoryVideos();

            } else if (mHistoryItems.size() != mHistory.getUserVideoHistory().size()) {
                // if visible history
                // reload updated history
                loadHistoryVideos();

            } else if (mHistoryItems.size() == 0) {
                //hide empty history item layout gone
                historyLayout.setVisibility(View.GONE);
            } else {
                // make history visible on resume
                resetViews(historyLayout);
            }

        } else {
            //hide history layout if history pref false
            historyLayout.setVisibility(View.GONE);
        }

        // Checked after the history branch, which also reads this flag; resetting it earlier would
        // skip the history reload on the same resume.
        if (singleton.isFileDeleted()) {
            new VideoUtil(MainActivity.this, MainActivity.this).getAllVideos();
            singleton.setFileDeleted(false);
        }
        super.onResume();
    }

    //load History Videos
    // Videos list which user watch history
    void loadHistoryVideos() {

        // With empty stored history nothing is loaded, so the layout keeps whatever visibility it
        // already had.
        if (mHistory.getUserVideoHistory().size() > 0) {
            new VideoUtil(MainActivity.this, new OnHistoryVideoLoadListener() {
                @Override
                public void onHistoryVideoLoaded(final List<VideoModel> mHistoryVideoList) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mHistoryItems.clear();
                                // The list is replaced by the loader's list rather than copied, so
                                // the old list is cleared first and the adapter is rebuilt on it.
                                mHistoryItems = mHistoryVideoList;
                                fillHistoryListRecyclerView();

                            } catch (Exception e) {
                                Utility.logCatMsg("Exception " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }).getHistoryVideos(mHistory);
        }
    }

    //populate History Items on recycler view
    private void fillHistoryListRecyclerView() {
        historyVideoListAdapter = new HistoryListAdapter(MainActivity.this, mHistoryItems);
        mHistoryRecyclerView.setAdapter(historyVideoListAdapter);
        mHistoryRecyclerView.setNestedScrollingEnabled(false);

        // hide view when there is no history data

        if (mHistoryItems.size() == 0) {
            historyLayout.setVisibility(View.GONE);
        }
        // make view visible when there is history data
        else if (mPrefs.isShowVideosHistory())
            resetViews(historyLayout);
    }

    //load local videos from device

    @Override
    public void onComplete(HashMap<String, List<VideoModel>> folderVideosMap, final List<VideoModel> videosList) {
        // Assigned on the loader's thread before posting, so the UI runnable reads the newest
        // list.
        mVideosList = videosList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fillOrUpdateRecyclerView();

                    //show rateUs layout
                    if (mVideosList.size() > 6)
                        findViewById(R.id.rateUsLayout).setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    Utility.logCatMsg("Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    //populate Videos list in UI
    private void fillOrUpdateRecyclerView() {
        videosListAdapter = new VideosListAdapter(MainActivity.this, mVideosList, false, rowCount);
        mRecyclerView.setAdapter(videosListAdapter);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        if (mVideosList.size() == 0)
            Utility.Toast(MainActivity.this, getResources().getString(R.string.noVideosFound));
        progressBar.setVisibility(View.GONE);
    }

    //onClick Listener
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.RateNow:
                rateUsClick();
                break;

            //clear history video

            case R.id.clearHistoryBtn:
                //delete video history
                hideHistoryBar(historyLayout);
                break;

            case R.id.folderWisePhotoIv:
                mIntent = new Intent(MainActivity.this, PhotosActivity.class);
                launchActivity();
                break;

            //open video folder activity on click
            case R.id.folderWiseVideoIv:
                mIntent = new Intent(MainActivity.this, VideoFolderActivity.class);
                launchActivity();
                break;

            // open setting activity to change default settings
            case R.id.settingImageView:
                mIntent = new Intent(MainActivity.this, SettingsActivity.class);
                launchActivity();

                break;

            case R.id.searchVideo:
                mIntent = new Intent(MainActivity.this, VideoSearchActivity.class);
                launchActivity();
                break;

            case R.id.musicIv:
                mIntent = new Intent(MainActivity.this, AudioActivity.class);
                launchActivity();

                break;

            //manage Click for more button
            case R.id.moreOption:
                PopupMenu moreOption = new PopupMenu(MainActivity.this, v);
                moreOption.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        //set video sort order according to user decision
                        // user can sort videos by name or duration

                        if (menuItem.getItemId() == 1) {
                            //sort By name asscending order
                            mPrefs.setVideosSortOrder(MediaStore.Video.Media.DISPLAY_NAME);

                        } else if (menuItem.getItemId() == 2) {
                            //sort By name desending  order
                            mPrefs.setVideosSortOrder(MediaStore.Video.Media.DISPLAY_NAME + " DESC");

                        } else if (menuItem.getItemId() == 3) {
                            //sort By duration desending order
                            mPrefs.setVideosSortOrder(MediaStore.Video.Media.DURATION + " DESC");
                        }

                        //update new changes and reload videos
                        new VideoUtil(MainActivity.this, MainActivity.this).getAllVideos();

                        // Returning false leaves the click not consumed; the sort order is already
                        // saved and the reload already started.
                        return false;
                    }
                });

                moreOption.getMenu().add(Menu.NONE, 1, 1, getResources().getString(R.string.sort_A_To_Z));
                moreOption.getMenu().add(Menu.NONE, 2, 2, getResources().getString(R.string.sort_Z_TO_A));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    moreOption.getMenu().add(Menu.NONE, 3, 3, getResources().getString(R.string.sort_Duration));
                }
                //show popup menu
                moreOption.show();
                break;

            //layout manager chnage button
            case R.id.switchVideoRowToGridBtn:
                //change Recycler view layout

                if (rowCount == 1) {
                    rowCount = 2;
                    switchRowToGridBtn.setImageResource(R.drawable.ic_list);
                    //set row count boolean item as row count
                    mPrefs.setShowVideoInGridView(true);

                } else {
                    rowCount = 1;
                    switchRowToGridBtn.setImageResource(R.drawable.ic_grid);

                    mPrefs.setShowVideoInGridView(false);
                }

                // Span count and adapter row count must change together, then every item is
                // rebound so its layout matches the new mode. Before the first load has built the
                // adapter, it is built later with this row count.
                gridLayoutManager.setSpanCount(rowCount);
                if (videosListAdapter != null) {
                    videosListAdapter.setRowCount(rowCount);
                    videosListAdapter.notifyItemRangeChanged(0, videosListAdapter.getItemCount());
                }
                break;

            case R.id.reloadBtn:
                //reload click event
                //Reload method will set visibility to progressbar
                //show progressbar

                progressBar.setVisibility(View.VISIBLE);

                if (mPrefs.isShowVideosHistory())
                    loadHistoryVideos();

                new VideoUtil(MainActivity.this, MainActivity.this).getAllVideos();

                break;
        }
    }

    //exit from app
    boolean isExit = false;

    @Override
    public void onBackPressed() {

        // The first back press only arms the flag; a second press before any resume tears down the
        // singleton and leaves.
        if (isExit) {
            //finish whole activities
            Singleton.getInstance().onDestroy();

            super.onBackPressed();

        } else {
            isExit = true;
            Utility.Toast(MainActivity.this, "Press again to exit");
        }
    }

    //show rate Us Dialog
    private void rateUsDialog() {

        //show rateUs dialog to rate app
        if (ConnectionDetector.isConnectingToInternet(MainActivity.this) && mPrefs.getRateClickCount() < 3) {
            // The dialog shows on launches where the stored count is a multiple of 3 (0, 3, 6,
            // ...). The count goes up on every launch that passes the connection check. Once the
            // user has pressed "rate" 3 times the dialog stops showing.
            if (mPrefs.getCount() % 3 == 0) {
                final View view = getLayoutInflater().inflate(R.layout.rate_us_dialog, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(view);
                builder.setCancelable(false);
                LinearLayout rateTxt = view.findViewById(R.id.RateNow);
                // create alert dialog
                final AlertDialog alertDialog = builder.create();

                rateTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mPrefs.setRateClickCount(mPrefs.getRateClickCount() + 1);
                        rateUsClick();
                        alertDialog.dismiss();
                    }
                });

                view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                view.findViewById(R.id.cancelCv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                //set dialog cover transparent
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.show();

                mPrefs.setCount(mPrefs.getCount() + 1);
            } else {
                mPrefs.setCount(mPrefs.getCount() + 1);
            }
        }
    }

    //show history bar simple translate animation
    public void resetViews(View view) {
        view.setVisibility(View.VISIBLE);
        // A zero-distance translate cancels the fill-after offset left by hideHistoryBar, so the
        // bar is drawn in place again.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        view.startAnimation(animation);
    }

    //clear history video from list
    public void hideHistoryBar(final View view) {

        // Slides the bar up by its own height over 500 ms. Fill-after keeps it off screen until it
        // is set to GONE.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // History is only cleared and saved when the animation ends, so it stays stored if
                // the animation never completes.
                view.setVisibility(View.GONE);

                //clear history and update History list
                mHistory.getUserVideoHistory().clear();
                //convert class to json string
                String serializedObject = new Gson().toJson(mHistory);

                // send json string to shared preferences
                mPrefs.setSerializableObject(serializedObject);

                mHistoryItems.clear();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with RESULT_OK is the only case that refreshes the adapter after a
        // deletion; videosListAdapter must already be set by then.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            videosListAdapter.notifyDataAfterDeletingFileInAndroidEleven();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_id_admob), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The next screen only opens after the ad is closed, using
                                // whichever intent mIntent holds at that moment.
                                startActivity(mIntent);

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * The first launch shows the ad when one is loaded, otherwise it opens the screen directly.
     * After that, every third tap resets the counter and preloads a new ad. With the counter at 0
     * the sequence is: ad, plain, plain (reload), then an ad again.
     */
    private void launchActivity() {
        if (adCounter == 0) {
            adCounter++;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(MainActivity.this);
            } else {
                startActivity(mIntent);
            }
        } else {
            adCounter++;
            if (adCounter % 3 == 0) {
                adCounter = 0;
                loadInterstitialAd();
            }
            startActivity(mIntent);

        }
    }
}
