/*
 * Shows video folders either as a single-column list or as a grid. The row layout is used when
 * rowCount is 1, and the grid layout for any other value. Each cell shows a thumbnail from the
 * folder's first video, the folder name and its video count. A tap stores the folder in the
 * Singleton and opens VideoListActivity, and setRowCount switches the layout used by later binds.
 */
package com.hd.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.activities.VideoListActivity;
import com.hd.video.player.appInterface.OnFolderItemClickListener;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.VideoFolder;
import com.hd.video.player.dataModel.VideoModel;

import java.io.File;
import java.util.List;

public class FolderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int MENU_ITEM_ROW_VIEW = 0;
    int MENU_ITEM_GRID_VIEW = 1;
    /**
     * Column count supplied by the caller: 1 means list rows, and any other value means grid
     * cells.
     */
    int rowCount = 1;

    private final Context mContext;
    public List<VideoFolder> mRecyclerViewItems;

    public FolderViewAdapter(final Context context, final List<VideoFolder> recyclerViewItems, int count) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        rowCount = count;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * The type changes with rowCount, so RecyclerView does not reuse holders inflated with the
     * other layout. After setRowCount(2), type-0 list holders are not rebound, and new grid
     * holders are created.
     */
    @Override
    public int getItemViewType(final int position) {
        if (rowCount == 1) {
            return MENU_ITEM_ROW_VIEW;
        } else {
            return MENU_ITEM_GRID_VIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        View itemView = null;
        // The layout is chosen from rowCount rather than viewType, and the two agree because both
        // come from the same field.
        if (rowCount == 1) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videos_folder, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videos_folder_two, viewGroup, false);
        }

        return new MenuItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;
        final VideoFolder videoFolder = mRecyclerViewItems.get(position);
        if (videoFolder != null) {

            // The first video's file supplies the thumbnail, so each folder is expected to hold at
            // least one video.
            VideoModel videoModel = videoFolder.getFolderVideoList().get(0);

            Glide.with(mContext).load(new File(videoModel.getPath())).into(holder.image);
            holder.name.setText(videoFolder.getFolderName());
            // Example: a folder holding 5 videos shows "5 videos".
            holder.number.setText(String.valueOf(videoFolder.getFolderVideoList().size()) + " videos");
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The folder is stored before the Activity starts, and the Intent carries no
                    // extras, so the Singleton is the only place this code puts the selection.
                    Singleton.getInstance().setSelectedFolderObject(videoFolder);
                    mContext.startActivity(new Intent(mContext, VideoListActivity.class));
                }
            });
        }
    }

    public void setOnFolderViewItemClick(OnFolderItemClickListener onFolderItemClickListener) {
        this.onFolderItemClickListener = onFolderItemClickListener;
    }

    OnFolderItemClickListener onFolderItemClickListener;

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, number;
        LinearLayout mainLayout;

        MenuItemViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.tv_name);
            number = itemView.findViewById(R.id.tv_number);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }

    }

    /**
     * Only updates the field. Cells take the new layout once the adapter is notified and they are
     * rebound.
     */
    public void setRowCount(int count) {
        rowCount = count;
    }
}
