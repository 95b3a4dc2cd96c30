/*
 * Lists every audio track on the device in a single-column list and lets the user play, share or
 * delete one. onCreateView builds the list once around an empty SongListAdapter and asks AudioUtil
 * for all audio; onAudioDataLoadedCompleted keeps the result and, on the UI thread, hands it to
 * the same adapter. A row tap plays the whole list from that row through the hosting
 * AudioActivity, and the row menu can delete a track and then ask the activity to refresh its
 * other child fragments. Several paths cast getActivity() to AudioActivity, so the fragment needs
 * that activity as its host.
 */
package com.hd.video.player.mFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hd.video.player.R;
import com.hd.video.player.activities.AudioActivity;
import com.hd.video.player.adapter.SongListAdapter;
import com.hd.video.player.appInterface.OnAudioLoaderListener;
import com.hd.video.player.appInterface.OnRecyclerViewItemClick;
import com.hd.video.player.appUtility.AudioUtils;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Song;
import com.hd.video.player.mDataLoader.AudioUtil;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SoundsFragment extends Fragment implements OnAudioLoaderListener, OnRecyclerViewItemClick, View.OnClickListener {

    View view;
    ProgressBar progressBar;
    SharedPrefs prefs;
    FastScrollRecyclerView mRecyclerView;
    GridLayoutManager gridLayoutManager;
    SongListAdapter songAdapter;
    /**
     * Holds the latest load result and is the list passed to playSong, so playback follows what
     * the screen shows.
     */
    List<Song> mRecyclerViewItems = new ArrayList<>();
    Song selectedSong = null;
    /**
     * Used as the span count of the grid layout manager; with 1 the grid is a plain one-column
     * list.
     */
    int rowCount = 1;
    int selectedSoundPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new SharedPrefs(getActivity());
        super.onCreate(savedInstanceState);
    }

    public SoundsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and adapter are made only the first time; later calls return the cached view
        // and just reload.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sounds, container, false);

            progressBar = view.findViewById(R.id.progrssBar);
            mRecyclerView = view.findViewById(R.id.recycler_view);
            gridLayoutManager = new GridLayoutManager(getActivity(), rowCount);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            songAdapter = new SongListAdapter(getActivity(), mRecyclerViewItems);
            mRecyclerView.setAdapter(songAdapter);
            // Registering the fragment routes row taps to onItemClick and row-menu taps to
            // onMenuItemClick.
            songAdapter.setOnRecyclerViewItemClick(this);
        }

        new AudioUtil(getActivity()).getAllAudio(this);
        return view;
    }

    private void fillOrUpdateRecyclerView(){
        // Unlike the album and artist screens, the same adapter is kept and given the new list, so
        // the click listener set in onCreateView stays in place.
        songAdapter.setItems(mRecyclerViewItems);
        songAdapter.notifyDataSetChanged();

        if(mRecyclerViewItems.size() == 0){
            Utility.Toast(getActivity(), getResources().getString(R.string.noAudioFound));
        }
        // Hidden after the empty check, so an empty library shows the toast and still ends the
        // loading state.
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
           
        }
    }

    @Override
    public void onAudioDataLoadedCompleted(List<Object> mData) {

        // The double cast is needed because List<Object> cannot be cast directly to List<Song>;
        // the elements are not checked.
        mRecyclerViewItems = (List<Song>)(List<?>) mData;
        // The screen may be gone by the time the loader answers; then there is nothing to fill.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try{
                    fillOrUpdateRecyclerView();
                }catch (Exception e){
                    Utility.logCatMsg( "Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateRecyclerView(boolean songDeleted) {

        // After a deletion only the adapter's own refresh is called, with no reload from the
        // device; any other update reloads all audio and ends in onAudioDataLoadedCompleted.
        if(songDeleted){
            songAdapter.notifyDataAfterDeletingFileInAndroidEleven();
        }else{
            new AudioUtil(getActivity()).getAllAudio(this);
        }

    }

    /**
     * Passes the whole current list and the tapped index, so the activity starts at that song
     * within the full list.
     */
    @Override
    public void onItemClick(int position, Object data) {
        ((AudioActivity)getActivity()).playSong((ArrayList<Song>)mRecyclerViewItems, position);
    }

    @Override
    public void onLongItemClick(View view, Object data) {

    }

    @Override
    public void onMenuItemClick(int position, Object data, View view) {
        // data is the row's Song, and position is its index when the menu was opened; both the
        // play and delete actions use that index.
        Song song = (Song)data;
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.popup_song_share:
                        AudioUtils.shareTrack(getActivity(), song.id);
                        break;
                    case R.id.popup_song_play:
                        ((AudioActivity)getActivity()).playSong((ArrayList<Song>)mRecyclerViewItems, position);
                        break;
                    case R.id.popup_song_delete:
                        // The positive button is labelled Cancel and only closes the dialog; the
                        // negative button, labelled Delete, does the removal.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Delete song?")
                                .setMessage("Are you sure you want to delete " + song.title + " ?")

                                // Specifying a listener allows you to take an action before dismissing the dialog.
                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })

                                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // deleteTracks takes an array of ids, so the one id is
                                        // wrapped in a one-element array.
                                        long[] songId = {song.id};
                                        AudioUtils.deleteTracks(getActivity(), songId);
                                        // The row leaves the adapter only after deleteTracks has
                                        // returned, using the index captured when the menu opened.
                                        songAdapter.removeSongAt(position);
                                        songAdapter.notifyItemRemoved(position);
                                        // notifyItemRangeChanged from the removed index makes the
                                        // rows after it rebind with their shifted positions;
                                        // deleting row 3 of 10 leaves 9 items, and rows from 3 on
                                        // redraw.
                                        songAdapter.notifyItemRangeChanged(position, songAdapter.getItemCount());
                                        dialog.dismiss();

                                        //update all fragment data
                                        ((AudioActivity)getActivity()).updateAllChildFragmentDataAfterDeletingSong(true, song);
                                    }
                                })
                                .create()
                                .show();

                        break;

                }
                // Returning false reports the item as not handled, but the chosen action has
                // already run above.
                return false;
            }
        });
        // Inflated after the listener is set and before show(); its item ids are the cases matched
        // in the switch.
        popupMenu.inflate(R.menu.menu_popup_song);
        popupMenu.show();
    }
}
