/*
 * Turns one JSON reply for the followed-users list into list changes plus a signal to the
 * fragment's handler. The first reply that arrives while the fragment is attached builds the
 * adapter over fragment.items. A "9000" code with data either replaces or extends items, advances
 * pageNo, then posts 2 for a short page or 1 for a full one. Data equal to "null" posts 0; any
 * other code posts 1 and toasts the server's message.
 */
package com.evrinor.fragment;

import android.widget.Toast;

import com.evrinor.adapter.CloselyAdapter;
import com.evrinor.bean.Callback;
import com.evrinor.data.CloselyData;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A page of tty.myfollow.list.get for CloselyFragment: a refresh replaces the list and the next
 * page is 2, a further page is appended; "null" means no more. The list's adapter is made with
 * the first reply.
 */
class ListLoadCallback extends Callback {

    private final CloselyFragment fragment;
    private final boolean isRefresh;

    ListLoadCallback(CloselyFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // A detached fragment has no Context for the adapter, resolver or toast, so the reply is
        // dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.adapter == null) {
            fragment.adapter = new CloselyAdapter(fragment.getActivity(), fragment.items, fragment.listView);
            fragment.listView.setAdapter(fragment.adapter);
        }
        JsonResolver jsonResolver = JsonResolver.getInstance(fragment.getActivity());
        Map map = jsonResolver.checkLogin(new JSONObject(data));
        if ("9000".equals(map.get("code"))) {
            if (!"null".equals(map.get("data"))) {
                ArrayList<CloselyData> page = jsonResolver.getClosely(JsonResolver.changeJsonArray((String) map.get("data")));
                if (isRefresh) {
                    fragment.items.clear();
                    // Page 1 has just been loaded, so the next request asks for page 2.
                    fragment.pageNo = 2;
                } else {
                    fragment.pageNo++;
                }
                fragment.items.addAll(page);
                // With pageSize 10, a page of 7 posts 2 and a page of exactly 10 posts 1; any size
                // other than pageSize, larger included, posts 2.
                fragment.handler.sendEmptyMessage(page.size() != fragment.pageSize ? 2 : 1);
            } else {
                fragment.handler.sendEmptyMessage(0);
            }
        } else {
            // The code posts 1, the same signal as a full page, alongside the toast.
            fragment.handler.sendEmptyMessage(1);
            CustomToast.showToast(fragment.getActivity(), map.get("message") + "", Toast.LENGTH_SHORT);
        }
    }
}
