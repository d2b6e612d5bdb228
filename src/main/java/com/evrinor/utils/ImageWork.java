package com.evrinor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrinor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Loads gallery thumbnails for the image chooser's grid from local files, sized to each cell,
 * through Universal Image Loader; loading can be paused while the grid flings.
 */
public class ImageWork {

    private final DisplayImageOptions options;

    public ImageWork(Context context) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_config_placeholder)
                .showImageOnFail(R.drawable.image_config_placeholder)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Shows the picture at path, an absolute file path or a URI, in imageView. */
    public void loadImage(String path, ImageView imageView) {
        String uri = path != null && path.startsWith("/") ? "file://" + path : path;
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /** While paused, queued loads wait; they go on when it is set back to false. */
    public void setPauseWork(boolean pause) {
        if (pause) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }
}
