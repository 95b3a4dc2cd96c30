/*
 * Groups photos under a folder name that is fixed at construction. The getter returns the live
 * list, so callers that add to it change the folder directly; the setter replaces the list.
 */
package com.hd.video.player.dataModel;

import java.util.ArrayList;

/** A named folder and its photos. */
public class PhotoFolder {

    private final String folderName;
    private ArrayList<PhotoModel> folderPhotosList = new ArrayList<>();

    public PhotoFolder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<PhotoModel> getFolderPhotosList() {
        return folderPhotosList;
    }

    public void setFolderPhotosList(ArrayList<PhotoModel> folderPhotosList) {
        this.folderPhotosList = folderPhotosList;
    }
}
