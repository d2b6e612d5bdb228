package com.evrinor.activity;

import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SelectSexActivity's tty.memberinfo.update answer: on success the sex that was sent is kept as
 * the user's own and the apply screen opens; otherwise the server's message is shown.
 */
public class SelectSexUpdateCallback extends Callback {

    private final SelectSexActivity host;
    private final Map<String, String> sent;

    public SelectSexUpdateCallback(SelectSexActivity host, Map<String, String> sent) {
        this.host = host;
        this.sent = sent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            Map<String, String> own = new HashMap<String, String>();
            own.put("sex", sent.get("sex"));
            KeepDataLocal.getInstance(host).setData(own).commit();
            host.goToApply();
        } else {
            CustomToast.showToast(host.getBaseContext(), "" + reply.get("message"), 1000);
        }
    }
}
