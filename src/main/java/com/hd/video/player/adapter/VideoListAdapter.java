/*
 * Shows VideoModel entries with a Glide thumbnail, a selection overlay and the name, and a tap
 * opens VideoPlayActivity with the file path. rowCount comes from the constructor's listType and
 * picks the layout: 1 gives video_file_row_view and any other value gives
 * fragment_video_file_row_view_two. deleteFiles deletes every selected entry's file or folder from
 * disk and removes the ones that succeeded from the list; it sends no notify call itself.
 */
package com.hd.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.activities.VideoPlayActivity;
import com.hd.video.player.appInterface.OnRecyclerViewItemClick;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.mView.fastscroll.FastScroller;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {

    private final Context mContext;
    /**
     * Both fields start as the same list object, so a change made through one is seen through the
     * other.
     */
    public List<VideoModel> mRecyclerViewItems , mRecyclerViewFilterItems;
    int MENU_ITEM_ROW_VIEW = 0;
    int MENU_ITEM_GRID_VIEW= 1;
    public boolean isLongPress=false;
    int rowCount=1;
    OnRecyclerViewItemClick onRecyclerViewItemClick;

    public VideoListAdapter(Context context, List<VideoModel>  recyclerViewItems, boolean showFolder,int listType) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.mRecyclerViewFilterItems = recyclerViewItems;
        this.rowCount=listType;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows rowCount, not position, so all rows share one type; rows already
        // created keep the layout they were inflated with.
        if(rowCount==1)
            return MENU_ITEM_ROW_VIEW;
        else
        return MENU_ITEM_GRID_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        if(rowCount==1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_file_row_view, parent, false);
        }else
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_video_file_row_view_two, parent, false);
        }
        return new MenuItemViewHolder(itemView);



    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        if(mRecyclerViewItems.get(position)!=null) {

                Glide
                        .with(mContext)
                        .load(new File(mRecyclerViewItems.get(position).getPath()))
                        .into(menuItemHolder.fileIcon);

            // Both branches are set because recycled holders keep the overlay state of the item
            // they showed before.
            if(mRecyclerViewItems.get(position).isSelected()){
                menuItemHolder.checkedLayout.setVisibility(View.VISIBLE);
            }else
            {
                menuItemHolder.checkedLayout.setVisibility(View.GONE);
            }
            menuItemHolder.iconPlay.setVisibility(View.VISIBLE);
            menuItemHolder.videoNameTv.setText(mRecyclerViewItems.get(position).getName());
            // setSelected(true) on the name is what a TextView needs for marquee scrolling, and it
            // is applied only in the rowCount 2 layout.
            if(rowCount==2){
                menuItemHolder.videoNameTv.setSelected(true);
            }
            menuItemHolder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player receives the file path and a someInt extra, which is the string
                    // "0", not a number.
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("filePath",mRecyclerViewItems.get(position).getPath());
                    intent.putExtra("someInt", "0");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClick onRecyclerViewItemClick){
        this.onRecyclerViewItemClick=onRecyclerViewItemClick;
    }
    /**
     * Vibrates for 100 ms, using VibrationEffect on API 26 and up and the older call below that.
     */
    void vibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(100);
        }
    }
    /**
     * A ListIterator lets matched entries be removed while the loop runs, without a
     * ConcurrentModificationException. The result is only that of the last selected entry: if A
     * fails and then B succeeds it returns true while A stays listed. With nothing selected it
     * returns false.
     */
    public boolean deleteFiles() {
        boolean isDeleted=false;
        ListIterator<VideoModel> iterator = mRecyclerViewItems.listIterator();
        while (iterator.hasNext()){
            VideoModel videoModel=iterator.next();
            if (videoModel.isSelected()){
              isDeleted=  deleteDir(new File(videoModel.getPath()));
                Utility.logCatMsg("isDeleted : "+isDeleted);
                if (isDeleted)
                    iterator.remove();
            }
        }
        return isDeleted;
    }
    /**
     * Deletes depth-first, clearing a folder's children before the folder itself, and stops at the
     * first child that fails, leaving the rest. A plain file skips the loop and is deleted
     * directly.
     */
    boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    public void setRowCount(int rowCount) {
        this.rowCount=rowCount;
    }

    /**
     * Looks up the views of either layout by id. Binding uses fileIcon, fileLayout, checkedLayout,
     * iconPlay and videoNameTv, so both layouts need those ids.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView fileIcon,viewImage,iconPlay,optionView;
        LinearLayout fileLayout,checkedLayout;
        TextView videoTimeTv, videoNameTv, videoSizeTv,folderNameTv,videoDetailsTv;



        MenuItemViewHolder(View itemView) {

            super(itemView);

            fileIcon = itemView.findViewById(R.id.fileIcon);
            fileLayout = itemView.findViewById(R.id.fileLayout);
            checkedLayout = itemView.findViewById(R.id.checkedLayout);
            viewImage = itemView.findViewById(R.id.viewImage);
            videoTimeTv = itemView.findViewById(R.id.videoTimeTv);
            videoNameTv = itemView.findViewById(R.id.videoNameTv);
            videoSizeTv = itemView.findViewById(R.id.videoSizeTv);
            folderNameTv = itemView.findViewById(R.id.folderNameTv);
            videoDetailsTv = itemView.findViewById(R.id.videoDetailsTv);
            iconPlay = itemView.findViewById(R.id.iconPlay);
            optionView = itemView.findViewById(R.id.optionView);



        }
    }

    @Override
    public CharSequence getSectionText(int position) {
        // Every position gives the same fast scroller bubble text.
        return "ab";
    }
}
