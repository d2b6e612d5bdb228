/*
 * Builds the "can't log in" sheet from pop_login. The SMS-code and reset-password rows share the
 * caller's listener, which tells them apart by view id and must dismiss the popup itself. The
 * cancel row closes the popup on its own and does not reach the caller.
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
 * LoginActivity's "can't log in" choices: log in with an SMS code, or reset the password.
 */
public class PopWindowLogin extends PopupWindow {

    public PopWindowLogin(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_login, null);
        view.findViewById(R.id.pop_login_code).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pop_login_retrieve).setOnClickListener(itemsOnClick);
        // Cancel only closes the popup; the caller is never told, so it can't tell a cancel from a
        // tap outside.
        view.findViewById(R.id.pop_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
