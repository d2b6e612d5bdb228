/*
 * Serializable wrapper carrying only one restaurant's list of ImageInfo photos, set and read
 * through its two accessors.
 */
package com.evrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 餐厅的深度信息
 */
public class DeepInfo implements Serializable {
    private List<ImageInfo> photos;//餐厅的图片

    public List<ImageInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ImageInfo> photos) {
        this.photos = photos;
    }
}
