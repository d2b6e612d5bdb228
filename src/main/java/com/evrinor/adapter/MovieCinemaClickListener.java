package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.movie.CinemaDetailsActivity;
import com.evrinor.bean.LastEatInfo;

/** The cinema of a movie date applied to: opens the cinema and the films it shows. */
class MovieCinemaClickListener implements View.OnClickListener {
    private final LastEatInfo info;

    MovieCinemaClickListener(ApplyMovieAdapter adapter, LastEatInfo info) {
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
