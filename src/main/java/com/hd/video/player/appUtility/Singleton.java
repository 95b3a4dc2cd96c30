package com.hd.video.player.appUtility;

import android.content.Context;

import com.google.gson.Gson;
import com.hd.video.player.dataModel.History;
import com.hd.video.player.dataModel.PhotoModel;
import com.hd.video.player.dataModel.VideoModel;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory state shared between screens: the watch history, the list the player plays, the
 * folder VideoListActivity shows and the photos the viewer pages through.
 */
public class Singleton {

    private static Singleton instance;

    private History history;
    private boolean fileDeleted;
    /**
     * Starts empty, so a read before any set gives an empty list rather than null.
     */
    private List<VideoModel> selectedVideosList = new ArrayList<>();
    private Object selectedFolderObject;
    private ArrayList<VideoModel> fileList;
    /**
     * Null until setPhotosList is called; PhotosViewActivity reads it directly.
     */
    private List<PhotoModel> photosList;

    private Singleton() {
    }

    /**
     * synchronized so two threads asking at the same time cannot create two instances.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    /** The watch history, read from SharedPrefs the first time; a new empty one if none is stored. */
    public History getHistory(Context context) {
        if (history == null) {
            String json = new SharedPrefs(context).getSerializableObject();
            history = json.isEmpty() ? History.Companion.createNewHistory() : new Gson().fromJson(json, History.class);
        }
        return history;
    }

    public boolean isFileDeleted() {
        return fileDeleted;
    }

    public void setFileDeleted(boolean fileDeleted) {
        this.fileDeleted = fileDeleted;
    }

    public List<VideoModel> getSelectedVideosList() {
        return selectedVideosList;
    }

    public void setSelectedVideosList(List<VideoModel> selectedVideosList) {
        // Stores the caller's list itself; VideoPlayActivity indexes into it, so its order must
        // stay the same while a video is played from it.
        this.selectedVideosList = selectedVideosList;
    }

    public Object getSelectedFolderObject() {
        return selectedFolderObject;
    }

    public void setSelectedFolderObject(Object selectedFolderObject) {
        this.selectedFolderObject = selectedFolderObject;
    }

    public void setFileList(ArrayList<VideoModel> fileList) {
        this.fileList = fileList;
    }

    public List<PhotoModel> getPhotosList() {
        return photosList;
    }

    public void setPhotosList(List<PhotoModel> photosList) {
        this.photosList = photosList;
    }

    /** Drops the instance with all its state; the next getInstance starts fresh. */
    public void onDestroy() {
        // Only clears the static reference; code still holding the old instance keeps its state.
        instance = null;
    }
}
