package com.evrinor.activity.movie;

import android.content.Intent;
import android.view.View;

import com.evrinor.bean.LastEatInfo;

/** The publisher's avatar: opens their profile (DetailsActivity, by name: it comes with the find area). */
class AvatarClickListener implements View.OnClickListener {
    static final String PROFILE = "com.evrinor.activity.DetailsActivity";

    private final LastMovieDetailActivity host;
    private final LastEatInfo info;

    AvatarClickListener(LastMovieDetailActivity host, LastEatInfo info) {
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
