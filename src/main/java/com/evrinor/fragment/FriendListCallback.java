/*
 * Decodes a friend-list reply, updates FriendFragment's items and pageNo, then posts footer states
 * to FriendHandler. On 9000, a non-empty page is merged and message 1 asks for a redraw, followed
 * by message 0 when the page is short. Other codes post a footer state and toast the server's
 * message.
 */
package com.evrinor.fragment;

import com.evrinor.bean.Callback;
import com.evrinor.data.RawardUserData;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A page of tty.gratuity.list.get (20 a page) for FriendFragment: a refresh replaces the list and
 * the next page is 2, a further page is appended; a short or empty page means no more. "0000"
 * shows the network error, "10076" no more content.
 */
class FriendListCallback extends Callback {

    private final FriendFragment fragment;
    private final boolean isRefresh;

    FriendListCallback(FriendFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // A detached fragment has no Activity for the resolver or a toast, so the reply is
        // dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        JsonResolver jsonResolver = JsonResolver.getInstance(fragment.getActivity());
        Map<String, String> map = jsonResolver.checkLogin(new JSONObject(data));
        if ("9000".equals(map.get("code"))) {
            // Only the exact string "[]" counts as empty; any other data is parsed through
            // changeJsonArray and getRwardUsers.
            if (!"[]".equals(map.get("data"))) {
                ArrayList<RawardUserData> page = jsonResolver.getRwardUsers(JsonResolver.changeJsonArray(map.get("data")));
                if (isRefresh) {
                    fragment.items.clear();
                    // A refresh loaded page 1, so the next footer tap asks for 2. An appended page
                    // moves pageNo one past the page just added.
                    fragment.pageNo = 2;
                } else {
                    fragment.pageNo++;
                }
                fragment.items.addAll(page);
                fragment.handler.sendEmptyMessage(1);
                // Twenty is the page size: a page of 12 rows, for example, posts 1 and then 0,
                // leaving the footer on no more content.
                if (page.size() < 20) {
                    fragment.handler.sendEmptyMessage(0);
                }
            } else {
                // An empty refresh clears the list and resets pageNo to 1. Message 1 redraws the
                // cleared list before message 0 sets the footer.
                if (isRefresh) {
                    fragment.items.clear();
                    fragment.pageNo = 1;
                    fragment.handler.sendEmptyMessage(1);
                }
                fragment.handler.sendEmptyMessage(0);
            }
        } else {
            if ("0000".equals(map.get("code"))) {
                fragment.handler.sendEmptyMessage(2);
            } else if ("10076".equals(map.get("code"))) {
                fragment.handler.sendEmptyMessage(0);
            } else {
                // Any other code leaves the footer on the load-more text, so the page can be asked
                // for again.
                fragment.handler.sendEmptyMessage(1);
            }
            CustomToast.showToast(fragment.getActivity(), "" + map.get("message"), 0);
        }
    }
}
