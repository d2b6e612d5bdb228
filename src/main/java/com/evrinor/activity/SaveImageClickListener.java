package com.evrinor.activity;

import android.view.View;

import com.evrinor.utils.SaveImageUtils;

/** Saves the image the viewer shows now, named by the time. */
class SaveImageClickListener implements View.OnClickListener {
    private final UniversalImageActivity host;

    SaveImageClickListener(UniversalImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        SaveImageUtils.saveImageToSdCard(host, host.imgUrls.get(host.viewPager.getCurrentItem()), host.timeStamp());
    }
}
