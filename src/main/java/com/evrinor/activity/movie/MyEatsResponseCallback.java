/*
 * Fills the header of the caller's published-dates screen from their profile reply. The data
 * object is kept on the host as DetailsData and bound into the header views by
 * LighterStrategy.bindUserInfoHeader, and then showContent reveals the page.
 */
package com.evrinor.activity.movie;

import com.evrinor.bean.Callback;
import com.evrinor.data.DetailsData;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.LighterStrategy;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The caller's own profile (tty.youl.get) in the header of "my published movie dates", which then fades in. */
class MyEatsResponseCallback extends Callback {
    private final MyReleasedMovieActivity host;

    MyEatsResponseCallback(MyReleasedMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        // Any code but 9000 returns with no message, and showContent is not called.
        if (!"9000".equals(reply.get("code"))) {
            return;
        }
        JSONObject user = new JSONObject(reply.get("data"));
        host.details = new Gson().fromJson(user.toString(), DetailsData.class);
        LighterStrategy.bindUserInfoHeader(host, user, host.ivHeadIcon, host.ivSex, host.tvUsername, host.tvAge,
                host.tvSignature, host.iv_sex_signature, host.ll_signature);
        host.showContent();
    }
}
