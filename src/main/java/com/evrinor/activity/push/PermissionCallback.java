package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.utils.PermissionUtils;

import java.util.List;

/** Camera and microphone granted: the host's channel is looked up; else the host is told why not. */
class PermissionCallback implements PermissionUtils.PermissionListener {

    private final StartLiveActivity activity;

    PermissionCallback(StartLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.loadLiveInfo();
    }

    @Override
    public void onDenied(List<String> denied) {
        Toast.makeText(activity, "直播需要相机和麦克风权限", Toast.LENGTH_SHORT).show();
    }
}
