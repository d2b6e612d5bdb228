/*
 * Forwards a click on the background-music control to the host, which opens its music dialog.
 */
package com.evrinor.activity.push;

import android.view.View;

/** 背景音乐: the music panel opens. */
class MixAudioClickListener implements View.OnClickListener {

    private final MediaPreviewActivity host;

    MixAudioClickListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showMixAudioDialog();
    }
}
