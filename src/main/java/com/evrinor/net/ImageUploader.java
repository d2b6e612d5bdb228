/*
 * Wraps the shared UploadTask in a single app-wide instance and adapts its four-method callback to
 * two listener shapes. The listener form goes through the callback form, so both take the same
 * path. Success yields the file's URL, or a small JSON reply built from it. Failure calls the
 * error method with no detail, and progress and finish events are dropped.
 */
package com.evrinor.net;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads one image through {@link UploadTask} and reports in the two forms the release screens read. */
public class ImageUploader {

    /** Gets {"errcode":0,"imgid":"<file URL>"} on success; onFailure otherwise. */
    public interface ImageUploadListener {
        void onSuccess(String json);

        void onFailure();
    }

    /** Gets the file's URL on success; onError otherwise. */
    public interface ImageUploadCallback {
        void onSuccess(String imgUrl);

        void onError();
    }

    private static ImageUploader instance;
    private final Context context;

    private ImageUploader(Context context) {
        // The application context is kept instead of the caller's, so the static instance never
        // holds the calling screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; contexts passed later are ignored.
     */
    public static synchronized ImageUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUploader(context);
        }
        return instance;
    }

    public void upload(String localPath, String loginId, String category, String uuid, final ImageUploadListener listener) {
        upload(localPath, loginId, category, uuid, new ImageUploadCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                try {
                    listener.onSuccess(new JSONObject().put("errcode", 0).put("imgid", imgUrl).toString());
                } catch (JSONException e) {
                    // If building the JSON fails, the error is only logged and neither listener
                    // method is called.
                    Log.e("ImageUploader", "cannot write reply", e);
                }
            }

            @Override
            public void onError() {
                listener.onFailure();
            }
        });
    }

    public void upload(String localPath, String loginId, String category, String uuid, final ImageUploadCallback callback) {
        UploadTask.getInstance(context).upload(localPath, loginId, category, uuid, new UploadTask.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onProgressUpdate(String msg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(String msg) {
                // The failure message is dropped; callers learn only that the upload failed.
                callback.onError();
            }
        });
    }
}
