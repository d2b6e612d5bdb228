package com.evrinor.activity.movie;

import android.view.View;

/** The footer of "my published movie dates" ("点击重新加载"): loads the list again. */
class FooterLoadClickListener2 implements View.OnClickListener {
    private final MyReleasedMovieActivity host;

    FooterLoadClickListener2(MyReleasedMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.loadPage();
    }
}
