/*
 * A full-width bottom sheet inflated from share_pop, with two share rows and a cancel row. Every
 * row closes the sheet first; the two share rows then call the listener passed to
 * setOnShareListener, if one is set. Only one listener is kept, and a later call replaces it.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrinor.R;

/** A bottom sheet with the two share targets, WeChat Moments and a WeChat chat, and cancel. */
public class SharePop extends PopupWindow {

    /** Told which target was chosen; the sheet closes either way. */
    public interface SharePopListener {
        void onShareToCircleClick();

        void onShareToWeixinClick();
    }

    private SharePopListener listener;

    public SharePop(Activity activity) {
        // The last argument makes the window focusable, so it takes key input, the back key
        // included, while it shows.
        super(LayoutInflater.from(activity).inflate(R.layout.share_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Color 0 is fully transparent. Setting any background lets setOutsideTouchable close the
        // sheet on a tap outside it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs; with no listener set, the tap only
                // closes the sheet.
                dismiss();
                if (listener != null) {
                    listener.onShareToCircleClick();
                }
            }
        });
        view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onShareToWeixinClick();
                }
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null listener is allowed; the share rows then only close the sheet.
     */
    public void setOnShareListener(SharePopListener listener) {
        this.listener = listener;
    }

    /** Shows the sheet at the bottom of the window that holds anchor. */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
