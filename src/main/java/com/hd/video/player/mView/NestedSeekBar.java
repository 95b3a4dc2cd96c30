package com.hd.video.player.mView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that keeps its drag when it sits inside a scrolling parent: once touched, the parents
 * may not take the gesture over.
 */
public class NestedSeekBar extends SeekBar {

    public NestedSeekBar(Context context) {
        super(context);
    }

    public NestedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This asks once per gesture, on the first touch and only while enabled, so a disabled bar
        // leaves scrolling to its parents.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
