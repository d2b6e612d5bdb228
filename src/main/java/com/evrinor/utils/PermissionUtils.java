package com.evrinor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the camera and microphone permissions that broadcasting a live stream needs.
 */
public class PermissionUtils {

    /** Request code of the system permission dialog that checkPermissions opens. */
    public static final int REQUEST_CODE = 0x5e;

    /** What checkPermissions reports back. */
    public interface PermissionListener {
        /** Every permission is granted: the caller may go on. */
        void onGranted();

        /**
         * Some are missing. When the context is an Activity the system dialog has been opened for
         * them, and the user can try again once they are granted.
         */
        void onDenied(List<String> denied);
    }

    private static final String[] LIVE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static void checkPermissions(Context context, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : LIVE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
        listener.onDenied(denied);
    }
}
