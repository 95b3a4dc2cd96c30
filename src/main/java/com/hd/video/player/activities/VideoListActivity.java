/*
 * Shows the videos of the folder the Singleton holds as selected, in a grid whose column count the
 * user toggles. onCreate reads the saved view mode and sets up the layout manager, then calls
 * loadVideo. loadVideo takes the folder's video list, passes it to the Singleton as the file list
 * and binds it to a VideosListAdapter. Back clears any selection first and finishes only when
 * nothing is selected. A successful deletion result is forwarded to the adapter.
 */
package com.hd.video.player.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.R;
import com.hd.video.player.adapter.VideosListAdapter;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.VideoFolder;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;

public class VideoListActivity  extends BaseActivity implements View.OnClickListener {

    VideosListAdapter mVideoListAdapter;
    RecyclerView mRecyclerView;
    ArrayList<VideoModel> mRecyclerViewItems;
    /**
     * A nonzero value means videos are selected, and back then clears the selection instead of
     * closing.
     */
    int videoSelectionCounter = 0;
    ProgressBar progressBar;
    TextView toolBarTitle;
    String selectedFolderName = "";
    GridLayoutManager gridLayoutManager;
    ImageView switchVideoRowToGridBtn;
    int rowCount = 1;
    SharedPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }

        prefs = new SharedPrefs(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progrssBar);
        toolBarTitle = findViewById(R.id.toolBarTitle);
        this.switchVideoRowToGridBtn = findViewById(R.id.switchVideoRowToGridBtn);

        // The saved grid mode opens with 2 columns, while the toggle below uses 3. For example,
        // opening in grid gives 2; a tap finds rowCount is not 1 and sets 1; a second tap sets 3.
        if (prefs.isShowVideoInGridView()){
            rowCount = 2;
            switchVideoRowToGridBtn.setImageResource(R.drawable.ic_list);
        }else
            rowCount = 1;
        gridLayoutManager = new GridLayoutManager(this, rowCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The selected folder must be in the Singleton before this activity starts, because
        // loadVideo casts it to VideoFolder and reads its name and list.
        loadVideo(Singleton.getInstance().getSelectedFolderObject());
    }

    void loadVideo(Object fileObject){
        VideoFolder folderObject = (VideoFolder) fileObject;
        toolBarTitle.setText(folderObject.getFolderName());

        // onBackPressed clears the selection flags on the items of this list.
        mRecyclerViewItems = folderObject.getFolderVideoList();
        Singleton.getInstance().setFileList(mRecyclerViewItems);
        // rowCount is passed so the adapter's row layout matches the span the layout manager was
        // given in onCreate.
        mVideoListAdapter = new VideosListAdapter(this, mRecyclerViewItems,false,rowCount);
        mRecyclerView.setAdapter(mVideoListAdapter);
        mVideoListAdapter.notifyDataSetChanged();

        // The stored name is also used by onBackPressed to restore the title after a selection is
        // cleared.
        this.selectedFolderName = folderObject.getFolderName();
        toolBarTitle.setText(this.selectedFolderName);

        // The list is already in memory, so the progress bar is hidden right after binding.
        progressBar.setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        if (videoSelectionCounter != 0){
            // Every selected item is cleared, all rows are redrawn, the counter is reset and the
            // folder name is restored as the title.
            for (int i = 0; i < mRecyclerViewItems.size(); i++) {
                if (mRecyclerViewItems.get(i).isSelected()) {
                    mRecyclerViewItems.get(i).setSelected(false);
                }
            }
            mVideoListAdapter.notifyDataSetChanged();
            videoSelectionCounter =0;
            toolBarTitle.setText(this.selectedFolderName);
        }else
            finish();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.switchVideoRowToGridBtn:

                // A value of 1 becomes 3 and any other value, including the 2 used at startup,
                // becomes 1. The new mode is saved to prefs.
                if (rowCount == 1){
                    rowCount = 3;
                    switchVideoRowToGridBtn.setImageResource(R.drawable.ic_list);
                    prefs.setShowVideoInGridView(true);
                }else {
                    rowCount =1;
                    switchVideoRowToGridBtn.setImageResource(R.drawable.ic_grid);
                    prefs.setShowVideoInGridView(false);
                }
                // The span, the adapter's row count and a rebind of every item change together, so
                // rows on screen redraw for the new mode.
                gridLayoutManager.setSpanCount(rowCount);
                this.mVideoListAdapter.setRowCount(rowCount);
                this.mVideoListAdapter.notifyItemRangeChanged(0, this.mVideoListAdapter.getItemCount()); //data set changed
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 5: deletion confirmation on Android 11+
        if (requestCode == 5 && resultCode == RESULT_OK) {
          mVideoListAdapter.notifyDataAfterDeletingFileInAndroidEleven();
        }
    }
}
