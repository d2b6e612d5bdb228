/*
 * Handles the friend check reply. It first dismisses the shared loading dialog, then relabels the
 * chat button to "进入私聊" only when the code is "9000" and the data's "count" is above zero.
 * Otherwise the label stays as it was.
 */
package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Whether the chosen applicant of a group date may be chatted with privately (tty.friend.check "count"). */
class FriendCheckCallback extends Callback {
    private final EatChooseMeDetailActivity host;

    FriendCheckCallback(EatChooseMeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        LoadingDialog2.dismiss();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        // optInt gives 0 when "count" is absent, so a reply without a count keeps the old label.
        if ("9000".equals(reply.get("code")) && new JSONObject(reply.get("data")).optInt("count") > 0) {
            host.tvChat.setText("进入私聊");
        }
    }
}
