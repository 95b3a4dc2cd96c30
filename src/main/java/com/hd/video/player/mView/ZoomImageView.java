package com.hd.video.player.mView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with a pinch, from 1x to 5x around the pinch's focus. Unzoomed it
 * shows the image with its own scale type.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 5f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ScaleType normalScaleType;
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE by zoomBy.
     */
    private float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        Drawable drawable = getDrawable();
        // Without a drawable or a measured size there is nothing to fit, so the pinch step is
        // ignored.
        if (drawable == null || getWidth() == 0 || getHeight() == 0)
            return;
        // Example: at scale 4 a factor of 1.5 gives 6, which is clamped to 5.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Reaching 1x returns the image to its own scale type. The next zoom rebuilds the matrix
        // from the fit.
        if (newScale == 1f) {
            scale = 1f;
            setScaleType(normalScaleType);
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the image fitted in the view, as it is shown unzoomed
            zoomMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            setScaleType(ScaleType.MATRIX);
        }
        // This scales by the ratio to the previous scale, so pinch steps compound: going from 2 to
        // 3 posts 1.5.
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getParent() != null)
            // a pinch belongs to this view, not to the pager around it
            getParent().requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        // The view always consumes the touch, so the detector receives the whole gesture from the
        // first finger down.
        return true;
    }
}
