/*
 * Loads the caller's profile into MyApplyEatActivity. After JsonResolver normalises and
 * login-checks the reply, code 9000 data is kept as DetailsData and bound to the header views by
 * LighterStrategy, then the layout fades in. Any other code returns silently, so the fade-in does
 * not run.
 */
package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.data.DetailsData;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.LighterStrategy;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The caller's own profile (tty.youl.get) in the header of "my eat applications", which then fades in. */
class YouLoveResponseCallback extends Callback {
    private final MyApplyEatActivity host;

    YouLoveResponseCallback(MyApplyEatActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            return;
        }
        // One JSON object feeds both Gson and the header binder, so the stored DetailsData and the
        // shown header come from the same reply.
        JSONObject user = new JSONObject(reply.get("data"));
        host.detailsData = new Gson().fromJson(user.toString(), DetailsData.class);
        LighterStrategy.bindUserInfoHeader(host, user, host.ivHeadIcon, host.ivSex, host.tvUsername, host.tvAge,
                host.tvSignature, host.iv_sex_signature, host.ll_signature);
        host.fadeInLayout();
    }
}
