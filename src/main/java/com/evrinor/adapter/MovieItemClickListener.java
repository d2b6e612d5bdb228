package com.evrinor.adapter;

import android.view.View;

import com.evrinor.bean.LastEatInfo;

/** A row of "my movie applications": opens the date's details. */
class MovieItemClickListener implements View.OnClickListener {
    private final ApplyMovieAdapter adapter;
    private final LastEatInfo info;

    MovieItemClickListener(ApplyMovieAdapter adapter, LastEatInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.openDetail(info);
    }
}
