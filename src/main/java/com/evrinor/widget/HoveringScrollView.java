package com.evrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells a listener its scroll position as it scrolls. */
public class HoveringScrollView extends ScrollView {

    /** Told the vertical scroll position, in pixels, on every change. */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener listener;

    public HoveringScrollView(Context context) {
        super(context);
    }

    public HoveringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoveringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }
}
