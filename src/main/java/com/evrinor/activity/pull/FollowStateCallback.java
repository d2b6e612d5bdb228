/*
 * Sets the follow button's visibility from a backend follow-state reply. A failed reply or null
 * data leaves the button as it was.
 */
package com.evrinor.activity.pull;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether the viewer follows the host: 关注 shows only when not. */
class FollowStateCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    FollowStateCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) throws JSONException {
        if (ok(code) && data != null) {
            // optBoolean reads a missing flag as false, so the button then shows.
            host.tv_follow.setVisibility(new JSONObject(data).optBoolean("followed") ? View.GONE : View.VISIBLE);
        }
    }
}
