package com.hd.video.player.appInterface;

import android.view.View;

/**
 * Row events from the list adapters; item is the row's data object.
 */
public interface OnRecyclerViewItemClick {

    /**
     * item must be cast to the model type of the list that sent the event.
     */
    void onItemClick(int position, Object item);

    void onLongItemClick(View view, Object item);

    void onMenuItemClick(int position, Object item, View view);
}
