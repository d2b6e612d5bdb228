/*
 * Runs one ImageUploader upload for ApplyEatActivity on whatever thread executes it, and turns the
 * result into a message on host.handler: UPLOADED carrying the image URL, or an empty FAILED. The
 * callbacks only post messages, so the screen reacts on the handler's thread.
 */
package com.evrinor.activity.eat;

import com.evrinor.net.ImageUploader;

import java.util.UUID;

/** Uploads one photo off the main thread; the outcome goes to the screen's handler (MainHandler). */
class UploadRunnable implements Runnable {
    private final ApplyEatActivity host;
    private final String path;

    UploadRunnable(ApplyEatActivity host, String path) {
        this.host = host;
        this.path = path;
    }

    @Override
    public void run() {
        ImageUploader.getInstance(host).upload(path, ApplyEatActivity.userPrefs.getData("loginId"), "consultant",
                UUID.randomUUID().toString(), new ImageUploader.ImageUploadCallback() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        host.handler.obtainMessage(MainHandler.UPLOADED, imgUrl).sendToTarget();
                    }

                    @Override
                    public void onError() {
                        host.handler.sendEmptyMessage(MainHandler.FAILED);
                    }
                });
    }
}
