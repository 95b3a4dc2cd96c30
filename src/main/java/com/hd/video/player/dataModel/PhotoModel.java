package com.hd.video.player.dataModel;

import android.net.Uri;

/**
 * One MediaStore image: content uri, display name, size text, bucket name and file path
 * (empty when MediaStore gives no path).
 */
public class PhotoModel {

    private final Uri uri;
    private final String name;
    private final String size;
    private final String folderName;
    private final String path;

    /**
     * All fields are final, so a renamed or moved image needs a new instance.
     */
    public PhotoModel(Uri uri, String name, String size, String folderName, String path) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.folderName = folderName;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * The photo viewer passes this to FileViewFragment unchanged, even when it is empty.
     */
    public String getPath() {
        return path;
    }
}
