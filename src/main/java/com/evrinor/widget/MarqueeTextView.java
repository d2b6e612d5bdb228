package com.evrinor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls across a given number of times (the live room's date notice). */
public class MarqueeTextView extends TextView {

    private int circleTimes = -1;
    private boolean scrolling;

    public MarqueeTextView(Context context) {
        super(context);
        setUp();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setHorizontallyScrolling(true);
    }

    /** How many times the text scrolls across; -1 for ever. */
    public void setCircleTimes(int times) {
        circleTimes = times;
        setMarqueeRepeatLimit(times);
    }

    public int getCircleTimes() {
        return circleTimes;
    }

    public void start() {
        scrolling = true;
        setSelected(true);
    }

    public void startScroll() {
        start();
    }

    public void stop() {
        scrolling = false;
        setSelected(false);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** A marquee scrolls only while focused; this one scrolls while started. */
    @Override
    public boolean isFocused() {
        return scrolling || super.isFocused();
    }
}
