/*
 * Lists the device's videos grouped by folder in a grid whose column count the user toggles
 * between one and three. onCreate installs an empty adapter, then asks VideoUtil for videos, using
 * getAllVideosFolderWise when hidden videos should show and getAllVideos otherwise. The result
 * comes back through onComplete, which turns the folder map into VideoFolder objects on the UI
 * thread and swaps in a new adapter. The chosen mode is saved in SharedPrefs so the next launch
 * starts the same way. The layout manager is created once and kept, so later span changes apply to
 * whichever adapter is current.
 */
package com.hd.video.player.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hd.video.player.R;
import com.hd.video.player.adapter.FolderViewAdapter;
import com.hd.video.player.appInterface.OnDataLoaderListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.VideoFolder;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mDataLoader.VideoUtil;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFolderActivity  extends AppCompatActivity implements OnDataLoaderListener, View.OnClickListener {
    FolderViewAdapter folderViewAdapter;
    List<VideoFolder> foldersList = new ArrayList<>();
    FastScrollRecyclerView mRecyclerView;
    ProgressBar progressBar;
    GridLayoutManager gridLayoutManager;
    ImageView switchVideoRowToGridBtn;
    /**
     * This is the column count: 1 for list mode and 3 for grid mode. The layout manager and the
     * adapter both use it, so they must be updated together.
     */
    int rowCount = 1;
    SharedPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_all_videos_folder_wise);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }
        prefs = new SharedPrefs(this);

        progressBar = findViewById(R.id.progrssBar);
        mRecyclerView = findViewById(R.id.recycler_view);
        switchVideoRowToGridBtn = findViewById(R.id.switchVideoRowToGridBtn);

        // The saved mode is restored before the layout manager and adapter are built, so both
        // start with the stored span.
        if (prefs.isFolderInGridView()){
            rowCount = 3;
            switchVideoRowToGridBtn.setImageResource(R.drawable.ic_list);
        }

        gridLayoutManager = new GridLayoutManager(this,rowCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts empty so the RecyclerView has one while loading runs; onComplete
        // replaces it.
        folderViewAdapter = new FolderViewAdapter(this, foldersList, rowCount);
        mRecyclerView.setAdapter(folderViewAdapter);
        // This activity is passed as both constructor arguments and implements
        // OnDataLoaderListener, whose onComplete receives the result of whichever call runs.
        if(prefs.isShowHiddenVideos()){
            new VideoUtil(this, this).getAllVideosFolderWise();
        }else {
            new VideoUtil(this, this).getAllVideos();
        }

        loadBannerAD();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.switchVideoRowToGridBtn:

                // A value of 1 becomes 3 and any other value becomes 1, and the new mode is saved
                // to prefs.
                if (rowCount == 1){
                    rowCount = 3;
                    switchVideoRowToGridBtn.setImageResource(R.drawable.ic_list);
                    prefs.setFolderInGridView(true);
                }else {
                    rowCount =1;
                    switchVideoRowToGridBtn.setImageResource(R.drawable.ic_grid);
                    prefs.setFolderInGridView(false);
                }
                // The span, the adapter's row count and a rebind of every item all change
                // together, so rows already on screen redraw for the new mode.
                gridLayoutManager.setSpanCount(rowCount);
                this.folderViewAdapter.setRowCount(rowCount);
                this.folderViewAdapter.notifyItemRangeChanged(0, this.folderViewAdapter.getItemCount()); //data set changed
                break;
        }
    }

    @Override
    public void onComplete(HashMap<String, List<VideoModel>> folderList, List<VideoModel> videosList) {
        // View and adapter work is posted to the UI thread, so it does not depend on which thread
        // the loader calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    progressBar.setVisibility(View.GONE);

                    // A new list is built instead of clearing the old one, because the current
                    // adapter still holds the old list until it is replaced below.
                    foldersList = new ArrayList<>();
                    for (Map.Entry<String, List<VideoModel>> item : folderList.entrySet()) {
                        // Each map key becomes one folder, in HashMap iteration order, which is
                        // unspecified. Appending "" turns a null key into the text "null" instead
                        // of passing null.
                        VideoFolder folderObject = new VideoFolder(item.getKey()+"");
                        // The cast needs each value to be an ArrayList. Any other List type throws
                        // ClassCastException, which the catch logs; the progress bar is already
                        // hidden and the earlier adapter stays in place.
                        folderObject.setFolderVideoList((ArrayList<VideoModel>) item.getValue());
                        foldersList.add(folderObject);
                    }

                    // The adapter is rebuilt with the current rowCount, so a mode toggled during
                    // loading is kept.
                    folderViewAdapter = new FolderViewAdapter(VideoFolderActivity.this, foldersList,rowCount);
                    mRecyclerView.setAdapter(folderViewAdapter);
                } catch (final Exception e) {
                    Utility.logCatMsg("Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadBannerAD() {
        // The banner loads once per onCreate with a default request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


}
