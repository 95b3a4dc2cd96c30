/*
 * Checks two rules outside any screen. The first is how Utility turns a count of seconds into a
 * player time string. The second is that the loaders for all songs, one album's songs and one
 * artist's songs each drop rows flagged as not music. Both run on Robolectric's application
 * context against the fake media store.
 */
package com.hd.video.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Album;
import com.hd.video.player.dataModel.Artist;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mDataLoader.AlbumLoader;
import com.hd.video.player.mDataLoader.AlbumSongLoader;
import com.hd.video.player.mDataLoader.ArtistLoader;
import com.hd.video.player.mDataLoader.ArtistSongLoader;
import com.hd.video.player.mDataLoader.SongLoader;
import com.hd.video.player.stubs.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The music loaders' is_music filter and the player's time strings. */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {

    @Test
    public void timeIsMinutesAndSecondsBelowAnHourThenHours() {
        Context context = RuntimeEnvironment.getApplication();
        // Seconds chosen at the boundaries: 3599 is the last value shown without hours ("59:59"),
        // 3600 is the first with hours, and 36125 is 10 h 2 min 5 s.
        long[] secs = {0, 9, 61, 3599, 3600, 36125};
        List<String> shown = new ArrayList<>();
        for (long s : secs) {
            shown.add(Utility.makeShortTimeString(context, s));
        }
        // Neither minutes below an hour nor hours get a leading zero. Seconds, and minutes once
        // hours show, always take two digits.
        assertEquals(Arrays.asList("0:00", "0:09", "1:01", "59:59", "1:00:00", "10:02:05"), shown);
    }

    @Test
    public void songLoadersSkipRowsThatAreNotMusic() {
        TestSupport.freshStart();
        FakeMediaStore.addAudio("Song", "Bell", "Yard", 1000);
        // Same artist and album as the first row, but the trailing false marks it as not music.
        // Since the two rows share one album and one artist, get(0) picks them.
        FakeMediaStore.addAudio("Ringtone", "Bell", "Yard", 1000, false);

        Context context = RuntimeEnvironment.getApplication();
        Album album = AlbumLoader.INSTANCE.getAllAlbums(context).get(0);
        Artist artist = ArtistLoader.INSTANCE.getAllArtists(context).get(0);
        List<String> one = Arrays.asList("Song");
        assertEquals(one, titles(SongLoader.INSTANCE.getAllSongs(context)));
        assertEquals(one, titles(AlbumSongLoader.INSTANCE.getSongsForAlbum(context, album.id)));
        assertEquals(one, titles(ArtistSongLoader.INSTANCE.getSongsForArtist(context, artist.id)));
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }
}
