package com.evrinor.adapter;

import android.app.Activity;
import android.view.View;

/** A tap on a full-screen photo closes the viewer. */
class PagerPhotoClickListener implements View.OnClickListener {
    private final UniversalImagePagerAdapter adapter;

    PagerPhotoClickListener(UniversalImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof Activity) {
            ((Activity) adapter.context).finish();
        }
    }
}
