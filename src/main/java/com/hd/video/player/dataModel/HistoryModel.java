/*
 * Holds one watch-history entry that is written to Parcels and to JSON. Fields are set only by the
 * two constructors, since there are no setters; Gson also fills them directly when reading stored
 * JSON. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.hd.video.player.dataModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watch-history entry, stored inside History (Parcelable, and as JSON through Gson).
 * uriPath is the path part of the video's uri.
 */
public class HistoryModel implements Parcelable {

    /**
     * Gson stores these fields under their names, so renaming one breaks history that is already
     * saved.
     */
    private long id;
    private String path;
    private String uriPath;
    private String name;
    private String duration;
    private String size;
    private String folderName;
    private String resolution;

    public HistoryModel(long id, String path, String uriPath, String name, String duration, String size,
                        String folderName, String resolution) {
        this.id = id;
        this.path = path;
        this.uriPath = uriPath;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.folderName = folderName;
        this.resolution = resolution;
    }

    /**
     * Reads must match writeToParcel in order and type. Swapping two string reads would silently
     * put one field's value into another.
     */
    protected HistoryModel(Parcel in) {
        id = in.readLong();
        path = in.readString();
        uriPath = in.readString();
        name = in.readString();
        duration = in.readString();
        size = in.readString();
        folderName = in.readString();
        resolution = in.readString();
    }

    /**
     * The Parcelable framework looks up this field by name to rebuild entries.
     */
    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(uriPath);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeString(folderName);
        dest.writeString(resolution);
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUriPath() {
        return uriPath;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getResolution() {
        return resolution;
    }
}
