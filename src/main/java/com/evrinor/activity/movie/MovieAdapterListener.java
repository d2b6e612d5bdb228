package com.evrinor.activity.movie;

import android.widget.TextView;

import com.evrinor.adapter.EatChooseMePersonAdapter;
import com.evrinor.bean.Suitor;

/** An applicant's choose button: a waiting one is chosen after a confirmation, a chosen one is chatted with. */
class MovieAdapterListener implements EatChooseMePersonAdapter.ChooseListener {
    private final MyReleaseMovieDetailActivity host;

    MovieAdapterListener(MyReleaseMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onChoose(Suitor suitor, TextView textView) {
        if ("applied".equals(suitor.getStatus())) {
            host.showApplyPopup(suitor, textView);
        } else if ("accepted".equals(suitor.getStatus())) {
            host.openChat(suitor.getLoginId());
        }
    }
}
