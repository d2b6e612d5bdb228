package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.bean.LiveChannelInfo;
import com.google.gson.Gson;

/**
 * The host's channel so far: a banned one stops here; otherwise the broadcast's chat room is made
 * (a known channel keeps its room, a new one gets one when it is created).
 */
class LoadLiveInfoCallback extends LiveReply {

    private final StartLiveActivity activity;

    LoadLiveInfoCallback(StartLiveActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (!ok(code)) {
            activity.loadingDialog.hideLoading();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (data != null) {
            LiveChannelInfo info = new Gson().fromJson(data, LiveChannelInfo.class);
            if ("2".equals(info.getStatus())) {
                activity.loadingDialog.hideLoading();
                Toast.makeText(activity, "你的直播间已被禁用", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.channelInfo = info;
            activity.roomId = info.getRoomId();
        }
        String title = activity.etTitle.getText().toString().trim();
        activity.createChatRoom(title.isEmpty() ? "直播间" : title);
    }
}
