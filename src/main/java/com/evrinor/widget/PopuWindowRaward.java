package com.evrinor.widget;

import android.content.Context;
import android.widget.PopupWindow;

/** The square post's reward popup; the post screen keeps a field of this type and shows none. */
public class PopuWindowRaward extends PopupWindow {

    public PopuWindowRaward(Context context) {
        super(context);
    }
}
