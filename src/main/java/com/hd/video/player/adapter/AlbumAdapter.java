/*
 * Binds Album objects to grid cells. Each cell shows the title and artist and loads the cover
 * through Glide from the MediaStore album-art uri built from the album id. A tap hands the album
 * back to the hosting activity, which opens it. The list is held by reference, so the caller's
 * later changes appear only after the caller notifies the adapter.
 */
package com.hd.video.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.appUtility.AudioUtils;
import com.hd.video.player.dataModel.Album;

import java.util.List;

/**
 * RecyclerView Adapter for the albums grid in {@link AudioActivity}
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ItemHolder> {

    /**
     * Must be an AudioActivity, because item clicks cast it to one to open the album.
     */
    private final Activity mContext;
    /**
     * This is the caller's list, not a copy, and its order is the grid order.
     */
    private final List<Album> arraylist;

    public AlbumAdapter(Activity context, List<Album> arraylist) {
        this.mContext = context;
        this.arraylist = arraylist;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_grid, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Album item = arraylist.get(position);

        holder.title.setText(item.title);
        holder.artist.setText(item.artistName);

        // Glide is tied to the activity's lifecycle, so pending loads stop when the activity is
        // destroyed.
        Glide.with(mContext)
                .load(AudioUtils.getAlbumArtUri(item.id))
                .into(holder.albumArt);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView title;
        protected TextView artist;
        protected ImageView albumArt;

        public ItemHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.album_title);
            this.artist = itemView.findViewById(R.id.album_artist);
            this.albumArt = itemView.findViewById(R.id.album_art);

            // The holder itself is the listener. It is set once per inflated view rather than on
            // every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than stored at bind, so it stays right after
            // items move. NO_POSITION means the item is gone or the adapter is mid-update, and the
            // tap is dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                ((AudioActivity) mContext).navigateToAlbums(arraylist.get(position));
        }
    }
}
