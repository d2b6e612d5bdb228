/*
 * Turns the loader's progress callbacks into a percentage on the page's progress text while an
 * image downloads.
 */
package com.evrinor.adapter;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/** Shows how much of a page's image NormalImagePagerAdapter has loaded, in percent. */
class ImageProgressListener implements ImageLoadingProgressListener {
    private final NormalImagePagerAdapter adapter;
    private final TextView progress;

    ImageProgressListener(NormalImagePagerAdapter adapter, TextView progress) {
        this.adapter = adapter;
        this.progress = progress;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // A total of zero or less is skipped, which avoids dividing by zero. For example, 300 of
        // 1200 shows "25%", and integer division rounds down.
        if (total > 0) {
            progress.setText(current * 100 / total + "%");
        }
    }
}
