package com.evrinor.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.evrinor.base.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's one way to its backend and to the outside web APIs. Every backend call is a form POST
 * of a "method" map to the server's /api path, answered {"code":"9000","message":..,"data":..};
 * each callback type gets that reply in the shape its callers read. Every URL call goes to the same
 * server under the URL's path. The server's address is one setting, the system property
 * {@link #SERVER_PROPERTY}.
 */
public class NetworkTools {

    public static final String SERVER_PROPERTY = "evrinor.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765";
    static final String NETWORK_MESSAGE = "网络连接失败";
    /** What a caller's onData gets when the server cannot be reached. */
    static final String NETWORK_ERROR = "{\"code\":\"0000\",\"message\":\"" + NETWORK_MESSAGE + "\"}";
    private static final String OK = "9000";
    private static final String TAG = NetworkTools.class.getSimpleName();

    /**
     * Backend method -> the bean type a {@link StringRequestDataListener} gets in
     * {@link SimpleRequest#mResultData} / {@link SimpleRequest#mResultDatas}. The beans join here
     * with their screens.
     */
    static final Map<String, Class<?>> RESULT_TYPES = new HashMap<String, Class<?>>();

    static {
        // The live screens: LiveChatFragment (a user's live state, then the channel's Netease
        // token) and LiveHistoryFragment (the broadcast history).
        RESULT_TYPES.put("tty.youl.get", com.evrinor.bean.LiveChannelInfo.class);
        RESULT_TYPES.put("tty.netease.app.get", com.evrinor.bean.NeteaseToken.class);
        RESULT_TYPES.put("tty.netease.time.sort", com.evrinor.bean.LiveHistoryInfo.class);
    }

    private static NetworkTools instance;

    /** The key that salts the MD5 of a password, the same for login and registration. */
    public final String APPKEY = "PASSWORD_SALT_PLACEHOLDER";

    private final Gson gson = new Gson();

    /** Gets a reply as {"result":"SUCCESS"|"FAILURE","result_bundle":data,"message":..}. */
    public interface Callback {
        void getResponse(String json);
    }

    /** Gets a reply as {"errcode":0|code,"errmsg":..,"data":..}; onFailure when the request fails. */
    public interface ResponseListener {
        void onSussess(String json);

        void onFailure();
    }

    /** Gets a reply as {"status":"complete"|"error","message":..,"data":..}; onError when the request fails. */
    public interface NetworkCallback {
        void onSuccess(JSONObject json);

        void onError(String err);
    }

    private NetworkTools() {
    }

    public static synchronized NetworkTools getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTools();
        }
        return instance;
    }

    public static String serverUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The URL on the server: an absolute URL's scheme and host (and port) become
     * {@link #serverUrl()}, a relative one is put under it; spaces and non-ASCII characters are
     * percent-encoded (UTF-8).
     */
    public static String toServer(String url) {
        String path = url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        StringBuilder sb = new StringBuilder(serverUrl());
        Charset utf8 = Charset.forName("UTF-8");
        for (int i = 0; i < path.length(); ) {
            int cp = path.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(utf8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return sb.toString();
    }

    // ---- raw shape A: com.evrinor.bean.Callback gets the body as the server sends it ----

    /** Posts params to the backend and hands the raw body to callback.onData on the main thread. */
    public void netPost(final com.evrinor.bean.Callback callback, final Map<String, String> params) {
        callback.onStart();
        send(params, new Reply() {
            @Override
            public void ok(String body) {
                deliver(callback, body);
            }

            @Override
            public void failed(VolleyError error) {
                deliver(callback, NETWORK_ERROR);
            }
        });
    }

    /** GETs the URL on the server and hands the raw body to callback.onData on the main thread. */
    public void netGet(final com.evrinor.bean.Callback callback, String url) {
        callback.onStart();
        get(url, new Reply() {
            @Override
            public void ok(String body) {
                deliver(callback, body);
            }

            @Override
            public void failed(VolleyError error) {
                deliver(callback, NETWORK_ERROR);
            }
        });
    }

    public void request(com.evrinor.bean.Callback callback, Map<String, String> params) {
        netPost(callback, params);
    }

    /** Sends the version as the param "v". */
    public void request(com.evrinor.bean.Callback callback, Map<String, String> params, String version) {
        netPost(callback, withVersion(params, version));
    }

    public void request(com.evrinor.bean.Callback callback, String url) {
        netGet(callback, url);
    }

    public void requestUrl(com.evrinor.bean.Callback callback, String url) {
        netGet(callback, url);
    }

    public void requestApi(com.evrinor.bean.Callback callback, Map<String, String> params) {
        netPost(callback, params);
    }

    public void requestWithParams(com.evrinor.bean.Callback callback, Map<String, String> params) {
        netPost(callback, params);
    }

    public void sendRequest(com.evrinor.bean.Callback callback, Map<String, String> params) {
        netPost(callback, params);
    }

    public void post(com.evrinor.bean.Callback callback, Map<String, String> params) {
        netPost(callback, params);
    }

    // ---- Volley listeners ----

    /**
     * Shape D: A plus "status" ("success"/"error") and "errorMsg"; an object's data fields also at
     * the top, a list's data also as "total" and "eats" (D'). A Listener&lt;JSONObject&gt; gets the
     * object, any other listener its text. A failed request gets status "error".
     */
    public <T> void request(final Response.Listener<T> listener, Map<String, String> params) {
        final boolean wantsObject = typeArgument(listener, Response.Listener.class) == JSONObject.class;
        send(params, new Shaped() {
            @Override
            @SuppressWarnings("unchecked")
            void shaped(JSONObject a) throws JSONException {
                JSONObject d = toStatus(a);
                ((Response.Listener<Object>) listener).onResponse(wantsObject ? d : d.toString());
            }

            @Override
            public void failed(VolleyError error) {
                shapedOrLog(this, networkError());
            }
        });
    }

    /** Shape H: {"code":0|code,"message":"" on success else the server's,"data":..}. A failed request gets its code. */
    public void post(final Response.Listener<String> listener, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                JSONObject h = new JSONObject();
                h.put("code", isOk(a) ? 0 : intCode(a));
                h.put("message", isOk(a) ? "" : a.optString("message"));
                h.put("data", a.opt("data"));
                listener.onResponse(h.toString());
            }

            @Override
            public void failed(VolleyError error) {
                shapedOrLog(this, networkError());
            }
        });
    }

    /** The raw body of the URL on the server; a failed request gets {@link #NETWORK_ERROR}. */
    public void requestUrl(final Response.Listener<String> listener, String url) {
        get(url, new Reply() {
            @Override
            public void ok(String body) {
                listener.onResponse(body);
            }

            @Override
            public void failed(VolleyError error) {
                listener.onResponse(NETWORK_ERROR);
            }
        });
    }

    public void get(Response.Listener<String> listener, String url) {
        requestUrl(listener, url);
    }

    // ---- the app's own callback types ----

    /** Shape B: {"code":200|code,"message":..,"data":..} with an integer code. */
    public void request(final INetworkCallBack callback, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                JSONObject b = new JSONObject();
                b.put("code", isOk(a) ? 200 : intCode(a));
                b.put("message", a.optString("message"));
                b.put("data", a.opt("data"));
                callback.onSuccess(b.toString());
            }

            @Override
            public void failed(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /** Sends the version as the param "v". */
    public void request(INetworkCallBack callback, Map<String, String> params, String version) {
        request(callback, withVersion(params, version));
    }

    /** Shape C: {"resultCode":200 (ok with data) | 204 (ok, no data) | code,"result":data,"message":..}. */
    public void request(final FastVolleyInterface callback, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                JSONObject c = new JSONObject();
                Object data = a.opt("data");
                boolean hasData = data != null && data != JSONObject.NULL;
                c.put("resultCode", !isOk(a) ? intCode(a) : hasData ? 200 : 204);
                c.put("result", data);
                c.put("message", a.optString("message"));
                callback.vResponse(c);
            }

            @Override
            public void failed(VolleyError error) {
                callback.vError(error);
            }
        });
    }

    /** Shape E: {"errcode":0|code,"errmsg":..,"data":..}. */
    public void request(final ResponseListener listener, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                JSONObject e = new JSONObject();
                e.put("errcode", isOk(a) ? 0 : intCode(a));
                e.put("errmsg", a.optString("message"));
                e.put("data", a.opt("data"));
                listener.onSussess(e.toString());
            }

            @Override
            public void failed(VolleyError error) {
                listener.onFailure();
            }
        });
    }

    /** Shape F: {"status":"complete"|"error","message":..,"data":..}. */
    public void request(final NetworkCallback callback, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                JSONObject f = new JSONObject();
                f.put("status", isOk(a) ? "complete" : "error");
                f.put("message", a.optString("message"));
                f.put("data", a.opt("data"));
                callback.onSuccess(f);
            }

            @Override
            public void failed(VolleyError error) {
                callback.onError(NETWORK_MESSAGE);
            }
        });
    }

    /** Shape G: {"result":"SUCCESS"|"FAILURE","result_bundle":data,"message":..}; a failed request gets FAILURE. */
    public void request(final Callback callback, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                JSONObject g = new JSONObject();
                g.put("result", isOk(a) ? "SUCCESS" : "FAILURE");
                g.put("result_bundle", a.opt("data"));
                g.put("message", a.optString("message"));
                callback.getResponse(g.toString());
            }

            @Override
            public void failed(VolleyError error) {
                shapedOrLog(this, networkError());
            }
        });
    }

    /** Shape I: an ok reply's data, an object as itself, anything else as {"result":data}; other replies fail. */
    public void request(final SimpleRequestCallBack<String> callback, Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) throws JSONException {
                if (!isOk(a)) {
                    String message = a.optString("message");
                    callback.onFailure(new HttpException(a.optString("code") + " " + message), message);
                    return;
                }
                Object data = a.opt("data");
                callback.onSuccess(data instanceof JSONObject ? data.toString()
                        : new JSONObject().put("result", data).toString());
            }

            @Override
            public void failed(VolleyError error) {
                callback.onFailure(new HttpException(NETWORK_MESSAGE, error), NETWORK_MESSAGE);
            }
        });
    }

    /**
     * Shape J: an ok reply's data parsed (Gson) into the callback's type argument; a backend error
     * code to onBizFailed; a reply that is not shape A, an ok reply without data or data that does
     * not parse to onResultFailed; a failed request to onNetworkError.
     */
    public <T> void request(final MaApiResponseCallback<T> callback, Map<String, String> params) {
        Type found = typeArgument(callback, MaApiResponseCallback.class);
        final Type type = found == null ? Object.class : found;
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) {
                String code = a.optString("code");
                String message = a.optString("message");
                if (!isOk(a)) {
                    callback.onBizFailed(code, message);
                    return;
                }
                Object data = a.opt("data");
                if (data == null || data == JSONObject.NULL) {
                    callback.onResultFailed(code, "没有数据");
                    return;
                }
                T value;
                try {
                    value = gson.fromJson(data instanceof String ? JSONObject.quote((String) data) : data.toString(), type);
                } catch (RuntimeException e) {
                    Log.e(TAG, "data is no " + type + ": " + data, e);
                    callback.onResultFailed(code, "数据解析失败");
                    return;
                }
                callback.onBizSuccess(value);
            }

            @Override
            void unreadable(String body) {
                callback.onResultFailed("", "服务器异常");
            }

            @Override
            public void failed(VolleyError error) {
                callback.onNetworkError(NETWORK_MESSAGE);
            }
        });
    }

    /**
     * Shape K: mResultCode 0 (ok) or the backend code; an ok reply's data parsed (Gson) into the
     * type {@link #RESULT_TYPES} holds for the method: a list into mResultDatas, else mResultData.
     */
    public void request(final StringRequestDataListener listener, final Map<String, String> params) {
        send(params, new Shaped() {
            @Override
            void shaped(JSONObject a) {
                SimpleRequest result = new SimpleRequest();
                result.mResultCode = isOk(a) ? 0 : intCode(a);
                Class<?> type = RESULT_TYPES.get(params.get("method"));
                Object data = a.opt("data");
                if (isOk(a) && type != null && data != null && data != JSONObject.NULL) {
                    try {
                        if (data instanceof JSONArray) {
                            result.mResultDatas = gson.fromJson(data.toString(),
                                    TypeToken.getParameterized(java.util.List.class, type).getType());
                        } else {
                            result.mResultData = gson.fromJson(data.toString(), type);
                        }
                    } catch (RuntimeException e) {
                        failed(new ParseError(e));
                        return;
                    }
                }
                listener.onSucess(result);
            }

            @Override
            public void failed(VolleyError error) {
                listener.onError(error);
            }
        });
    }

    // ---- transport ----

    /** One request's outcome, on the main thread. */
    private interface Reply {
        void ok(String body);

        void failed(VolleyError error);
    }

    /** A reply read as shape A; a body that is not shape A counts as a failed request unless overridden. */
    private abstract static class Shaped implements Reply {
        abstract void shaped(JSONObject a) throws JSONException;

        void unreadable(String body) {
            failed(new ParseError(new VolleyError("not a backend reply: " + body)));
        }

        @Override
        public final void ok(String body) {
            JSONObject a = null;
            try {
                a = new JSONObject(body);
            } catch (JSONException notJson) {
                // handled below
            }
            if (a == null || !a.has("code")) {
                unreadable(body);
                return;
            }
            shapedOrLog(this, a);
        }
    }

    private static void shapedOrLog(Shaped shaped, JSONObject a) {
        try {
            shaped.shaped(a);
        } catch (JSONException e) {
            Log.e(TAG, "cannot shape " + a, e);
        }
    }

    private void send(final Map<String, String> params, Reply reply) {
        final String method = params.get("method");
        add(new Body(Request.Method.POST, serverUrl() + "/api", method, reply) {
            @Override
            protected Map<String, String> getParams() {
                // Volley's form encoder fails on a null value; such a param is left out.
                Map<String, String> form = new HashMap<String, String>();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.put(e.getKey(), e.getValue());
                    }
                }
                return form;
            }
        });
    }

    private void get(String url, Reply reply) {
        add(new Body(Request.Method.GET, toServer(url), url, reply));
    }

    private static void add(Request<String> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setShouldCache(false);
        AppController.getInstance().getRequestQueue().add(request);
    }

    /** A Volley request whose body is read as UTF-8 unless the server names another charset. */
    private static class Body extends StringRequest {
        Body(int method, String url, final String what, final Reply reply) {
            super(method, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String body) {
                    reply.ok(body);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, what + ": " + error);
                    reply.failed(error);
                }
            });
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    // ---- shape helpers ----

    private static void deliver(com.evrinor.bean.Callback callback, String body) {
        try {
            callback.onData(body);
        } catch (JSONException e) {
            Log.e(TAG, "bad reply: " + body, e);
        }
    }

    private static Map<String, String> withVersion(Map<String, String> params, String version) {
        Map<String, String> copy = new HashMap<String, String>(params);
        copy.put("v", version);
        return copy;
    }

    private static JSONObject networkError() {
        try {
            return new JSONObject(NETWORK_ERROR);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isOk(JSONObject a) {
        return OK.equals(a.optString("code"));
    }

    /** A failed reply's code as a number; -1 when it is not one or is 0 (0 means ok in the other shapes). */
    private static int intCode(JSONObject a) {
        try {
            int code = Integer.parseInt(a.optString("code").trim());
            return code == 0 ? -1 : code;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Shape D / D' from shape A. */
    private static JSONObject toStatus(JSONObject a) throws JSONException {
        JSONObject d = new JSONObject(a.toString());
        d.put("status", isOk(a) ? "success" : "error");
        if (!isOk(a)) {
            d.put("errorMsg", a.optString("message"));
        }
        Object data = a.opt("data");
        if (data instanceof JSONArray) {
            d.put("total", ((JSONArray) data).length());
            d.put("eats", data);
        } else if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!d.has(key)) {
                    d.put(key, object.get(key));
                }
            }
        }
        return d;
    }

    /** The type argument that the object's class gives the generic interface or superclass, or null. */
    private static Type typeArgument(Object object, Class<?> generic) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            Type[] candidates = new Type[interfaces.length + 1];
            System.arraycopy(interfaces, 0, candidates, 0, interfaces.length);
            candidates[interfaces.length] = c.getGenericSuperclass();
            for (Type t : candidates) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == generic) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
