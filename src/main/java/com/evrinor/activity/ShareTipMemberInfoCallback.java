/*
 * Loads the member's head image into ShareTipActivity's userIcon from the info reply, fetched with
 * the Volley ImageLoader held by AppController.
 */
package com.evrinor.activity;

import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The member's info for the share prompt: shows the member's head image. */
class ShareTipMemberInfoCallback extends Callback {
    private final ShareTipActivity host;

    ShareTipMemberInfoCallback(ShareTipActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            // optString gives an empty string when head is absent, so the check below skips the
            // load instead of requesting an empty URL.
            String head = new JSONObject(reply.get("data")).optString("head");
            if (!head.isEmpty()) {
                // img_bg1 is shown both while loading and on error, so the icon keeps that picture
                // if the fetch fails.
                AppController.getInstance().getImageLoader().get(head,
                        ImageLoader.getImageListener(host.userIcon, R.drawable.img_bg1, R.drawable.img_bg1));
            }
        } else {
            // On a failing code only the message is shown, and userIcon keeps whatever it had.
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
