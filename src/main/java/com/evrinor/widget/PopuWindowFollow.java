/*
 * Builds a confirm question from popuwindow_follow and shows the caller's message text. Cancel and
 * confirm share the caller's listener, which tells them apart by view id. Neither button closes
 * the popup here; the listener must.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;

/**
 * A question with cancel (R.id.follow_cancel) and confirm (R.id.follow_confirm); both go to the
 * caller's listener, which closes the popup.
 */
public class PopuWindowFollow extends PopupWindow {

    public PopuWindowFollow(Context context, View.OnClickListener itemsOnClick, String message) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_follow, null);
        ((TextView) view.findViewById(R.id.follow_text)).setText(message);
        view.findViewById(R.id.follow_cancel).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.follow_confirm).setOnClickListener(itemsOnClick);
        setContentView(view);
        // Sizes to its content in both directions rather than to the screen.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
