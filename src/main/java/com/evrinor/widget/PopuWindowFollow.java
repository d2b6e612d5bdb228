package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/**
 * A question over a dimmed screen with 取消 (follow_cancel) and 确定 (follow_confirm); both go to
 * the caller's listener, which closes the popup. A tap on the dimmed area closes it.
 */
public class PopuWindowFollow extends PopupWindow {

    public PopuWindowFollow(Context context, View.OnClickListener listener, String message) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popu_follow, null);
        ((TextView) view.findViewById(R.id.follow_message)).setText(message);
        view.findViewById(R.id.follow_cancel).setOnClickListener(listener);
        view.findViewById(R.id.follow_confirm).setOnClickListener(listener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
