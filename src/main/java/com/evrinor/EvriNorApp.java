package com.evrinor;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * The app's Application base; its static toast is what the live popups call.
 */
public class EvriNorApp extends Application {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
