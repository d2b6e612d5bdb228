package com.evrinor.utils;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image listeners for the square's pictures.
 */
public class ImgHelper {

    /**
     * Like Volley's ImageLoader.getImageListener: defaultImageResId shows while loading,
     * errorImageResId on failure (0 leaves the view as it is). A picture that arrives from the
     * network, rather than from the cache at once, fades in.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                             final int defaultImageResId,
                                                             final int errorImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (!isImmediate) {
                        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(300);
                        view.startAnimation(fadeIn);
                    }
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }
}
