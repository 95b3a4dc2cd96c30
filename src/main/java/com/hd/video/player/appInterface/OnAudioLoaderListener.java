package com.hd.video.player.appInterface;

import java.util.List;

/**
 * Receives what an AudioUtil loader found: songs, albums or artists, depending on the call.
 * Called from a background coroutine.
 */
public interface OnAudioLoaderListener {
    /**
     * Items arrive as Object and must be cast; move to the main thread before touching views.
     */
    void onAudioDataLoadedCompleted(List<Object> data);
}
