/*
 * Shows one image file, given by its path, in a zoomable image view. newInstance stores a page
 * number and the path in the arguments, onCreate reads them back, and onCreateView has Glide load
 * the file into the view.
 */
package com.hd.video.player.mFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hd.video.player.R;
import com.hd.video.player.mView.ZoomImageView;

import java.io.File;

public class FileViewFragment extends Fragment {

    private int page = 0;
    private String filePath;

    public static FileViewFragment newInstance(int page, String filePath) {
        FileViewFragment fragment = new FileViewFragment();
        Bundle args = new Bundle();
        // The page number is stored under this key and read back with a default of 0.
        args.putInt("someInt", page);
        args.putString("filePath", filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        // The path is read without a null check, so the fragment is meant to be created through
        // newInstance.
        filePath = getArguments().getString("filePath");
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_view, container, false);
        ZoomImageView zoomImageView = view.findViewById(R.id.imageView);
        // Glide loads the file off the main thread and fills the view when it is ready. The
        // request follows the activity's lifecycle.
        Glide.with(getActivity()).load(new File(filePath)).into(zoomImageView);
        return view;
    }
}
