package com.evrinor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch card: the text lies under a cover drawn from a drawable, and a finger scratches the
 * cover away. Once the scratched share of the cover reaches the threshold, the listener hears that
 * the cover is open (once).
 */
public class GuaView extends View {

    /** Told once when enough of the cover is scratched off. */
    public interface OnCoverOpenedListener {
        void onCoverOpened();
    }

    private final Drawable coverDrawable;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private String text = "";
    private float openPercent = 50f;
    private boolean opened;
    private OnCoverOpenedListener listener;

    public GuaView(Context context, int coverRes) {
        super(context);
        coverDrawable = ContextCompat.getDrawable(context, coverRes);
        textPaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setOnCoverOpenedListener(OnCoverOpenedListener listener) {
        this.listener = listener;
    }

    /**
     * @param penWidth    the width of a scratch stroke, in pixels
     * @param openPercent how much of the cover, in percent, must be scratched off to open it
     * @param text        what lies under the cover
     */
    public void setup(int penWidth, float openPercent, String text) {
        scratchPaint.setStrokeWidth(penWidth);
        this.openPercent = openPercent;
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            if (coverDrawable != null) {
                coverDrawable.setBounds(0, 0, w, h);
                coverDrawable.draw(coverCanvas);
            }
            textPaint.setTextSize(h / 4f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coverCanvas == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                coverCanvas.drawPath(path, scratchPaint);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                coverCanvas.drawPath(path, scratchPaint);
                checkOpened();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Samples the cover (every fourth pixel each way) and counts the clear ones. */
    private void checkOpened() {
        if (opened) {
            return;
        }
        int w = cover.getWidth(), h = cover.getHeight();
        int[] pixels = new int[w * h];
        cover.getPixels(pixels, 0, w, 0, 0, w, h);
        int clear = 0, total = 0;
        for (int y = 0; y < h; y += 4) {
            for (int x = 0; x < w; x += 4) {
                total++;
                if (Color.alpha(pixels[y * w + x]) == 0) {
                    clear++;
                }
            }
        }
        if (total > 0 && clear * 100f / total >= openPercent) {
            opened = true;
            if (listener != null) {
                listener.onCoverOpened();
            }
        }
    }
}
