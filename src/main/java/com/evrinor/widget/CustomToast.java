package com.evrinor.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that is replaced, not queued, when the next one comes; duration in milliseconds.
 */
public class CustomToast {

    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Same as {@link #showToast}; the release screens call it by this name. */
    public static void show(Context context, String text, int duration) {
        showToast(context, text, duration);
    }
}
