package com.evrinor.utils;

import android.content.Context;

/**
 * Status bar measures.
 */
public class StatusBarUtils {

    /** Height of the system status bar in pixels, or 0 when the system defines none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
