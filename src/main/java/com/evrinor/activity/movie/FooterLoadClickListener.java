package com.evrinor.activity.movie;

import android.view.View;

/** The footer of "my movie applications" ("点击重新加载"): loads the list again. */
class FooterLoadClickListener implements View.OnClickListener {
    private final MyApplyMovieActivity host;

    FooterLoadClickListener(MyApplyMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.loadEatPage();
    }
}
