package com.evrinor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrinor.R;

/**
 * App-wide "please wait" dialog with a spinner and a message; one at a time, opened and closed
 * through static calls.
 */
public class LoadingDialog2 {

    private static Dialog dialog;
    private static Context owner;

    private LoadingDialog2() {
    }

    /**
     * Shows the dialog for context with message, closing any one still open. Back closes it; an
     * outside tap does not.
     */
    public static void show(Context context, String message) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog2, null);
        TextView messageView = (TextView) view.findViewById(R.id.tv_loading2_message);
        if (message != null) {
            messageView.setText(message);
        }
        d.setContentView(view);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(false);
        d.show();
        dialog = d;
        owner = context;
    }

    /** True while a dialog opened for context is on screen. */
    public static boolean isShowing(Context context) {
        return dialog != null && owner == context && dialog.isShowing();
    }

    /** Closes the dialog if it was opened for context. */
    public static void dismiss(Context context) {
        if (owner == context) {
            dismiss();
        }
    }

    /** Closes whichever dialog is open; does nothing when none is. */
    public static void dismiss() {
        Dialog d = dialog;
        dialog = null;
        owner = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // The host window is already gone (activity destroyed); nothing is left to close.
            }
        }
    }
}
