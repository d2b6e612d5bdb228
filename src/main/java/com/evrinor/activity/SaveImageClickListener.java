package com.evrinor.activity;

import android.view.View;

import com.evrinor.utils.SaveImageUtils;

/** "保存": saves the photo on show to the device, named by the time. */
class SaveImageClickListener implements View.OnClickListener {
    private final UniversalImageActivity host;

    SaveImageClickListener(UniversalImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String url = host.imgUrls.get(host.viewPager.getCurrentItem());
        SaveImageUtils.saveImageToSdCard(host, url, host.timeStamp());
    }
}
