package com.evrinor.activity.eat;

import android.content.Intent;
import android.view.View;

/** The applicant's avatar: opens their profile (DetailsActivity, by name: it comes with the find area). */
class HeadClickListener implements View.OnClickListener {
    private final EatChooseMeDetailActivity host;

    HeadClickListener(EatChooseMeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(host, HeadClickListener2.PROFILE);
        intent.putExtra("targetId", host.suitor.getLoginId());
        host.startActivity(intent);
    }
}
