/*
 * Builds the "more" sheet from pop_more. The report and cancel rows share the caller's listener,
 * which tells them apart by view id and must dismiss the popup itself. A tap anywhere else on the
 * sheet closes it without telling the caller.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrinor.R;

/** The "more" sheet of a profile or post: 举报 (more_report) and 取消 (more_cancel), both to the caller's listener. */
public class PopWindowMore extends PopupWindow {

    public PopWindowMore(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
        view.findViewById(R.id.more_report).setOnClickListener(listener);
        view.findViewById(R.id.more_cancel).setOnClickListener(listener);
        // The root fills the whole window, so any tap that misses the two rows lands here and
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full height lets the root cover the screen, so its tap-to-close area is everything
        // outside the two rows.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
