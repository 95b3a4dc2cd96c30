/*
 * Shows the device's audio albums in a two-column grid. onCreateView builds the grid once around
 * an empty list, keeps the inflated view, and asks AudioUtil for all albums on every call. The
 * loader answers through onAudioDataLoadedCompleted, which stores the list and then, on the UI
 * thread, sets a new adapter, shows a toast if the list is empty and hides the progress bar.
 * updateRecyclerView starts the same load again.
 */
package com.hd.video.player.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hd.video.player.R;
import com.hd.video.player.adapter.AlbumAdapter;
import com.hd.video.player.appInterface.OnAudioLoaderListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Album;
import com.hd.video.player.mDataLoader.AudioUtil;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SoundsAlbumsFragment extends Fragment implements OnAudioLoaderListener, View.OnClickListener {

    View view;
    ProgressBar progressBar;
    SharedPrefs prefs;
    FastScrollRecyclerView mRecyclerView;
    GridLayoutManager gridLayoutManager;
    AlbumAdapter albumAdapter;
    /**
     * Starts empty so the first adapter has something to show until the loader answers; each load
     * result replaces it.
     */
    List<Album> mAlbumList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new SharedPrefs(getActivity());
        super.onCreate(savedInstanceState);
    }

    public SoundsAlbumsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same view and adapter are returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sounds, container, false);

            progressBar = view.findViewById(R.id.progrssBar);
            mRecyclerView = view.findViewById(R.id.recycler_view);
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            albumAdapter = new AlbumAdapter(getActivity(), mAlbumList);
            mRecyclerView.setAdapter(albumAdapter);
        }

        // Runs on every onCreateView, not only the first, so coming back to this screen reloads
        // the albums.
        new AudioUtil(getActivity()).getAllAlbum(this);
        return view;
    }

    private void fillOrUpdateRecyclerView(){

        // A new adapter is set because onAudioDataLoadedCompleted replaces mAlbumList with a new
        // list, and the adapter built in onCreateView still holds the old one.
        albumAdapter = new AlbumAdapter(getActivity(), mAlbumList);
        mRecyclerView.setAdapter(albumAdapter);

        if(mAlbumList.size() == 0){
            Utility.Toast(getActivity(), getResources().getString(R.string.noAudioFound));
        }
        // Hidden whether or not albums were found, so an empty result still ends the loading
        // state.
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
           
        }
    }

    @Override
    public void onAudioDataLoadedCompleted(List<Object> mData) {

        // The cast goes through List<?> because Java will not cast List<Object> straight to
        // List<Album>; no element is checked here.
        mAlbumList = (List<Album>)(List<?>) mData;
        // The screen may be gone by the time the loader answers; then there is nothing to fill.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A null mData makes size() throw in here; the error is only logged and the
                // progress bar stays visible.
                try{
                    fillOrUpdateRecyclerView();
                }catch (Exception e){
                    Utility.logCatMsg( "Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateRecyclerView() {
            new AudioUtil(getActivity()).getAllAlbum(this);

    }

}
