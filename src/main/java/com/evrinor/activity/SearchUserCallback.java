/*
 * Fills SearchUserActivity's result list from a search reply and switches between the list and the
 * tv_none placeholder. The adapter is created on the first successful reply and then reused over
 * the same host.nearUsers list.
 */
package com.evrinor.activity;

import android.view.View;

import com.evrinor.adapter.NearDataAdapter;
import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The companion found by ID, shown as the list's only row; none found shows tv_none. */
class SearchUserCallback extends Callback {
    private final SearchUserActivity host;

    SearchUserCallback(SearchUserActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // Hidden before the code is checked, so the loading view goes away whatever the reply
        // says.
        host.hideLoading();
        JsonResolver resolver = JsonResolver.getInstance(host);
        Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
        // On a failing code the previous results stay on screen and only the message is shown.
        if (!"9000".equals(reply.get("code"))) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
            return;
        }
        // Cleared before parsing, so a new search never keeps rows from the last one. A missing or
        // non-array data value leaves the list empty and shows tv_none.
        host.nearUsers.clear();
        String list = reply.get("data");
        if (list != null && list.startsWith("[")) {
            host.nearUsers.addAll(resolver.getNear(new JSONArray(list)));
        }
        // Created once and bound to the nearUsers list itself, so later replies only need
        // notifyDataSetChanged.
        if (host.userAdapter == null) {
            host.userAdapter = new NearDataAdapter(host, host.nearUsers);
            host.lv_near_user.setAdapter(host.userAdapter);
        }
        host.userAdapter.notifyDataSetChanged();
        host.tv_none.setVisibility(host.nearUsers.isEmpty() ? View.VISIBLE : View.GONE);
        host.lv_near_user.setVisibility(host.nearUsers.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
