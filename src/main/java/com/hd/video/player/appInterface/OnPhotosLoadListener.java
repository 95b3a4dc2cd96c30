package com.hd.video.player.appInterface;

import com.hd.video.player.dataModel.PhotoModel;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the photos PhotoUtil has loaded, grouped by folder name and as one flat list.
 * Called from a background coroutine.
 */
public interface OnPhotosLoadListener {
    /**
     * The map is keyed by folder name; update views only after moving to the main thread.
     */
    void onPhotoDataLoadedCompleted(HashMap<String, List<PhotoModel>> folderPhotosMap, List<PhotoModel> photos);
}
