/*
 * Handles the backend reply to a follow request. A failed reply only shows the server's message; a
 * successful one hides or shows the follow button and toasts the outcome.
 */
package com.evrinor.activity.pull;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/** 关注 answered: once the host is followed, 关注 goes. */
class FollowCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    FollowCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) throws JSONException {
        if (!ok(code)) {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Missing data, or data without a followed field, counts as followed. Only an explicit
        // value other than "true", such as "false", keeps the button visible.
        boolean followed = data == null || "true".equals(new JSONObject(data).optString("followed", "true"));
        host.tv_follow.setVisibility(followed ? View.GONE : View.VISIBLE);
        Toast.makeText(host, followed ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
    }
}
