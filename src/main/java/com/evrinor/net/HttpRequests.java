package com.evrinor.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** Static loopj GETs for the outside web APIs; every URL goes to the server (NetworkTools.toServer). */
public class HttpRequests {

    private static AsyncHttpClient client;

    private HttpRequests() {
    }

    private static synchronized AsyncHttpClient client() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(15000);
        }
        return client;
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client().get(context, NetworkTools.toServer(url), params, handler);
    }

    /** The same GET as {@link #get}; the cinema and showtime screens call it by this name. */
    public static void request(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, url, params, handler);
    }
}
