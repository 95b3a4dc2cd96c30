/*
 * The id keys the album-art uri that AlbumAdapter loads.
 */
package com.hd.video.player.dataModel;

/** One MediaStore audio album. */
public class Album {

    public long id;
    public String title;
    public String artistName;

    public Album(long id, String title, String artistName) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
    }
}
