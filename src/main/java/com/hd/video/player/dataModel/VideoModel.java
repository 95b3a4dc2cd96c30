/*
 * Mutable record of one video, passed between lists, the player and the history. Duration, size
 * and resolution are kept as ready-to-show text, not numbers. Every field except id has a setter,
 * so the same object can be filled in step by step or changed after loading.
 */
package com.hd.video.player.dataModel;

import android.net.Uri;

/**
 * One video: its MediaStore id and content or FileProvider uri, display texts (duration, size,
 * resolution) and file path. selected marks it in multi-select lists.
 */
public class VideoModel {

    private long id;
    private Uri uri;
    private String name;
    private String duration;
    private String size;
    private String folderName;
    private String resolution;
    private String path;
    /**
     * This is false by default. Lists that toggle it change the shared object, so the mark is seen
     * wherever that object is shown.
     */
    private boolean selected;

    /**
     * Leaves every field at its default: id 0, null uri and texts, and not selected.
     */
    public VideoModel() {
    }

    /**
     * selected is not a parameter and starts false.
     */
    public VideoModel(long id, Uri uri, String name, String duration, String size, String folderName,
                      String resolution, String path) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.folderName = folderName;
        this.resolution = resolution;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
