/*
 * Shows one ImageView dot per item and marks the selected one. setCount rebuilds the dots, and
 * setSelectedItem then assigns images, taking a 1-based index.
 */
package com.evrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinor.R;

import java.util.ArrayList;
import java.util.List;

public class DotIndicator extends LinearLayout{

    private Context context;
    /**
     * This mirrors the child views in order, so setSelectedItem can reach them without casting
     * getChildAt results.
     */
    private List<ImageView> dots = new ArrayList<>();

    public DotIndicator(Context context)
    {
        super(context);
        this.context = context;
    }

    public DotIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public void setCount(int count)
    {
        // Both the list and the views are cleared, so repeated calls replace the dots rather than
        // appending.
        dots.clear();
        removeAllViews();
        // One params object with 25-pixel margins is shared by every dot.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(25, 25, 25, 25);
        for (int i = 0; i < count; i++)
        {
            // New dots have no image until setSelectedItem is called.
            ImageView dotView = new ImageView(context);
            dotView.setLayoutParams(layoutParams);
            addView(dotView);
            dots.add(dotView);
        }
    }

    public void setSelectedItem(int index)
    {
        int count = dots.size();
        for (int i = 0; i < count; i++)
        {
            ImageView dotView = dots.get(i);

            // The index is 1-based, so index 1 selects the first dot. An index of 0 or greater
            // than the count leaves every dot unselected.
            if ((i + 1) == index)
                dotView.setImageResource(R.drawable.dot_selected);
            else
                dotView.setImageResource(R.drawable.dot_unselected);
        }
    }
}
