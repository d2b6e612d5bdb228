// Stand-in for Umeng share (com.umeng.socialize, not served): the image a share carries.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a drawable resource, a bitmap or a URL. */
public class UMImage {
    private final int resource;
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, int resource) {
        this(resource, null, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(0, bitmap, null);
    }

    public UMImage(Context context, String url) {
        this(0, null, url);
    }

    private UMImage(int resource, Bitmap bitmap, String url) {
        this.resource = resource;
        this.bitmap = bitmap;
        this.url = url;
    }

    public int getResource() {
        return resource;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public String asUrlImage() {
        return url;
    }
}
