package com.evrinor.fragment;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.LoginActivity;
import com.evrinor.utils.ToastUtils;

/** "我要K歌": publishing needs a login and a 优侣 ("isuu" Y); others are sent to log in or to apply for it. */
class ReleaseHeaderClickListener implements View.OnClickListener {
    private final KtvFragment host;

    ReleaseHeaderClickListener(KtvFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!host.isLoggedIn()) {
            ToastUtils.show("请先登录");
            Intent login = new Intent(host.getActivity(), LoginActivity.class);
            login.putExtra("details", 1);
            host.startActivity(login);
        } else if (!"Y".equals(host.keepData.getData("isuu"))) {
            host.promptBecome();
        } else {
            host.openReleaseKtv();
        }
    }
}
