package com.evrinor.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery and platform helpers for the image chooser.
 */
public class Utils {

    /** The pictures in the device's media store, newest first, none of them ticked. */
    public static List<ImageModel> getImages(Context context) {
        List<ImageModel> images = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null) {
                    images.add(new ImageModel(path));
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    /** True from Android 3.0 (Honeycomb) on. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
