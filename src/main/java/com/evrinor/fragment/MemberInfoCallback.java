package com.evrinor.fragment;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * LeftMenuFragment's tty.memberinfo.get answer: the member's info goes to the local store, then
 * the balance is loaded; a refused call shows the server's message and stops the spinner.
 */
public class MemberInfoCallback extends Callback {

    private final LeftMenuFragment host;

    public MemberInfoCallback(LeftMenuFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        if (host.getActivity() == null) {
            return;
        }
        JsonResolver resolver = JsonResolver.getInstance(host.getActivity());
        Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            resolver.getPersonData(new JSONObject(reply.get("data")));
            host.messageHandler.sendEmptyMessage(LeftMenuFragment.MSG_INIT);
            host.loadAccountBalance(host.keepData.getData("token"));
        } else {
            CustomToast.showToast(host.getActivity(), "" + reply.get("message"), 1000);
            host.refreshLayout.setRefreshing(false);
        }
    }
}
