package com.hd.video.player.appInterface;

/**
 * Marker type for VideoUtil's folder-wise constructor; VideoUtil never calls back through it.
 */
public interface OnVideoLoaderFolderWiseListener {
}
