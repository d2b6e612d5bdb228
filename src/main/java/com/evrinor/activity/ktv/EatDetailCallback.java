package com.evrinor.activity.ktv;

import com.evrinor.bean.Callback;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/**
 * The published KTV date (tty.myeat.get, a one-entry list) with its applicants: shown with the
 * chat group's state (its roomId: "delete" when the group was closed) and made clickable.
 */
class EatDetailCallback extends Callback {
    private final MyReleaseKtvDetailActivity host;

    EatDetailCallback(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            if (reply.containsKey("message")) {
                CustomToast.showToast(host, "" + reply.get("message"), 1000);
            }
            return;
        }
        JSONArray eats = new JSONArray(reply.get("data"));
        if (eats.length() == 0) {
            return;
        }
        host.currentEatInfo = new Gson().fromJson(eats.getJSONObject(0).toString(), LastEatInfo.class);
        host.eatStatus = host.currentEatInfo.getRoomId();
        host.showEatDetail();
        host.bindListeners();
    }
}
