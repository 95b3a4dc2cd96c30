/*
 * Shows the photos of one list as cards, with Glide loading each image from its file path. A tap
 * puts the whole list into the Singleton and opens PhotosViewActivity with the tapped index. The
 * package-private constructor means it is created from this package.
 */
package com.hd.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.activities.PhotosViewActivity;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.PhotoModel;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.io.File;
import java.util.List;

public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.SubItemViewHolder> {

    private List<PhotoModel> subItemList;
    Context context;
    SharedPrefs mPrefs;

    SubItemAdapter(Context context, List<PhotoModel> subItemList) {
        this.context = context;
        this.subItemList = subItemList;
        // Preferences are read again on each bind, so a change to the grid setting applies to rows
        // bound afterwards.
        mPrefs = new SharedPrefs(context);
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_item_photo_folder_view, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubItemViewHolder holder, final int position) {

        final PhotoModel subItem = subItemList.get(position);


        // In grid mode the card is stretched to the parent's width; otherwise the width from the
        // layout file is kept.
        if (mPrefs.isShowPhotoInGridView()) {
            holder.cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Glide.with(context).load(new File(subItem.getPath())).into(holder.photoIv);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list goes through the singleton rather than the intent. The position is sent
                // as text, so index 3 becomes "3" under the key itemPosition.
                Singleton.getInstance().setPhotosList(subItemList);
                Intent intent = new Intent(context, PhotosViewActivity.class);
                intent.putExtra("itemPosition", "" + position);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return subItemList.size();
    }


    class SubItemViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        CardView cardView;

        SubItemViewHolder(View itemView) {
            super(itemView);

            photoIv = itemView.findViewById(R.id.photoIv);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }


}
