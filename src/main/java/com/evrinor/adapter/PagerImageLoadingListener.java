/*
 * Receives Universal Image Loader callbacks for one pager page and switches that page's progress
 * label. The label shows "0%" when loading starts, stays visible with a failure message on error,
 * and is hidden on success or cancel. PagerImageProgressListener fills in the percentages in
 * between.
 */
package com.evrinor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** One page of UniversalImagePagerAdapter: its progress text, hidden once the image is in. */
class PagerImageLoadingListener implements ImageLoadingListener {
    private final UniversalImagePagerAdapter adapter;
    private final TextView progress;

    PagerImageLoadingListener(UniversalImagePagerAdapter adapter, TextView progress) {
        this.adapter = adapter;
        this.progress = progress;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progress.setVisibility(View.VISIBLE);
        progress.setText("0%");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Kept visible so the failure text replaces the percentage.
        progress.setVisibility(View.VISIBLE);
        progress.setText("图片加载失败");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progress.setVisibility(View.GONE);
    }
}
