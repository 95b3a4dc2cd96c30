package com.hd.video.player.dataModel;

import android.net.Uri;

/**
 * One MediaStore audio row. uri is set when the song is shared or deleted.
 */
public class Song {

    /**
     * Public fields are read directly by adapters; the getters expose only some of them.
     */
    public long id;
    public long albumId;
    public String title;
    public String artistName;
    public String albumName;
    /**
     * This stays null until setUri is called, so readers of getUri must handle null.
     */
    private Uri uri;

    public Song(long id, long albumId, String title, String artistName, String albumName) {
        this.id = id;
        this.albumId = albumId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
