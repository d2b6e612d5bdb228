/*
 * Runs each upload on its own thread, which calls send to stream the file over an
 * HttpURLConnection and read the server's reply. Progress and the final outcome go back to the
 * caller through a Handler on the main looper. send signals a refusal by the server with
 * UploadFailure, whose message reaches onFailed as it is, while any other IOException becomes the
 * shared network-failure message. The singleton keeps no per-upload state, so concurrent uploads
 * do not share data.
 */
package com.evrinor.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Uploads one local file to the server off the main thread: a POST of the raw bytes to
 * /upload?loginId=&folder=&id=&name=, answered {"code":"9000","data":"<file URL>"}. Reports on the
 * main thread: progress, then onFinish, then onSuccess(url) or onFailed(message).
 */
public class UploadTask {

    /** What an upload reports; all on the main thread. */
    public interface UploadCallback {
        void onSuccess(String url);

        void onProgressUpdate(String msg);

        void onFinish();

        void onFailed(String msg);
    }

    private static final String TAG = UploadTask.class.getSimpleName();
    private static UploadTask instance;

    private UploadTask() {
    }

    /**
     * The context is not used; every caller gets the same stateless instance.
     */
    public static synchronized UploadTask getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTask();
        }
        return instance;
    }

    public void upload(final String localPath, final String loginId, final String folder, final String uploadId,
                       final UploadCallback callback) {
        // Bound to the main looper so that every callback runs on the UI thread, whichever thread
        // called upload.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                String failure;
                try {
                    url = send(new File(localPath), loginId, folder, uploadId, callback, main);
                    failure = null;
                } catch (UploadFailure e) {
                    failure = e.getMessage();
                } catch (IOException e) {
                    Log.e(TAG, "upload of " + localPath + " failed", e);
                    failure = NetworkTools.NETWORK_MESSAGE;
                }
                final String result = url;
                final String message = failure;
                // onFinish runs first, then onSuccess when no failure message was set, else
                // onFailed.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        if (message == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(message);
                        }
                    }
                });
            }
        }, "upload").start();
    }

    /** Posts the file and returns its URL; reports each tenth of the bytes sent. */
    private static String send(File file, String loginId, String folder, String id, final UploadCallback callback,
                               Handler main) throws IOException {
        if (!file.isFile()) {
            throw new UploadFailure("文件不存在");
        }
        // Each value is form-encoded as UTF-8, and a null becomes an empty value.
        String query = "loginId=" + encode(loginId) + "&folder=" + encode(folder) + "&id=" + encode(id)
                + "&name=" + encode(file.getName());
        HttpURLConnection connection = (HttpURLConnection) new URL(NetworkTools.serverUrl() + "/upload?" + query)
                .openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
            long length = file.length();
            // Streams the body without buffering it in memory; the bytes written must add up to
            // this length.
            connection.setFixedLengthStreamingMode(length);
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                byte[] buffer = new byte[8192];
                long sent = 0;
                int reported = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // For example, with length 100000, the first 8192 bytes give 81920 / 100000 =
                    // 0 ("0%") and 16384 bytes give 1 ("10%"). The max guards against dividing by
                    // zero, though an empty file never enters the loop and so reports no progress.
                    final int tenth = (int) (sent * 10 / Math.max(length, 1));
                    // Posts only when the tenth changes, so several buffers within the same tenth
                    // produce one message.
                    if (tenth != reported) {
                        reported = tenth;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgressUpdate("正在上传 " + tenth * 10 + "%");
                            }
                        });
                    }
                }
                out.close();
            } finally {
                in.close();
            }
            // A non-200 status is a plain IOException, so the caller sees the network message
            // rather than a server message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String body = read(connection.getInputStream());
            try {
                JSONObject reply = new JSONObject(body);
                // Any code other than "9000" is a refusal, reported with the server's message or a
                // default one.
                if (!"9000".equals(reply.optString("code"))) {
                    throw new UploadFailure(reply.optString("message", "上传失败"));
                }
                return reply.getString("data");
            } catch (JSONException e) {
                // A body that is not JSON, or an ok reply without a "data" string, ends here as a
                // generic failure.
                throw new UploadFailure("上传失败");
            }
        } finally {
            // Runs on every path, including failures, so the connection is always released.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * Reads to the end of the stream and decodes it as UTF-8, whatever charset the server
     * declares, then closes the stream.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** An upload the server refused, with the message for the caller. */
    private static class UploadFailure extends IOException {
        private static final long serialVersionUID = 1L;

        UploadFailure(String message) {
            super(message);
        }
    }
}
