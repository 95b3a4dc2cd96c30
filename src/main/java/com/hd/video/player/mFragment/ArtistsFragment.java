/*
 * Lists the songs of one artist in a single-column grid and lets the user play, share or delete
 * them. The artist id travels in the fragment arguments. onCreateView builds the list once and
 * asks AudioUtil for that artist's songs, with this fragment as the listener. The answer replaces
 * mRecyclerViewItems and is pushed into SongListAdapter on the UI thread, which also hides the
 * progress bar. Taps and the delete action go back to the host, which must be an AudioActivity
 * because those calls cast getActivity() to it. Deleting is done here only on Android 10 and
 * below.
 */
package com.hd.video.player.mFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hd.video.player.R;
import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.adapter.SongListAdapter;
import com.hd.video.player.appInterface.OnAudioLoaderListener;
import com.hd.video.player.appInterface.OnRecyclerViewItemClick;
import com.hd.video.player.appUtility.AudioUtils;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Artist;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mDataLoader.AudioUtil;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class ArtistsFragment extends Fragment implements OnAudioLoaderListener, OnRecyclerViewItemClick, View.OnClickListener {

    protected GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    View view;
    SongListAdapter songAdapter;
    SharedPrefs prefs;
    /**
     * Starts as an empty list so the adapter has something to hold before loading finishes.
     * onAudioDataLoadedCompleted later swaps in the loader's list, and the play and delete actions
     * read whatever list is here then.
     */
    List<Song> mRecyclerViewItems = new ArrayList<>();
    FastScrollRecyclerView mRecyclerView;
    /**
     * Span count for the grid; at 1 the grid has a single column.
     */
    int rowCount = 1;
    /**
     * Set only by the one-argument constructor and not restored on recreation; loading reads the
     * id from the arguments instead.
     */
    Artist artist;

    public ArtistsFragment() {
    }

    /**
     * The artist id also goes in the arguments, so that the fragment the system recreates after a
     * rotation or process death loads the same songs.
     */
    public ArtistsFragment(Artist artist) {
        this.artist = artist;
        Bundle args = new Bundle();
        args.putLong("artistId", artist.id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        prefs = new SharedPrefs(getActivity());
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance and returned again on later calls, so the
        // adapter is not rebuilt and the artist's songs are requested only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_albums, container, false);
            progressBar = view.findViewById(R.id.progrssBar);
            mRecyclerView = view.findViewById(R.id.recycler_view);
            gridLayoutManager = new GridLayoutManager(getActivity(), rowCount);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // The adapter starts on the same empty list object; the loaded list is handed over
            // later through setItems.
            songAdapter = new SongListAdapter(getActivity(), mRecyclerViewItems);
            mRecyclerView.setAdapter(songAdapter);
            songAdapter.setOnRecyclerViewItemClick(this);
            // Needs the arguments written by the artist constructor or restored by the system,
            // since getArguments() is read without a check. The loader reports back through
            // onAudioDataLoadedCompleted.
            new AudioUtil(getActivity()).getArtistAudio(getArguments().getLong("artistId"), this);
        }
        return view;
    }


    /**
     * Runs on the UI thread. Hands the current list to the adapter and redraws every row, because
     * the whole list has been replaced. An empty result shows a no-audio toast, and the progress
     * bar is hidden in both cases.
     */
    private void fillOrUpdateRecyclerView() {
        songAdapter.setItems(mRecyclerViewItems);
        songAdapter.notifyDataSetChanged();
        if (mRecyclerViewItems.size() == 0) {
            Utility.Toast(getActivity(), getResources().getString(R.string.noAudioFound));
        }
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAudioDataLoadedCompleted(List<Object> data) {
        // Stored before the activity check, so the field holds the loaded songs even when nothing
        // can be drawn. The unchecked cast assumes the loader puts only Song objects in the list.
        mRecyclerViewItems = (List) data;
        // The screen may be gone by the time the loader answers; then there is nothing to fill.
        if (getActivity() == null) {
            return;
        }
        // View updates are posted to the UI thread, and runOnUiThread runs the task at once if it
        // is already on that thread. Any exception while filling is logged and goes no further
        // than this task.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    fillOrUpdateRecyclerView();
                } catch (Exception e) {
                    Utility.logCatMsg("Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // AudioActivity hands on the system's answer to a delete started from this list
        songAdapter.notifyDataAfterDeletingFileInAndroidEleven();
    }

    /**
     * Passes the whole list and the tapped index, so playback can go on through the artist's
     * songs. The cast needs the list to be an ArrayList.
     */
    @Override
    public void onItemClick(int position, Object item) {
        ((AudioActivity) getActivity()).playSong((ArrayList<Song>) mRecyclerViewItems, position);
    }

    @Override
    public void onLongItemClick(View view, Object item) {

    }

    /**
     * Opens a popup on the row's menu view with play, share and delete actions. position and item
     * are captured when the menu opens, so they refer to the row as it was then.
     */
    @Override
    public void onMenuItemClick(int position, Object item, View view) {
        Song selectedSong = (Song) item;
        PopupMenu menu = new PopupMenu(getActivity(), view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.popup_song_play:
                        ((AudioActivity) getActivity()).playSong((ArrayList<Song>) mRecyclerViewItems, position);
                        break;
                    case R.id.popup_song_share:
                        AudioUtils.shareTrack(getActivity(), selectedSong.id);
                        break;

                    case R.id.popup_song_delete:
                        // The confirm dialog puts Cancel on the positive button and Delete on the
                        // negative one; only the negative button can delete.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(getActivity().getResources().getString(R.string.deleteSoung))
                                .setMessage(getActivity().getResources().getString(R.string.areYouSureToDelete) + selectedSong.title + " ?")
                                .setPositiveButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(getActivity().getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The delete runs only on API level Q (Android 10) and
                                        // below. On newer versions this click does nothing here,
                                        // and the dialog closes as AlertDialog buttons do by
                                        // default.
                                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                            // deleteTracks takes an array of ids, so the single
                                            // song is wrapped in a one-element array.
                                            long[] songs = new long[1];
                                            songs[0] = selectedSong.id;
                                            AudioUtils.deleteTracks(getActivity(), songs);
                                            songAdapter.removeSongAt(position);
                                            songAdapter.notifyItemRemoved(position);
                                            // Rows after the removed one have moved up one index,
                                            // so they are rebound. For example, removing index 0
                                            // from three rows leaves two and rebinds from index 0
                                            // onward.
                                            songAdapter.notifyItemRangeChanged(position, songAdapter.getItemCount());
                                            // After the dialog closes, the activity is told to
                                            // refresh its other lists, with false and the deleted
                                            // song.
                                            dialog.dismiss();
                                            ((AudioActivity) getActivity()).updateAllChildFragmentDataAfterDeletingSong(false, selectedSong);
                                        }
                                    }
                                });
                        builder.create().show();
                        break;
                }

                // Returning false reports the menu click as not consumed; the chosen action has
                // already run.
                return false;
            }
        });
        menu.inflate(R.menu.menu_popup_song);
        menu.show();
    }
}
