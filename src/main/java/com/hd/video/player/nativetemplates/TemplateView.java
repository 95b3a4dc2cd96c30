/*
 * Every constructor calls init, which adds a single full-width, wrap-height TextView with 8 dp
 * padding on all sides. setNativeAd then writes the ad's headline into that TextView, so it can
 * only be called after construction.
 */
package com.hd.video.player.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a loaded native ad; it builds its own content, so no layout is needed.
 */
public class TemplateView extends FrameLayout {

    private TextView headlineView;

    public TemplateView(Context context) {
        super(context);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        headlineView = new TextView(context);
        // Converts 8 dp to pixels with the screen density, so at density 2.0 the padding is 16 px;
        // the int cast drops any fraction.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        headlineView.setPadding(padding, padding, padding, padding);
        headlineView.setGravity(Gravity.CENTER_VERTICAL);
        addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the headline is shown, and a later call replaces the earlier text.
        headlineView.setText(nativeAd.getHeadline());
    }
}
