/*
 * Crops a bitmap to its centered square and draws that square as an anti-aliased circle on a new
 * ARGB_8888 bitmap, for use as a Glide BitmapTransformation. Glide calls transform with the source
 * bitmap, and getId supplies the key that identifies this transformation.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    public CropCircleTransformation(BitmapPool pool) {
        super(pool);
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square side is the shorter source edge, and the offsets center it. For example, a
        // 200x100 source gives size 100, width 50 and height 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        int width = (toTransform.getWidth() - size) / 2;
        int height = (toTransform.getHeight() - size) / 2;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Translating the shader by the negative offsets maps the centered square of the source
        // onto the output's origin. For an already square source both offsets are 0, so no matrix
        // is needed.
        if (width != 0 || height != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The center is at (r, r) with radius r, so the circle touches all four edges of the
        // square output, and pixels outside it stay transparent.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return bitmap;
    }

    /**
     * The string is constant, so every instance reports the same key whatever its constructor
     * argument.
     */
    @Override public String getId() {
        return "CropCircleTransformation()";
    }
}
