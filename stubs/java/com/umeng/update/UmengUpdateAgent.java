/*
 * Stand-in for the Umeng update SDK (com.umeng.update, discontinued and not served): there is no
 * update service to ask, so a check always finds the running version to be the newest.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

    /** Checks for a newer version now; with none to be had it says so. */
    public static void forceUpdate(Context context) {
        Toast.makeText(context.getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
