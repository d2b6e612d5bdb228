package com.evrinor.activity.eat;

import android.widget.Toast;

import com.evrinor.net.ImageUploader;

import java.util.ArrayList;

/**
 * One photo of an eat date uploaded: its URL is kept and the next one goes up; after the last the
 * date is sent. A failed upload stops and leaves the form to be sent again from the first photo.
 */
class UploadCallback2 implements ImageUploader.ImageUploadCallback {
    private final ReleaseEatActivity host;
    private final ArrayList<String> paths;

    UploadCallback2(ReleaseEatActivity host, ArrayList<String> paths) {
        this.host = host;
        this.paths = paths;
    }

    @Override
    public void onSuccess(String imgUrl) {
        host.uploadPaths.add(imgUrl);
        host.uploadIndex++;
        if (host.uploadIndex < paths.size()) {
            host.loadingDialog.updateMessage("上传图片 " + host.uploadIndex + "/" + paths.size());
            host.uploadImages(paths, "consultant");
        } else {
            host.loadingDialog.updateMessage("正在发布...");
            host.submitEat();
        }
    }

    @Override
    public void onError() {
        host.loadingDialog.hideLoading();
        host.uploadIndex = 0;
        host.uploadPaths.clear();
        Toast.makeText(host, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
