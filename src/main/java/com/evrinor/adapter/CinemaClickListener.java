package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.movie.CinemaDetailsActivity;
import com.evrinor.bean.LastEatInfo;

/** The cinema of a published movie date: opens the cinema and the films it shows. */
class CinemaClickListener implements View.OnClickListener {
    private final LastEatInfo info;

    CinemaClickListener(ReleaseMovieAdapter adapter, LastEatInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), CinemaDetailsActivity.class);
        intent.putExtra("type", CinemaDetailsActivity.TYPE_LAST_EAT);
        intent.putExtra("lastEatInfo", info);
        v.getContext().startActivity(intent);
    }
}
