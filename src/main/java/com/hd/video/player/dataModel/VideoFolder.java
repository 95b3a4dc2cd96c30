/*
 * Groups videos under a folder name that is fixed at construction. The getter returns the live
 * list, so adding to it changes the folder; the setter swaps the list.
 */
package com.hd.video.player.dataModel;

import java.util.ArrayList;

/** A named folder and its videos. */
public class VideoFolder {

    private final String folderName;
    private ArrayList<VideoModel> folderVideoList = new ArrayList<>();

    public VideoFolder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<VideoModel> getFolderVideoList() {
        return folderVideoList;
    }

    public void setFolderVideoList(ArrayList<VideoModel> folderVideoList) {
        this.folderVideoList = folderVideoList;
    }
}
