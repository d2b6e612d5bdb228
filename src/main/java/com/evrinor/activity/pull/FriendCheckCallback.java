/*
 * For the user whose 私信 was tapped, chooses between opening the private chat and offering flowers
 * first, using the count the backend returns.
 */
package com.evrinor.activity.pull;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether the viewer has given the user something yet: then the chat opens, else flowers are offered. */
class FriendCheckCallback extends RoomReply {

    private final NEVideoPlayerActivity host;
    private final String targetId;

    FriendCheckCallback(NEVideoPlayerActivity host, String targetId) {
        super(host);
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    void onReply(String code, String message, String data) throws JSONException {
        if (!ok(code)) {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Null data or a missing count reads as 0. For example, {"count":0} and null data both
        // lead to the flower dialog, while any positive count opens the chat.
        int count = data == null ? 0 : new JSONObject(data).optInt("count");
        if (count > 0) {
            host.showChatFragment(targetId);
        } else {
            host.showFlowerDialog(targetId);
        }
    }
}
