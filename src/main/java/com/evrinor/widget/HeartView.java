/*
 * Produces heart images by drawing a base bitmap and then a mask bitmap centred on it, with the
 * mask recoloured to a chosen colour, and shows the result as this ImageView's drawable.
 * setHeartResources records which mask and base ids to use, then setColor builds the composite
 * through createTintedBitmap. The decoded bitmaps, the Paint and the Canvas are static, so every
 * HeartView shares them and decodes a bitmap again only when its ids differ from the cached ones.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrinor.R;

/**
 * 心的view。
 *
 */
public class HeartView extends ImageView {

    /**
     * Shared by every instance; createTintedBitmap sets a colour filter on it only for the mask
     * draw and clears it afterwards, so the next base draw is unfiltered.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();
    private int maskResId = R.drawable.heart0;
    private int baseResId = R.drawable.heart1;
    /**
     * Static cache shared by all instances. The ids they were decoded from are kept, and they
     * are decoded again when a view draws with different resource ids.
     */
    private static Bitmap maskBitmap;
    private static Bitmap baseBitmap;
    /**
     * Ids the static bitmaps were decoded from; createTintedBitmap compares them with this view's
     * ids to decide whether to decode again.
     */
    private static int cachedMaskResId;
    private static int cachedBaseResId;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows a plain decoded resource, without tinting and without touching the shared cache.
     */
    public void setDrawable(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setColor(int color) {
        Bitmap bitmap = createTintedBitmap(color);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Drops a cached bitmap when its new id differs from this view's previous id, stores the ids,
     * then rebuilds the tinted image with the given colour.
     */
    public void setHeartResources(int color, int maskResId, int baseResId) {
        if (maskResId != this.maskResId) {
            maskBitmap = null;
        }
        if (baseResId != this.baseResId) {
            baseBitmap = null;
        }
        this.maskResId = maskResId;
        this.baseResId = baseResId;
        this.setColor(color);
    }

    /**
     * 根据颜色值创建一张位图
     * @param color 颜色值
     * @return 位图
     */
    public Bitmap createTintedBitmap(int color) {
        Bitmap result = null;

        if (maskBitmap == null || cachedMaskResId != maskResId) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            cachedMaskResId = maskResId;
        }

        if (baseBitmap == null || cachedBaseResId != baseResId) {
            baseBitmap = BitmapFactory.decodeResource(getResources(), baseResId);
            cachedBaseResId = baseResId;
        }

        Bitmap mask = maskBitmap;
        Bitmap dst = baseBitmap; // 作为底板的图片
        // The composite takes the base's size; if createEmptyBitmap gives null, the drawing is
        // skipped and this method returns null.
        Bitmap bitmap = createEmptyBitmap(dst.getWidth(), dst.getHeight()); // 根据底板图片的大小创建合成后的图片
        if (bitmap != null) {
            canvas.setBitmap(bitmap);
            canvas.drawBitmap(dst, 0, 0, paint);
            // SRC_ATOP keeps the mask's alpha and replaces its colour, so only the mask's opaque
            // pixels take the given colour.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            // Centres the mask on the base: a 100x100 base and an 80x80 mask put the mask at (10,
            // 10); a mask larger than the base gets negative offsets.
            canvas.drawBitmap(mask, (dst.getWidth() - mask.getWidth()) / 2.0f, 
                    (dst.getHeight() - mask.getHeight()) / 2.0f, paint);
            paint.setColorFilter(null);
            canvas.setBitmap(null);
            result = bitmap;
        }
        
        return result;
    }

    /**
     * Returns null instead of throwing when the ARGB_8888 allocation runs out of memory.
     */
    private static Bitmap createEmptyBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
}
