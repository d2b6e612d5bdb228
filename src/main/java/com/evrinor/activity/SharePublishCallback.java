/*
 * Last step of the publish chain: on success the reply's data is read for the squareId that
 * shareToWeixin uses.
 */
package com.evrinor.activity;

import android.widget.Toast;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The post is on the square: it is shared to WeChat with its link (squareId). */
class SharePublishCallback extends Callback {
    private final ShareActivity host;

    SharePublishCallback(ShareActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            Toast.makeText(host, "发表成功", Toast.LENGTH_SHORT).show();
            // data is parsed as a JSON object; a missing squareId makes getString throw
            // JSONException, which leaves onData without sharing.
            host.shareToWeixin(new JSONObject(reply.get("data")).getString("squareId"));
        } else {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
