/*
 * First step of ShareActivity's publish chain: once the location reply succeeds, it starts
 * uploading the picked pictures, and ShareUploadCallback continues one at a time.
 */
package com.evrinor.activity;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Once the location is sent, the pictures are uploaded (from the first); a failure stops the post. */
class ShareLocationCallback extends Callback {
    private final ShareActivity host;

    ShareLocationCallback(ShareActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            // uploadIndex and uploadedImages are reset so the upload starts from the first picture
            // without URLs from an earlier attempt.
            host.uploadIndex = 0;
            host.uploadedImages.clear();
            host.uploadImage(host.imagePaths, "consultant");
        } else {
            // On a failing code the progress dialog closes and the message is shown; no upload
            // starts.
            host.stopDialog();
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
