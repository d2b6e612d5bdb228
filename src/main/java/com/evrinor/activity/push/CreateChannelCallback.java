/*
 * Handles the create-channel reply for StartLiveActivity: the loading ends in every case, and on
 * success the parsed channel, its push URL and the started flag are stored on the activity before
 * the preview opens.
 */
package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.bean.LiveChannelInfo;
import com.google.gson.Gson;

/** The channel created: the preview opens with its push address and chat room. */
class CreateChannelCallback extends LiveReply {

    private final StartLiveActivity activity;

    CreateChannelCallback(StartLiveActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onReply(String code, String message, String data) {
        activity.loadingDialog.hideLoading();
        // A success code with null data also counts as a failure, so fromJson never receives null.
        if (!ok(code) || data == null) {
            Toast.makeText(activity, "开启直播失败：" + message, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.channelInfo = new Gson().fromJson(data, LiveChannelInfo.class);
        activity.mediaPath = activity.channelInfo.getPushUrl();
        // Once liveStarted is set, StartClickListener ignores further taps on the start button.
        activity.liveStarted = true;
        activity.openPreview(activity.mediaPath, activity.roomId);
    }
}
