package com.evrinor.activity.eat;

import android.content.Intent;
import android.view.View;

import com.evrinor.bean.LastEatInfo;

/** The publisher's avatar: opens their profile (DetailsActivity, by name: it comes with the find area). */
class HeadClickListener2 implements View.OnClickListener {
    static final String PROFILE = "com.evrinor.activity.DetailsActivity";

    private final LastEatDetailActivity host;
    private final LastEatInfo info;

    HeadClickListener2(LastEatDetailActivity host, LastEatInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(host, PROFILE);
        intent.putExtra("targetId", info.getLoginId());
        host.startActivity(intent);
    }
}
