// Stand-in for Umeng share (com.umeng.socialize, not served).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The share SDK's entry; a screen hands it the results of the share apps' screens. */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No share app screen is ever started here, so no result is one of the SDK's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
