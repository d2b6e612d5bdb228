package com.evrinor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** A full-screen photo's load: the progress text while loading, a failure note if it fails. */
class PagerImageLoadingListener implements ImageLoadingListener {
    private final TextView progress;

    PagerImageLoadingListener(UniversalImagePagerAdapter adapter, TextView progress) {
        this.progress = progress;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progress.setVisibility(View.VISIBLE);
        progress.setText("0%");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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
