/*
 * Shows the device's audio artists in a two-column grid. The first onCreateView inflates the
 * layout and sets an adapter over an empty list, and every onCreateView asks AudioUtil for all
 * artists with this fragment as listener. When onAudioDataLoadedCompleted receives the artists, it
 * keeps them and, on the UI thread, puts them in a new adapter, warns with a toast if none were
 * found and hides the progress bar. updateRecyclerView repeats the load.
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
import com.hd.video.player.adapter.ArtistsAdapter;
import com.hd.video.player.appInterface.OnAudioLoaderListener;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.dataModel.Artist;
import com.hd.video.player.mDataLoader.AudioUtil;
import com.hd.video.player.mView.fastscroll.FastScrollRecyclerView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SoundsArtistsFragment extends Fragment implements OnAudioLoaderListener, View.OnClickListener {

    View view;
    ProgressBar progressBar;
    SharedPrefs prefs;
    FastScrollRecyclerView mRecyclerView;
    GridLayoutManager gridLayoutManager;
    ArtistsAdapter artistsAdapter;
    /**
     * Empty until the first load result arrives; after that it is the list from the latest load,
     * not a list that is filled in place.
     */
    List<Artist> mArtistList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new SharedPrefs(getActivity());
        super.onCreate(savedInstanceState);
    }

    public SoundsArtistsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the cached view on later calls, so the layout and the first adapter are created
        // only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sounds, container, false);

            progressBar = view.findViewById(R.id.progrssBar);
            mRecyclerView = view.findViewById(R.id.recycler_view);
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            artistsAdapter = new ArtistsAdapter(getActivity(), mArtistList);
            mRecyclerView.setAdapter(artistsAdapter);
        }

        // The load is started outside the view check, so each new view request refreshes the
        // artists.
        new AudioUtil(getActivity()).getAllArtist(this);
        return view;
    }

    private void fillOrUpdateRecyclerView(){

        // A fresh adapter is needed because the callback replaces mArtistList rather than filling
        // the list the first adapter holds.
        artistsAdapter = new ArtistsAdapter(getActivity(), mArtistList);
        mRecyclerView.setAdapter(artistsAdapter);

        if(mArtistList.size() == 0){
            Utility.Toast(getActivity(), getResources().getString(R.string.noAudioFound));
        }
        // Runs after the toast too, so the spinner goes away even when no artist is found.
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
           
        }
    }

    @Override
    public void onAudioDataLoadedCompleted(List<Object> mData) {

        // Casting through List<?> is how Java allows List<Object> to become List<Artist>; a wrong
        // element type would fail only when an item is read.
        mArtistList = (List<Artist>)(List<?>) mData;
        // The screen may be gone by the time the loader answers; then there is nothing to fill.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Any exception while filling, such as size() on a null list, is logged, and the
                // progress bar then stays shown.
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
            new AudioUtil(getActivity()).getAllArtist(this);

    }

}
