package com.evrinor.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens screens of other parts of the app by name from the live screens: the recharge screen (the
 * wallet's ReChargeActivity) and a user's profile (DetailsActivity). When the screen is not there
 * the user is told so.
 */
public final class ScreenLinks {

    public static final String RECHARGE = "com.evrinor.activity.ReChargeActivity";
    public static final String DETAILS = "com.evrinor.activity.DetailsActivity";

    private ScreenLinks() {
    }

    public static boolean openRecharge(Context context) {
        return open(context, new Intent().setComponent(new ComponentName(context, RECHARGE)), "暂时无法充值");
    }

    public static boolean openDetails(Context context, String loginId, String targetId) {
        Intent intent = new Intent().setComponent(new ComponentName(context, DETAILS));
        intent.putExtra("loginId", loginId);
        intent.putExtra("targetId", targetId);
        return open(context, intent, "暂时无法查看资料");
    }

    private static boolean open(Context context, Intent intent, String unavailable) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, unavailable, Toast.LENGTH_SHORT).show();
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
