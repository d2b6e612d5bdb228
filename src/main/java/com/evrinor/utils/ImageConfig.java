package com.evrinor.utils;

import android.graphics.Bitmap;

import com.evrinor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal Image Loader (initialised by AppController) and the DisplayImageOptions the screens
 * pass to ImageLoader.displayImage: every set caches in memory and on disk, follows EXIF rotation
 * and decodes as RGB_565; head icons get a round placeholder, photos a grey one.
 */
public class ImageConfig {

    private static final DisplayImageOptions PHOTO = build(R.drawable.image_config_placeholder);
    private static final DisplayImageOptions HEAD = build(R.drawable.image_config_avatar);

    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /** List rows: publishers' head icons and thumbnails. */
    public static DisplayImageOptions getDisplayOptions() {
        return HEAD;
    }

    public static DisplayImageOptions getAvatarOptions() {
        return HEAD;
    }

    public static DisplayImageOptions getHeadOptions() {
        return HEAD;
    }

    public static DisplayImageOptions getHeadImageOptions() {
        return HEAD;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return PHOTO;
    }

    public static DisplayImageOptions getImageOptions() {
        return PHOTO;
    }

    public static DisplayImageOptions getPhotoOptions() {
        return PHOTO;
    }

    /** Film posters. */
    public static DisplayImageOptions getCoverOptions() {
        return PHOTO;
    }

    /** Restaurant shop photos. */
    public static DisplayImageOptions getRestaurantOptions() {
        return PHOTO;
    }

    /** KTV shop photos. */
    public static DisplayImageOptions getKtvOptions() {
        return PHOTO;
    }
}
