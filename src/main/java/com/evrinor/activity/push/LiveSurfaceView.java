/*
 * Sizes a capture preview surface so it keeps the video's height-to-width ratio while covering the
 * space its parent offers. setVideoSize must be called first: it orients the video to match the
 * screen, stores the ratio, replaces width and height with the screen size, then asks for a new
 * layout. onMeasure then resolves each dimension from the measure specs, using those screen sizes
 * as the fallback extent. It then stretches whichever side is short so the ratio holds.
 */
package com.evrinor.activity.push;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.LSMediaCapture.lsSurfaceView;

public class LiveSurfaceView extends lsSurfaceView {
    private int width;
    private int height;
    private float aspectRatio;//高宽比

    public LiveSurfaceView(Context context) {
        super(context);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example on a 1080x1920 portrait screen with a 1280x720 video: width becomes 720 and height
     * 1280, so aspectRatio is about 1.778.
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
        // From here width and height hold the screen size, used as the default extent in
        // measureWidth and measureHeight.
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

        // Until setVideoSize has run both fields are 0, and the parent class measures the view
        // instead.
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
            // Whichever side is relatively larger is kept and the other is grown to match it. With
            // aspectRatio 1.778 and an exact 1080x1800 box, ratio is 1.667, so width stays 1080
            // and height becomes 1920, larger than the box.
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
