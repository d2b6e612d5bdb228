package com.evrinor.utils;

/**
 * One picture of the device's gallery in the image chooser, and whether it is ticked.
 */
public class ImageModel {

    private final String path;
    private boolean isChecked;

    public ImageModel(String path) {
        this.path = path;
    }

    /** Absolute file path of the picture. */
    public String getPath() {
        return path;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
