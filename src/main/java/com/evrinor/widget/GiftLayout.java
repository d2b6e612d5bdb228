package com.evrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** The gift area of a live room: received gifts' banners stack in it (GiftAnimHelper adds them). */
public class GiftLayout extends LinearLayout {

    public GiftLayout(Context context) {
        super(context);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Empties the area and stacks banners from the bottom up. */
    public void init() {
        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.LEFT);
    }
}
