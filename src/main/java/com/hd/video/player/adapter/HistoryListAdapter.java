/*
 * Shows at most four entries from the viewing history, each with a thumbnail and duration. The
 * tile at index 3 swaps its duration for a "more" label. Tapping it wraps the whole history list
 * in a folder named History and opens VideoListActivity through the Singleton. Tapping any of the
 * first three tiles stores the whole list in the Singleton as the selected videos and starts
 * VideoPlayActivity with that index. removeItemWithAnimation keeps the four-tile cap and the
 * "more" tile in step with the list.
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
import com.hd.video.player.activities.VideoPlayActivity;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.VideoFolder;
import com.hd.video.player.dataModel.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int MENU_ITEM_VIEW_TYPE = 0;

    private final Context mContext;
    public List<VideoModel> mRecyclerViewItems;

    public HistoryListAdapter(final Context context, final List<VideoModel> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        // Caps the count at four: 6 videos give 4 tiles, while 2 videos give 2.
        if (mRecyclerViewItems.size() > 4) {
            return 4;
        } else {
            return mRecyclerViewItems.size();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_history_file_row, viewGroup, false);
        return new MenuItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;

        if (mRecyclerViewItems.get(position) != null) {
            Glide.with(mContext).load(mRecyclerViewItems.get(position).getUri()).into(holder.fileIcon);
            holder.videoDurationTv.setText(mRecyclerViewItems.get(position).getDuration());
            // Reset on every bind because holders are recycled, and a holder that was the "more"
            // tile would otherwise keep that label and its hidden duration.
            holder.moreVideoTv.setVisibility(View.GONE);
            holder.videoDurationTv.setVisibility(View.VISIBLE);
            // Index 3 is the last tile that can show, so it becomes the "more" tile only when at
            // least four videos exist.
            if (position >= 3) {
                holder.moreVideoTv.setVisibility(View.VISIBLE);
                holder.videoDurationTv.setVisibility(View.GONE);
            }

            holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with 7 videos, tapping tile 3 lists all 7 in VideoListActivity,
                    // while tapping tile 1 plays the second video.
                    if (position >= 3) {

                        Utility.logCatMsg("mRecyclerViewItems size " + mRecyclerViewItems.size());

                        VideoFolder videoFolder = new VideoFolder("History");
                        // The list is cast to ArrayList here, so the adapter must be given an
                        // ArrayList for the "more" tile to work.
                        videoFolder.setFolderVideoList((ArrayList<VideoModel>) mRecyclerViewItems);
                        Singleton.getInstance().setSelectedFolderObject(videoFolder);
                        mContext.startActivity(new Intent(mContext, VideoListActivity.class));

                    } else {
                        // The whole history becomes the selected list, not just the tiles shown.
                        // The extras pass the tapped index and a seek position of "0", both as
                        // strings.
                        Singleton.getInstance().setSelectedVideosList(mRecyclerViewItems);
                        Intent innerIntent = new Intent(mContext, VideoPlayActivity.class);
                        innerIntent.putExtra("fileUri", mRecyclerViewItems.get(position).getUri());
                        innerIntent.putExtra("someInt", "" + position);
                        innerIntent.putExtra("seekPosition", "0");
                        mContext.startActivity(innerIntent);
                    }
                }
            });
        }
    }


    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileIcon;
        LinearLayout fileLayout;
        TextView videoDurationTv, moreVideoTv;

        MenuItemViewHolder(final View itemView) {
            super(itemView);
            fileIcon = itemView.findViewById(R.id.fileIcon);
            fileLayout = itemView.findViewById(R.id.fileLayout);
            videoDurationTv = itemView.findViewById(R.id.videoDurationTv);
            moreVideoTv = itemView.findViewById(R.id.moreVideoTv);
        }

    }

    /**
     * notifyItemRangeChanged rebinds the following rows, so their captured positions and the
     * "more" tile move to match the shorter list. While four tiles still show, the next video
     * comes in as the last one.
     */
    public void removeItemWithAnimation(int position) {
        mRecyclerViewItems.remove(position);
        notifyItemRemoved(position);
        // Example: with 5 videos, removing one leaves 4, so the count stays at 4 and an insert at
        // 3 is reported. With 4 videos, 3 remain, and the removal alone brings the count to 3.
        if (mRecyclerViewItems.size() >= 4)
            notifyItemInserted(3);
        notifyItemRangeChanged(position, mRecyclerViewItems.size());

    }
}
