/*
 * Parses the gift-ranking reply with Gson and posts it to GiftListHandler. Code 9000 with a data
 * array sends what 1 and the list; anything else sends what -1 with no obj.
 */
package com.evrinor.fragment;

import android.os.Message;

import com.evrinor.bean.Callback;
import com.evrinor.bean.GiftListInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The gift ranking of the channel: handed to the page's handler (what 1 with the list; what -1 none). */
class GiftListCallback extends Callback {

    private final GiftListFragment fragment;

    GiftListCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        JSONObject reply = new JSONObject(body);
        // optJSONArray returns null for a missing or non-array data field, and that case falls to
        // what -1 even on 9000.
        JSONArray data = reply.optJSONArray("data");
        Message message = fragment.handler.obtainMessage();
        if ("9000".equals(reply.optString("code")) && data != null) {
            List<GiftListInfo> ranking = new Gson().fromJson(data.toString(), new TypeToken<List<GiftListInfo>>() {
            }.getType());
            message.what = 1;
            message.obj = ranking;
        } else {
            // obj is left unset here, so GiftListHandler just clears the list and shows the tip.
            message.what = -1;
        }
        fragment.handler.sendMessage(message);
    }
}
