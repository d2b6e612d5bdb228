package com.evrinor.activity.eat;

import android.view.Gravity;
import android.view.View;

import com.evrinor.widget.ConfirmPopup;

/** "与TA共享…": asked to confirm (telling of the flowers the applicant brings), then the applicant is chosen. */
class ChooseTaClickListener implements View.OnClickListener {
    private final EatChooseMeDetailActivity host;

    ChooseTaClickListener(EatChooseMeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String message = host.hasFlowers() ? "选择TA参加你的侣行，你将获得TA赠送的鲜花" : "选择TA参加你的侣行";
        new ConfirmPopup(host, new ConfirmPopup.OnConfirmItemClickListener() {
            @Override
            public void onConfirmItemClick() {
                host.acceptApplicant(host.suitor.getLoginId());
            }
        }, message).showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
