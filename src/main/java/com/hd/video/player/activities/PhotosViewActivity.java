/*
 * Shows the photos of one folder as swipeable full-screen pages. onCreate takes the photo list
 * that an earlier screen stored in Singleton, parses the starting index from the "itemPosition"
 * string extra, and gives the ViewPager an adapter over that same list. The adapter builds one
 * FileViewFragment per page from the photo's position and path. The list must therefore be set in
 * Singleton before this screen starts.
 */
package com.hd.video.player.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hd.video.player.R;
import com.hd.video.player.appUtility.Singleton;
import com.hd.video.player.dataModel.PhotoModel;
import com.hd.video.player.mFragment.FileViewFragment;

import java.util.List;

/**
 * Pages through the photos of one folder (handed over in Singleton), starting at "itemPosition".
 */
public class PhotosViewActivity extends AppCompatActivity {

    ViewPager viewPager;
    List<PhotoModel> photosList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_view);

        photosList = Singleton.getInstance().getPhotosList();
        // Integer.parseInt throws if the extra is missing or not a number. The index is used as
        // given, so "3" opens the fourth photo.
        int itemPosition = Integer.parseInt(getIntent().getStringExtra("itemPosition"));

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PhotosPagerAdapter(getSupportFragmentManager()));
        // This comes after setAdapter because ViewPager ignores a page choice while it has no
        // adapter.
        viewPager.setCurrentItem(itemPosition);
    }

    class PhotosPagerAdapter extends FragmentStatePagerAdapter {

        PhotosPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is resumed; its neighbours stay started. Pages that
            // leave the window are destroyed with their state saved.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return FileViewFragment.newInstance(position, photosList.get(position).getPath());
        }

        @Override
        public int getCount() {
            return photosList.size();
        }
    }
}
