package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evrinor.R;

/**
 * One-image guide tip shown next to a view; a tap on it or anywhere outside closes it.
 */
public class TipPopup extends PopupWindow {

    private final View contentView;

    public TipPopup(Context context, int drawableRes) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.tip_popup, null);
        ((ImageView) contentView.findViewById(R.id.tip_popup_image)).setImageResource(drawableRes);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the tip just below anchor when it fits between anchor and the bottom of anchor's
     * window, otherwise over anchor's top left corner.
     */
    public void show(View anchor) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int windowHeight = anchor.getRootView().getHeight();
        if (location[1] + anchor.getHeight() + contentView.getMeasuredHeight() <= windowHeight) {
            showAsDropDown(anchor);
        } else {
            showAt(anchor);
        }
    }

    /** Shows the tip over anchor, its top left corner on anchor's. */
    public void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
    }
}
