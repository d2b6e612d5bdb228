package com.evrinor.adapter;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/** A full-screen photo's download progress, in percent. */
class PagerImageProgressListener implements ImageLoadingProgressListener {
    private final TextView progress;

    PagerImageProgressListener(UniversalImagePagerAdapter adapter, TextView progress) {
        this.progress = progress;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (total > 0) {
            progress.setText(current * 100 / total + "%");
        }
    }
}
