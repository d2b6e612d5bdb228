/*
 * Keeps at most one progress dialog for each Context in a static map. A new status first dismisses
 * and removes the dialog already held for that context, then shows a non-cancellable dialog and
 * stores it. isShowing and dismiss look the dialog up by the same context, so callers must pass
 * the same Context object they passed to showWithStatus.
 */
package com.evrinor.widget;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A progress HUD with a status line, one at a time for each screen.
 */
public class SVProgressHUD {

    /**
     * Keyed by Context with weak keys, holding one dialog per screen.
     */
    private static final Map<Context, ProgressDialog> huds = new WeakHashMap<Context, ProgressDialog>();

    public static void showWithStatus(Context context, String status) {
        // Closing the old dialog first keeps a second call from leaving an earlier dialog on
        // screen with no way to close it.
        dismiss(context);
        ProgressDialog hud = new ProgressDialog(context);
        hud.setMessage(status);
        // Back and outside taps can't close it, so only dismiss(context) removes it.
        hud.setCancelable(false);
        hud.show();
        huds.put(context, hud);
    }

    public static boolean isShowing(Context context) {
        ProgressDialog hud = huds.get(context);
        return hud != null && hud.isShowing();
    }

    public static void dismiss(Context context) {
        ProgressDialog hud = huds.remove(context);
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
