/*
 * Parses the hot-list reply into LiveChannelInfo objects and posts the result to the fragment's
 * handler. HotLiveHandler then reads the message by its what value.
 */
package com.evrinor.fragment;

import android.os.Message;

import com.evrinor.bean.Callback;
import com.evrinor.bean.LiveChannelInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of the hot list: handed to the list's handler (what 1, the page; what -1, no page). */
class ChannelListCallback extends Callback {

    /**
     * Codes HotLiveHandler switches on: with PAGE, obj is a list of channels; with NO_PAGE, obj is
     * a string.
     */
    static final int PAGE = 1;
    static final int NO_PAGE = -1;

    private final HotLiveFragment fragment;

    ChannelListCallback(HotLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        JSONObject reply = new JSONObject(body);
        // optJSONArray yields null when data is absent or not an array, and that case takes the
        // NO_PAGE branch even on code 9000.
        JSONArray data = reply.optJSONArray("data");
        Message message = fragment.handler.obtainMessage();
        if ("9000".equals(reply.optString("code")) && data != null) {
            List<LiveChannelInfo> page = new Gson().fromJson(data.toString(), new TypeToken<List<LiveChannelInfo>>() {
            }.getType());
            message.what = PAGE;
            // The empty-list fallback means the handler can always call addAll on obj.
            message.obj = page == null ? new ArrayList<LiveChannelInfo>() : page;
        } else {
            message.what = NO_PAGE;
            // optString gives an empty string when message is missing, and the handler skips an
            // empty string instead of toasting it.
            message.obj = reply.optString("message");
        }
        fragment.handler.sendMessage(message);
    }
}
