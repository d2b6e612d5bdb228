/*
 * Parses the reply to the card's info request into a LiveUserInfo, stores it on the card and has
 * the card show it.
 */
package com.evrinor.widget;

import com.evrinor.bean.Callback;
import com.evrinor.bean.LiveUserInfo;
import com.evrinor.utils.JsonResolver;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The user's card data (tty.memberinfo.follow.get): the card shows it. */
class FollowStatusCallback extends Callback {

    private final LiveUserInfoPop pop;

    FollowStatusCallback(LiveUserInfoPop pop) {
        this.pop = pop;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(pop.context).checkLogin(new JSONObject(body));
        String data = reply.get("data");
        // Skips a failed code, a missing data field and a data field holding the text "null", so
        // in those cases the card keeps its earlier state.
        if ("9000".equals(reply.get("code")) && data != null && !data.equals("null")) {
            pop.userInfo = new Gson().fromJson(data, LiveUserInfo.class);
            pop.bindUserInfo(pop.userInfo);
        }
    }
}
