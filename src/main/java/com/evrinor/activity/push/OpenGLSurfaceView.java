/*
 * Gives an OpenGL surface a measured size that follows a video's height-to-width ratio and fills
 * at least the space allowed. setVideoSize swaps the video dimensions so the longer side lies
 * along the screen's longer side, keeps the ratio, stores the screen size as the default extent
 * and requests layout. onMeasure keeps the relatively larger side from the specs and scales the
 * other, so one side can exceed its spec.
 */
package com.evrinor.activity.push;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OpenGLSurfaceView extends GLSurfaceView {
    private int width;
    private int height;
    private float aspectRatio;//高宽比

    public OpenGLSurfaceView(Context context) {
        super(context);
    }

    public OpenGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Example on a 1920x1080 landscape screen with a 720x1280 video: width becomes 1280 and height
     * 720, giving aspectRatio 0.5625.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        //当屏幕宽大于高，终端为横屏
        int sWidth = getResources().getDisplayMetrics().widthPixels;
        int sHeight = getResources().getDisplayMetrics().heightPixels;
        if (sWidth < sHeight) {
            //竖屏
            width = videoWidth < videoHeight ? videoWidth : videoHeight;
            height = videoWidth < videoHeight ? videoHeight : videoWidth;
        } else {
            //横屏
            width = videoWidth > videoHeight ? videoWidth : videoHeight;
            height = videoWidth > videoHeight ? videoHeight : videoWidth;
        }

        aspectRatio = (float)height / width;
        width = sWidth;
        height = sHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Both fields stay 0 until setVideoSize runs, leaving measurement to GLSurfaceView.
        if (width > 0 && height > 0) {

            int widthCandidate = measureWidth(widthSpecSize, widthSpecMode);
            int heightCandidate = (int)(widthCandidate * aspectRatio);

            if (heightSpecMode != MeasureSpec.UNSPECIFIED && heightCandidate > heightSpecSize) {
                heightCandidate = heightSpecSize;
                widthCandidate = (int)(heightCandidate / aspectRatio);
            }
            int wi = measureWidth(widthSpecSize, widthSpecMode);
            int hi = measureHeight(heightSpecSize, heightSpecMode);
            double ratio = hi * 1.0 / wi;
            // With aspectRatio 0.5625 and an exact 1920x1200 box, ratio is 0.625, so height stays
            // 1200 and width becomes (int)(1200 / 0.5625) = 2133.
            if (ratio > aspectRatio) {
                hi = measureHeight(heightSpecSize, heightSpecMode);
                wi = (int)(hi / aspectRatio);
            } else {
                wi = measureWidth(widthSpecSize, widthSpecMode);
                hi = (int)(wi * aspectRatio);
            }
            setMeasuredDimension(wi, hi);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected int measureWidth(int measureSpec, int meatureMode) {
        // Modes other than the three handled keep the spec size. UNSPECIFIED falls back to the
        // stored screen width, and AT_MOST caps the result at it.
        int result = measureSpec;
        switch (meatureMode) {
            case MeasureSpec.UNSPECIFIED:
                result = width;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(measureSpec, width);
                break;
            case MeasureSpec.EXACTLY:
                result = measureSpec;
                break;
        }
        return result;
    }

    protected int measureHeight(int measureSpecHeight, int meatureMode) {
        // Mirrors measureWidth for height, falling back to or capping at the stored screen height.
        int result = measureSpecHeight;
        switch (meatureMode) {
            case MeasureSpec.UNSPECIFIED:
                result = height;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(measureSpecHeight, height);
                break;
            case MeasureSpec.EXACTLY:
                result = measureSpecHeight;
                break;
        }
        return result;
    }
}
