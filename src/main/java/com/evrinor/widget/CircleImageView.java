/*
 * Draws the image into an offscreen layer, then erases everything outside a circle centred in the
 * padded area, so only a round cutout reaches the screen; the circle is rebuilt on each draw from
 * the current size and padding.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to the largest circle centred in its content area
 * (inside the padding). Works with any drawable and scale type.
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clears everything outside the circle from the layer the image was drawn into.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // With no drawable or no content area the plain ImageView drawing is kept, which also
        // keeps the radius above zero.
        if (getDrawable() == null || contentWidth <= 0 || contentHeight <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 200x120 view with 10px padding on each side gives 180x100 content, radius 50,
        // centre (100, 60).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        maskPath.reset();
        maskPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);

        // The layer confines CLEAR to the image just drawn; without it, anything beneath this view
        // would be erased too.
        int saved = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(saved);
    }
}
