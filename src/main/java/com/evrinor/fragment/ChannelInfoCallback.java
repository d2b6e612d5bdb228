/*
 * Turns the channel-info reply into a LiveChannelInfo with Gson, records it as the fragment's
 * selected channel and hands it to enterLive. Any other reply hides the loading dialog and shows a
 * failure toast.
 */
package com.evrinor.fragment;

import android.widget.Toast;

import com.evrinor.bean.Callback;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.utils.JsonResolver;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The tapped channel's state now: the hot list enters it (or its end screen, or says it is banned). */
class ChannelInfoCallback extends Callback {

    private final HotLiveFragment fragment;

    ChannelInfoCallback(HotLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        // With no Activity the fragment is detached, so the reply is ignored and the loading
        // dialog is left as it is.
        if (fragment.getActivity() == null) {
            return;
        }
        Map<String, String> reply = JsonResolver.getInstance(fragment.getActivity()).checkLogin(new JSONObject(body));
        String data = reply.get("data");
        // A missing data field, the literal string "null" and any code other than 9000 all take
        // the failure branch.
        if ("9000".equals(reply.get("code")) && data != null && !data.equals("null")) {
            LiveChannelInfo info = new Gson().fromJson(data, LiveChannelInfo.class);
            fragment.selectedChannel = info;
            fragment.enterLive(info);
        } else {
            fragment.loadingDialog.hideLoading();
            Toast.makeText(fragment.getActivity(), "获取直播信息失败", Toast.LENGTH_SHORT).show();
        }
    }
}
