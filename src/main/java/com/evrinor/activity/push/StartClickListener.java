package com.evrinor.activity.push;

import android.view.View;

/** "开始直播": once the camera and microphone may be used, the broadcast is set up. */
class StartClickListener implements View.OnClickListener {

    private final StartLiveActivity activity;

    StartClickListener(StartLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.liveStarted) {
            activity.checkPermissions();
        }
    }
}
