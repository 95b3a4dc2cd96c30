package com.hd.video.player.appInterface;

import com.hd.video.player.dataModel.VideoModel;

/**
 * Results of FileDeleteHelper's direct delete; called from an IO thread.
 */
public interface OnFileDeleted {

    /**
     * Post any view update from this callback to the main thread.
     */
    void OnDeleted(VideoModel videoModel);

    /** The delete waits on the user's confirmation through the system dialog. */
    void OnDeletePending(boolean pending);
}
