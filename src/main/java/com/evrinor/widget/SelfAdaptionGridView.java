package com.evrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that grows to the height of all its rows, for use inside a scroll view or a page.
 */
public class SelfAdaptionGridView extends GridView {

    public SelfAdaptionGridView(Context context) {
        super(context);
    }

    public SelfAdaptionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfAdaptionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Measures to the height of all its rows, so it does not scroll inside a scrolling parent. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
