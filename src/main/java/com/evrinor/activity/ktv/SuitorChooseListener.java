package com.evrinor.activity.ktv;

import android.widget.TextView;

import com.evrinor.adapter.EatChooseMePersonAdapter;
import com.evrinor.bean.Suitor;

/** An applicant's choose button: a waiting one is chosen after a confirmation, a chosen one is chatted with. */
class SuitorChooseListener implements EatChooseMePersonAdapter.ChooseListener {
    private final MyReleaseKtvDetailActivity host;

    SuitorChooseListener(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onChoose(Suitor suitor, TextView textView) {
        if ("applied".equals(suitor.getStatus())) {
            host.showInviteTip(suitor);
        } else if ("accepted".equals(suitor.getStatus())) {
            host.openChat(suitor.getLoginId());
        }
    }
}
