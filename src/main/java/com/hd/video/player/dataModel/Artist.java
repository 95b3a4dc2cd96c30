package com.hd.video.player.dataModel;

/** One MediaStore audio artist with its album and track counts. */
public class Artist {

    public long id;
    public String name;
    public int albumCount;
    public int songCount;

    /**
     * The counts are stored as given and never recomputed from songs or albums.
     */
    public Artist(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }
}
