// Stand-in for bm-x PhotoView (com.bm.photoview:library, not served): an ImageView that, once
// enable() is called, zooms with two fingers between its fitted size and four times that.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector detector;
    private boolean zoomEnabled;
    private float scale = 1f;
    private Matrix fitted;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                if (fitted == null) {
                    fitted = new Matrix(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                Matrix m = new Matrix(fitted);
                m.postScale(scale, scale, d.getFocusX(), d.getFocusY());
                setImageMatrix(m);
                return true;
            }
        });
    }

    /** Turns zooming on (it is off at first). */
    public void enable() {
        zoomEnabled = true;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Only multi-finger touches reach the scale detector, and nothing handles drags or double
     * taps, so this stub never pans a zoomed image or zooms on double tap, unlike the library's
     * PhotoView, which does both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled && event.getPointerCount() > 1) {
            detector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
