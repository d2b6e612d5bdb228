package com.evrinor.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evrinor.base.AppController;

/**
 * Short toasts from anywhere, on the application context. A call from a background thread is
 * posted to the main thread; a new message replaces the one still showing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg);
                }
            });
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    private static void showNow(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppController.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
