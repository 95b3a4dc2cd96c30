/*
 * Hosts three tabs of audio (songs, albums and artists) in a ViewPager tied to a TabLayout. The
 * three child fragments are created once with the view and handed to the pager by position.
 * AudioMainFragment keeps references to them, so updateSounds and
 * updateAllChildFragmentDataAfterDeletingSong can ask them to reload their lists.
 */
package com.hd.video.player.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hd.video.player.R;
import com.hd.video.player.sharedPrefs.SharedPrefs;

public class AudioMainFragment extends Fragment {

    View view;
    private ViewPager viewPager;
    SoundsFragment soundsFragment;
    SoundsAlbumsFragment soundsAlbumsFragment;
    SoundsArtistsFragment soundsArtistsFragment;
    SharedPrefs prefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and child fragments are created only once per instance; later calls return the
        // same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_audio_main, container, false);
            prefs = new SharedPrefs(getActivity());
            viewPager = view.findViewById(R.id.view_pager);
            // A new ViewPager waits for its first layout before asking the adapter for pages, so
            // the child fragments assigned a few lines below are ready in time.
            viewPager.setAdapter(new SoundsPagerAdapter(getChildFragmentManager()));
            TabLayout tabLayout = view.findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager);
            soundsFragment = new SoundsFragment();
            soundsAlbumsFragment = new SoundsAlbumsFragment();
            soundsArtistsFragment = new SoundsArtistsFragment();
        }
        return view;
    }

    /**
     * Forwards the flag to the songs tab only, and does nothing before the view, and with it the
     * child fragments, has been created.
     */
    public void updateSounds(boolean songDeleted) {
        if (soundsFragment != null) {
            soundsFragment.updateRecyclerView(songDeleted);
        }
    }

    /**
     * When fromDelete is true the songs tab is left alone and only the albums and artists tabs
     * reload. Otherwise all three reload, and the songs tab is passed false.
     */
    public void updateAllChildFragmentDataAfterDeletingSong(boolean fromDelete) {
        if (soundsFragment != null && !fromDelete) {
            soundsFragment.updateRecyclerView(false);
        }
        if (soundsAlbumsFragment != null) {
            soundsAlbumsFragment.updateRecyclerView();
        }
        if (soundsArtistsFragment != null) {
            soundsArtistsFragment.updateRecyclerView();
        }
    }

    private class SoundsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are read when the adapter is built, so the fragment must be attached to an
         * activity then. Their count of three sets getCount.
         */
        private String titles[] = new String[]{getActivity().getResources().getString(R.string.songs),
                getActivity().getResources().getString(R.string.albums),
                getActivity().getResources().getString(R.string.artist)};

        public SoundsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to songs, albums and artists. Other positions return null, and
            // the pager does not ask for them because getCount is three.
            switch (position) {
                case 0:
                    return soundsFragment;
                case 1:
                    return soundsAlbumsFragment;
                case 2:
                    return soundsArtistsFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


}
