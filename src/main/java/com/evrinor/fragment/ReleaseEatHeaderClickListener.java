package com.evrinor.fragment;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.LoginActivity;
import com.evrinor.utils.ToastUtils;

/** "我要约饭": publishing needs a login and a 优侣 ("isuu" Y); others are sent to log in or to apply for it. */
class ReleaseEatHeaderClickListener implements View.OnClickListener {
    private final EatFragment host;

    ReleaseEatHeaderClickListener(EatFragment host) {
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
            host.showBecomeDialog();
        } else {
            host.startRelease();
        }
    }
}
