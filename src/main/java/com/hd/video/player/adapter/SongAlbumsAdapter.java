/*
 * Lists songs by title and artist and passes a row tap to the listener from
 * setOnRecyclerViewItemClick, with the position and the Song. Count, binding and clicks all read
 * mRecyclerViewItems. setItems swaps that list without notifying, so the caller must refresh the
 * view afterwards.
 */
package com.hd.video.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.R;
import com.hd.video.player.appInterface.OnRecyclerViewItemClick;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mView.fastscroll.FastScroller;

import java.util.List;

/**
 * Adapter for a list of songs. Only mRecyclerViewItems is read, so mRecyclerViewFilterItems keeps
 * the list from the constructor.
 */
public class SongAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {

    int MENU_ITEM_ROW_VIEW = 0;
    public List<Song> mRecyclerViewItems;
    public List<Song> mRecyclerViewFilterItems;
    private final Context mContext;
    OnRecyclerViewItemClick onRecyclerViewItemClick;
    public boolean isLongPress = false;
    int rowCount = 1;

    public SongAlbumsAdapter(Context context, List<Song> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        // Both fields refer to the same list object here.
        this.mRecyclerViewFilterItems = recyclerViewItems;

    }


    /**
     * Replaces only mRecyclerViewItems and makes no notify call, so a RecyclerView that is already
     * laid out keeps old rows until notified.
     */
    public void setItems(List<Song> recyclerViewItems) {
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single layout for every row.
        return MENU_ITEM_ROW_VIEW;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
        return new MenuItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        // A null entry skips binding, so a recycled holder keeps the text and listener of the row
        // it showed before.
        if (mRecyclerViewItems.get(position) != null) {

            menuItemHolder.songView.setText(mRecyclerViewItems.get(position).title);
            menuItemHolder.artistView.setText(mRecyclerViewItems.get(position).artistName);


            // onRecyclerViewItemClick starts null, so the listener must be set before the first
            // tap, or the tap throws a NullPointerException.
            menuItemHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClick.onItemClick(position,mRecyclerViewItems.get(position));
                }
            });

        }
    }

    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }


    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView songView;
        TextView artistView;
        RelativeLayout dataLayout;

        MenuItemViewHolder(View itemView) {
            super(itemView);

            songView = itemView.findViewById(R.id.song_title);
            artistView = itemView.findViewById(R.id.song_artist);
            dataLayout = itemView.findViewById(R.id.dataLayout);

        }
    }
    @Override
    public CharSequence getSectionText(int position) {
        // Every position returns the same text, so the fast scroller shows one fixed label.
        return "ab";
    }

}
