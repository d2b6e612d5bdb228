package com.evrinor.utils;

import java.io.File;

/**
 * Files for photos taken on the date and share screens.
 */
public class ImageFileUtils {

    /** A new file for the camera to write into; see FileUtils.getImageFile. */
    public static File createImageFile() {
        return FileUtils.getImageFile();
    }
}
