package com.evrinor.activity.ktv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrinor.widget.CustomToast;

/** SHOW: the KTV is loaded, shown and faded in. FAILED: it could not be loaded. Either way the spinner stops. */
class DetailHandler extends Handler {
    static final int SHOW = 1, FAILED = -1;

    private final KtvDetailActivity host;

    DetailHandler(KtvDetailActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.refreshLayout.setRefreshing(false);
        if (msg.what == SHOW && host.restaurantInfo != null) {
            host.bindRestaurant(host.restaurantInfo);
            host.showContent();
        } else {
            CustomToast.showToast(host, "KTV信息加载失败", 1000);
        }
    }
}
