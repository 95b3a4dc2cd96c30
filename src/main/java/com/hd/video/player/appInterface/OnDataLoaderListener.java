package com.hd.video.player.appInterface;

import com.hd.video.player.dataModel.VideoModel;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the videos VideoUtil has loaded, grouped by folder name and as one flat list.
 * Called from a background coroutine.
 */
public interface OnDataLoaderListener {
    /**
     * Implementations must move to the main thread before touching views, as VideoSearchActivity
     * does.
     */
    void onComplete(HashMap<String, List<VideoModel>> folderVideosMap, List<VideoModel> videos);
}
