/*
 * Lists photo folders as headers, each holding a nested RecyclerView of that folder's photos
 * backed by a new SubItemAdapter. A saved preference decides on every bind whether the nested list
 * is a three-column grid or a horizontal strip. All nested lists draw their item views from one
 * RecycledViewPool owned by this adapter.
 */
package com.hd.video.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.video.player.R;
import com.hd.video.player.dataModel.PhotoFolder;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.List;

public class PhotoItemFolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int MENU_ITEM_ROW_VIEW = 0;

    private final Context mContext;
    public List<PhotoFolder> mRecyclerViewItems;
    /**
     * Read on each bind, so a changed grid preference reaches rows as they rebind.
     */
    SharedPrefs mPrefs;
    /**
     * Shared by every nested list, so photo views scrolled out of one folder can be reused by
     * another instead of being inflated again.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    /**
     * Swaps the list reference without any notify call.
     */
    public void setItems(List<PhotoFolder> items) {
        mRecyclerViewItems = items;
    }

    public PhotoItemFolderListAdapter(final Context context, final List<PhotoFolder> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        mPrefs = new SharedPrefs(context);
    }

    @Override
    public int getItemCount() {

        return mRecyclerViewItems.size();

    }

    @Override
    public int getItemViewType(final int position) {
        return MENU_ITEM_ROW_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo_folder_view, viewGroup, false);
        return new MenuItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;
        if (mRecyclerViewItems.get(position) != null) {
            PhotoFolder photoItem = mRecyclerViewItems.get(position);
            // The header is the folder name followed by its photo count; for example, a folder
            // named Camera with 12 photos shows "Camera (12)".
            holder.folderNameTv.setText(photoItem.getFolderName() + " (" + photoItem.getFolderPhotosList().size() + ")");

            if (mPrefs.isShowPhotoInGridView()) {
                // A new layout manager replaces any one left on a recycled holder, so each bind
                // follows the current preference.
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(holder.rv_sub_item.getContext(), 3);
                // Asks the nested list to prefetch every photo in the folder when it first comes
                // into view, for example all 12 for a 12-photo folder.
                mGridLayoutManager.setInitialPrefetchItemCount(photoItem.getFolderPhotosList().size());
                holder.rv_sub_item.setLayoutManager(mGridLayoutManager);
            } else {

                LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rv_sub_item.getContext(), LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setInitialPrefetchItemCount(photoItem.getFolderPhotosList().size());
                holder.rv_sub_item.setLayoutManager(layoutManager);

            }

            // Each bind builds a new SubItemAdapter over this folder's photo list, so a recycled
            // holder never keeps the previous folder's photos.
            SubItemAdapter adapter = new SubItemAdapter(mContext, photoItem.getFolderPhotosList());
            holder.rv_sub_item.setAdapter(adapter);
            holder.rv_sub_item.setRecycledViewPool(viewPool);


        }
    }


    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView folderNameTv, viewAllTv;
        FastScrollRecyclerView rv_sub_item;

        MenuItemViewHolder(final View itemView) {
            super(itemView);
            folderNameTv = itemView.findViewById(R.id.folderNameTv);
            viewAllTv = itemView.findViewById(R.id.viewAllTv);
            rv_sub_item = itemView.findViewById(R.id.rv_sub_item);

        }

    }


}
