/*
 * Forwards a click on the switch control to the host's switchCamera, which changes the camera in
 * use.
 */
package com.evrinor.activity.push;

import android.view.View;

/** 切换: the other camera. */
class SwitchClickListener implements View.OnClickListener {

    private final MediaPreviewActivity host;

    SwitchClickListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.switchCamera();
    }
}
