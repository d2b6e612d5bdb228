/*
 * Stores the chat group id as the date's room once the backend confirms it: on code 9000 eatStatus
 * takes the roomId, the start button's text changes and the group chat opens; otherwise the
 * server's message is shown.
 */
package com.evrinor.activity.ktv;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/** The date's room kept (tty.applicant.update roomId): its group chat opens. */
class ApplicantUpdateCallback extends Callback {
    private final MyReleaseKtvDetailActivity host;
    private final String roomId;

    ApplicantUpdateCallback(MyReleaseKtvDetailActivity host, String roomId) {
        this.host = host;
        this.roomId = roomId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            // eatStatus holds the room id: StartClickListener and MenuItemClickListener treat a
            // non-empty value other than "delete" as an existing group.
            host.eatStatus = roomId;
            host.tv_start.setText("进入群聊");
            host.openGroupChat(roomId);
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
