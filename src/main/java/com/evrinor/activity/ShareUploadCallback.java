/*
 * Drives ShareActivity's picture upload in sequence: each success records the URL, advances
 * uploadIndex and uploads the next picture.
 */
package com.evrinor.activity;

import com.evrinor.net.ImageUploader;

import java.util.ArrayList;

/** One picture is up: the next one goes, or, after the last, the post is published. */
class ShareUploadCallback implements ImageUploader.ImageUploadCallback {
    private final ShareActivity host;
    private final ArrayList<String> imgs;

    ShareUploadCallback(ShareActivity host, ArrayList<String> imgs) {
        this.host = host;
        this.imgs = imgs;
    }

    @Override
    public void onSuccess(String imgUrl) {
        host.uploadedImages.add(imgUrl);
        // uploadIndex counts finished uploads. With 3 pictures, it is 1 after the first success
        // and the progress reads 1/3; after the third it equals 3 and publishSquare runs.
        host.uploadIndex++;
        if (host.uploadIndex < imgs.size()) {
            host.toShowProgressMsg("正在上传图片" + host.uploadIndex + "/" + imgs.size() + "张");
            host.uploadImage(imgs, "consultant");
        } else {
            host.stopDialog();
            host.publishSquare();
        }
    }

    @Override
    public void onError() {
        // An error ends the chain and nothing is published; uploadedImages keeps the URLs already
        // uploaded.
        host.stopDialog();
        host.showToast("图片上传失败");
    }
}
