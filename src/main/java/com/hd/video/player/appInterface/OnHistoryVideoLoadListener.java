package com.hd.video.player.appInterface;

import com.hd.video.player.dataModel.VideoModel;

import java.util.List;

/**
 * Receives the watch-history videos that still exist on storage, newest first.
 * Called from a background coroutine.
 */
public interface OnHistoryVideoLoadListener {
    /**
     * Views must be updated on the main thread, not from this callback directly.
     */
    void onHistoryVideoLoaded(List<VideoModel> historyVideoList);
}
