package com.hd.video.player.appInterface;

/**
 * Held by FolderViewAdapter, which handles folder taps itself and never calls back through it.
 */
public interface OnFolderItemClickListener {
}
