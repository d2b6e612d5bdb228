/*
 * Stand-in for AMap search (the served SDK does not fit the app's calls and needs AMap's servers):
 * the queries go to the backend replacement, which answers AMap's v3/place/text and
 * v3/geocode/regeo JSON under its own paths; replies come back on the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.evrinor.net.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Sends search queries off the main thread, one after another, and hands each JSON answer, or null, back on it. */
public final class AMapSearchClient {
    /** Success, and a failed request, as the SDK's result codes have them. */
    public static final int OK = 1000;
    public static final int NETWORK_ERROR = 1804;

    /** What a query gets back. */
    public interface Answer {
        void answer(JSONObject json);
    }

    /** One query at a time, so that the answers come back in the order asked (a map moved twice names its last point). */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "amap-search");
            t.setDaemon(true);
            return t;
        }
    });

    private AMapSearchClient() {
    }

    public static void get(final String path, final Map<String, String> query, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = new JSONObject(fetch(path, query));
                } catch (IOException | JSONException e) {
                    json = null;
                }
                final JSONObject result = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.answer(result);
                    }
                });
            }
        });
    }

    private static String fetch(String path, Map<String, String> query) throws IOException {
        StringBuilder url = new StringBuilder(NetworkTools.serverUrl()).append(path);
        String sep = "?";
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = "&";
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
