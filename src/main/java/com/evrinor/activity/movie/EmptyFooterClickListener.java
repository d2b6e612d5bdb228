package com.evrinor.activity.movie;

import android.view.View;

/** The empty view of "my movie applications": loads the list again. */
class EmptyFooterClickListener implements View.OnClickListener {
    private final MyApplyMovieActivity host;

    EmptyFooterClickListener(MyApplyMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.loadEatPage();
    }
}
