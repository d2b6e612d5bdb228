/*
 * Collects upload results on the main thread. Each URL arrives as the message object and is
 * appended to uploadedImageUrls in arrival order. A failure only toasts and leaves the list
 * unchanged, and other codes are ignored.
 */
package com.evrinor.activity.eat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Background uploads (UploadRunnable): UPLOADED (obj: the URL) keeps the photo's URL; FAILED tells. */
class MainHandler extends Handler {
    static final int UPLOADED = 1, FAILED = -1;

    private final ApplyEatActivity host;

    MainHandler(ApplyEatActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UPLOADED) {
            host.uploadedImageUrls.add((String) msg.obj);
        } else if (msg.what == FAILED) {
            Toast.makeText(host, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }
}
