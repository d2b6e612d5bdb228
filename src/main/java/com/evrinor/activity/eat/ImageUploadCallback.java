package com.evrinor.activity.eat;

import android.widget.Toast;

import com.evrinor.net.ImageUploader;

import java.util.ArrayList;

/**
 * One photo of an application uploaded: its URL is kept and the next one goes up; after the last
 * the application is sent. A failed upload stops and leaves it to be sent again from the first photo.
 */
class ImageUploadCallback implements ImageUploader.ImageUploadCallback {
    private final ApplyEatActivity host;
    private final ArrayList<String> paths;

    ImageUploadCallback(ApplyEatActivity host, ArrayList<String> paths) {
        this.host = host;
        this.paths = paths;
    }

    @Override
    public void onSuccess(String imgUrl) {
        host.uploadedImageUrls.add(imgUrl);
        host.uploadIndex++;
        if (host.uploadIndex < paths.size()) {
            host.loadingDialog.updateMessage("上传图片 " + host.uploadIndex + "/" + paths.size());
            host.uploadImages(paths, "consultant");
        } else {
            host.submitApply();
        }
    }

    @Override
    public void onError() {
        host.loadingDialog.hideLoading();
        host.uploadIndex = 0;
        host.uploadedImageUrls.clear();
        Toast.makeText(host, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
