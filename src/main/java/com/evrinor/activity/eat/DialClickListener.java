/*
 * Opens the phone dialer for a restaurant. A missing tel or the literal "[]" shows a toast
 * instead. Otherwise only the first of the semicolon-separated numbers is dialed, trimmed of
 * spaces.
 */
package com.evrinor.activity.eat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evrinor.bean.RestaurantInfo;
import com.evrinor.widget.CustomToast;

/** The phone button: the dialer with the restaurant's (first) number. */
class DialClickListener implements View.OnClickListener {
    private final RestaurantDetailActivity host;
    private final RestaurantInfo info;

    DialClickListener(RestaurantDetailActivity host, RestaurantInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        String tel = info.getTel();
        if (TextUtils.isEmpty(tel) || "[]".equals(tel)) {
            CustomToast.showToast(host, "暂无电话", 1000);
            return;
        }
        // For example "010-1234; 010-5678" dials "tel:010-1234". ACTION_DIAL only fills in the
        // dialer and places no call.
        host.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.split(";")[0].trim())));
    }
}
