/*
 * Binds a list of Artist records into grid cells that show the artist name, a subtitle joining
 * album and song counts, and artwork loaded through Glide. The Activity passed in serves as the
 * context for labels and images and as the click target: tapping a cell hands the artist at that
 * position to AudioActivity.navigateToArtist, so the Activity must be an AudioActivity.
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
import com.hd.video.player.dataModel.Artist;

import java.util.List;

/**
 * RecyclerView Adapter for the artists grid in {@link AudioActivity}
 */
public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ItemHolder> {

    private final Activity mContext;
    private List<Artist> artistList;



    public ArtistsAdapter(Activity context, List<Artist> artistList) {
        this.artistList=artistList;
        this.mContext = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate a new layout from our XML
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_grid, null);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        final Artist item =artistList.get(position);

        holder.title.setText(item.name);
        // Each count goes through a plural resource, so the wording follows the number, and then
        // both labels are joined into the single subtitle line.
        String albumNr =
                AudioUtils.makeLabel(mContext, R.plurals.Nalbums, item.albumCount);
        String songsNr =
                AudioUtils.makeLabel(mContext, R.plurals.Nsongs, item.songCount);
        holder.artist.setText(AudioUtils.makeCombinedString(mContext, albumNr, songsNr));

        // Artwork is requested with the artist's id through AudioUtils.getAlbumArtUri, and the Uri
        // is turned into a string for Glide.
        Glide.with(mContext)
                .load(AudioUtils.getAlbumArtUri(item.id).toString())
                .into(holder.albumArt);
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }

    /**
     * Only swaps the list reference and makes no notify call, so rows show the new list once they
     * are rebound.
     */
    public void updateDataSet(List<Artist> artistList) {
        this.artistList=artistList;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        protected TextView title;
        protected TextView artist;
        protected ImageView albumArt;
        protected ImageView placeHolderIv;
        protected View footer;


        public ItemHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.album_title);
            this.artist = itemView.findViewById(R.id.album_artist);
            this.albumArt = itemView.findViewById(R.id.album_art);
            this.placeHolderIv = itemView.findViewById(R.id.placeHolderIv);
            this.footer = itemView.findViewById(R.id.footer);

            // The artist placeholder icon is set once per holder rather than on each bind, since
            // every cell shows the same one.
            placeHolderIv.setImageResource(R.drawable.ic_artist);
            // Set the on-click listener for this itemView
            itemView.setOnClickListener(this);

        }

        /**
         * getAdapterPosition is read at click time, so the artist picked matches the cell's
         * current place in the list.
         */
        @Override
        public void onClick(View v) {
            ((AudioActivity) mContext).navigateToArtist(artistList.get(getAdapterPosition()));
        }




    }
}
