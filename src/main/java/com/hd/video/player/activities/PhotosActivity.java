/*
 * Shows device photos grouped by folder. PhotoUtil loads them and reports through
 * onPhotoDataLoadedCompleted, which builds one PhotoFolder per map entry and sets a new adapter on
 * the UI thread. The list/grid button only flips the stored preference and its icon and then
 * rebinds the rows. The layout manager keeps one column throughout. A banner ad is loaded once at
 * creation.
 */
package com.hd.video.player.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hd.video.player.R;
import com.hd.video.player.adapter.PhotoItemFolderListAdapter;
import com.hd.video.player.appInterface.OnPhotosLoadListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.PhotoFolder;
import com.hd.video.player.dataModel.PhotoModel;
import com.hd.video.player.mDataLoader.PhotoUtil;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosActivity extends AppCompatActivity implements OnPhotosLoadListener, View.OnClickListener {

    GridLayoutManager gridLayoutManager;//Grid layout manager to display photo folders


    FastScrollRecyclerView mRecyclerView;

    ProgressBar progressBar;

    PhotoItemFolderListAdapter photoListAdapter;

    List<PhotoFolder> foldersList = new ArrayList<>();

    ImageView switchVideoRowToGridBtn;

    SharedPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_photos);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }

        prefs = new SharedPrefs(PhotosActivity.this);

        //Total progress bar view
        progressBar = findViewById(R.id.progrssBar);

        mRecyclerView = findViewById(R.id.recycler_view);//recycler view to show photo folders

        ((TextView) findViewById(R.id.titleTv)).setText("Photos");

        switchVideoRowToGridBtn = findViewById(R.id.switchVideoRowToGridBtn);

        // When the stored preference is list mode the button shows the grid icon; otherwise the
        // icon set in the layout stays.
        if (!prefs.isShowPhotoInGridView()) {
            switchVideoRowToGridBtn.setImageResource(R.drawable.ic_grid);
        }

        // One span is set here and this class never changes it, not even when the toggle is used.
        gridLayoutManager = new GridLayoutManager(PhotosActivity.this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // An empty adapter is attached first so the list has one before loading ends; the load
        // callback swaps in a new one.
        photoListAdapter = new PhotoItemFolderListAdapter(this, foldersList);
        mRecyclerView.setAdapter(photoListAdapter);

        // Loading starts here, and its result comes back through onPhotoDataLoadedCompleted.
        new PhotoUtil(this, this).getAllPhotosFolderWise();

        loadBannerAD();
    }

    /**
     * The toolbar home button acts like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backBtn:
                finish();
                break;

            case R.id.switchVideoRowToGridBtn:
                //change Recycler view layout
                if (prefs.isShowPhotoInGridView()) {
                    prefs.setShowPhotoInGridView(false);
                    switchVideoRowToGridBtn.setImageResource(R.drawable.ic_grid);
                } else {
                    prefs.setShowPhotoInGridView(true);
                    switchVideoRowToGridBtn.setImageResource(R.drawable.ic_list);
                }
                // Only the preference and icon change, so every row is rebound to match the new
                // mode. After loading, photoListAdapter points to the newest adapter.
                photoListAdapter.notifyItemRangeChanged(0, photoListAdapter.getItemCount());
                break;
        }
    }


    @Override
    public void onPhotoDataLoadedCompleted(HashMap<String, List<PhotoModel>> folderPhotosMap, final List<PhotoModel> photoModelList) {
        // View changes are posted with runOnUiThread rather than made directly in this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The progress bar is hidden first, so it goes away even if building the
                    // folder list throws.
                    progressBar.setVisibility(View.GONE);

                    // A new list is made instead of clearing the old one, which the previous
                    // adapter still holds. Folder order follows HashMap iteration, so it is not
                    // sorted.
                    foldersList = new ArrayList<>();
                    for (Map.Entry<String, List<PhotoModel>> entry : folderPhotosMap.entrySet()) {

                        // Concatenating with "" turns a null folder key into the text "null".
                        PhotoFolder mPhotoFolder = new PhotoFolder(entry.getKey() + "");
                        // The cast expects each value to be an ArrayList; any other List type
                        // throws, and the catch below logs it, leaving the earlier adapter in
                        // place.
                        mPhotoFolder.setFolderPhotosList((ArrayList<PhotoModel>) entry.getValue());

                        foldersList.add(mPhotoFolder);
                    }

                    // Each load replaces the adapter instead of updating the old one.
                    photoListAdapter = new PhotoItemFolderListAdapter(PhotosActivity.this, foldersList);
                    mRecyclerView.setAdapter(photoListAdapter);

                } catch (Exception e) {
                    Utility.logCatMsg("Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A single banner request with default settings is made from onCreate.
     */
    private void loadBannerAD() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
