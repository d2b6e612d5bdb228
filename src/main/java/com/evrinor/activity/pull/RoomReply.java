package com.evrinor.activity.pull;

import android.content.Context;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The room's backend callbacks: a reply's code, message and data (its JSON text, or null), read
 * through JsonResolver (which also ends an expired session).
 */
abstract class RoomReply extends Callback {

    private final Context context;

    RoomReply(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(context).checkLogin(new JSONObject(body));
        String data = reply.get("data");
        onReply(String.valueOf(reply.get("code")), reply.get("message"), data == null || data.equals("null") ? null : data);
    }

    abstract void onReply(String code, String message, String data) throws JSONException;

    static boolean ok(String code) {
        return "9000".equals(code);
    }

    /** The balance is short: the room offers a recharge. */
    static boolean short_(String code) {
        return "10000".equals(code) || "10019".equals(code);
    }
}
