package com.evrinor.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** One pager page's load: the progress text while loading, then the image (or a failure note). */
class ImageLoadListener implements ImageLoadingListener {
    private final ImageView imageView;
    private final TextView progress;

    ImageLoadListener(NormalImagePagerAdapter adapter, ImageView imageView, TextView progress) {
        this.imageView = imageView;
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
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progress.setVisibility(View.GONE);
    }
}
