package com.hd.video.player.mView.fastscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the app's lists are declared as; adapters give section labels through
 * {@link FastScroller.SectionIndexer}.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /**
     * The constructors pass straight to RecyclerView, so the view inflates from layouts with or
     * without a style.
     */
    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
