/*
 * Opens the dialer rather than placing the call, so no call permission is needed, using the first
 * number in the KTV's tel field.
 */
package com.evrinor.activity.ktv;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evrinor.bean.RestaurantInfo;
import com.evrinor.widget.CustomToast;

/** The phone button: the dialer with the KTV's (first) number. */
class DialClickListener implements View.OnClickListener {
    private final KtvDetailActivity host;
    private final RestaurantInfo info;

    DialClickListener(KtvDetailActivity host, RestaurantInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        String tel = info.getTel();
        // An empty field or the literal "[]" counts as no number. Example: "123;456" splits on
        // ";", and "123", trimmed, is the number dialled.
        if (TextUtils.isEmpty(tel) || "[]".equals(tel)) {
            CustomToast.showToast(host, "暂无电话", 1000);
            return;
        }
        host.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.split(";")[0].trim())));
    }
}
