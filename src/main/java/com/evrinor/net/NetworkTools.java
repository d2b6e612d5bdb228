package com.evrinor.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evrinor.base.AppController;
import com.evrinor.bean.Callback;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one way to its backend: every call is a form POST of a "method" map to the server's
 * /api path. The server's address is one setting, the system property {@link #SERVER_PROPERTY}.
 */
public class NetworkTools {

    public static final String SERVER_PROPERTY = "evrinor.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765";
    /** What a caller's onData gets when the server cannot be reached. */
    static final String NETWORK_ERROR = "{\"code\":\"0000\",\"message\":\"网络连接失败\"}";
    private static final String TAG = NetworkTools.class.getSimpleName();

    private static NetworkTools instance;

    /** The key that salts the MD5 of a password, the same for login and registration. */
    public final String APPKEY = "PASSWORD_SALT_PLACEHOLDER";

    private NetworkTools() {
    }

    public static synchronized NetworkTools getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTools();
        }
        return instance;
    }

    public static String serverUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /** Posts params to the backend and hands the raw body to callback.onData on the main thread. */
    public void netPost(final Callback callback, final Map<String, String> params) {
        callback.onStart();
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl() + "/api",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        deliver(callback, body);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, params.get("method") + ": " + error);
                        deliver(callback, NETWORK_ERROR);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>(params);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setShouldCache(false);
        AppController.getInstance().getRequestQueue().add(request);
    }

    private static void deliver(Callback callback, String body) {
        try {
            callback.onData(body);
        } catch (JSONException e) {
            Log.e(TAG, "bad reply: " + body, e);
        }
    }
}
