/*
 * Builds the logout question from pop_back. The logout and cancel buttons share the caller's
 * listener, which tells them apart by view id. Neither button closes the popup here, so the caller
 * must dismiss it.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrinor.R;

/**
 * The logout question: log out (R.id.pop_back) or cancel (R.id.pop_back_cancel), both to the
 * caller's listener.
 */
public class PopWindowBack extends PopupWindow {

    public PopWindowBack(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_back, null);
        view.findViewById(R.id.pop_back).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pop_back_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Spans the full width but only the content's height, with a coloured background drawable
        // behind it.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
