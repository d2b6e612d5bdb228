package com.evrinor.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files on external storage for photos the camera takes.
 */
public class FileUtils {

    /**
     * A new, not yet written file "IMG_<millis>.jpg" in "evrinor/camera" on external storage, for
     * the camera's EXTRA_OUTPUT. The folder is made when missing.
     */
    public static File getImageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "evrinor/camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
