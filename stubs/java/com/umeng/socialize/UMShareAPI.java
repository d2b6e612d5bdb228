/* Stand-in for Umeng share's UMShareAPI (not served): nothing is shared, so no result is for it. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** A share's result would arrive here; no share is ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
