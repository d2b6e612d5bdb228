package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.bean.LiveChannelInfo;
import com.google.gson.Gson;

/**
 * The known channel renewed: with the previous broadcast over (isOver) the preview opens with the
 * channel's push address and chat room.
 */
class UpdateChannelCallback extends LiveReply {

    private final StartLiveActivity activity;
    private final boolean isOver;

    UpdateChannelCallback(StartLiveActivity activity, boolean isOver) {
        super(activity);
        this.activity = activity;
        this.isOver = isOver;
    }

    @Override
    void onReply(String code, String message, String data) {
        activity.loadingDialog.hideLoading();
        if (!ok(code) || data == null) {
            Toast.makeText(activity, "开启直播失败：" + message, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.channelInfo = new Gson().fromJson(data, LiveChannelInfo.class);
        activity.mediaPath = activity.channelInfo.getPushUrl();
        if (isOver) {
            activity.liveStarted = true;
            activity.openPreview(activity.mediaPath, activity.roomId);
        }
    }
}
