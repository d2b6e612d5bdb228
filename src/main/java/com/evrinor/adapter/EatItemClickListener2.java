package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.movie.MyReleaseMovieDetailActivity;
import com.evrinor.bean.LastEatInfo;

/** A row of "my published movie dates": opens the date's management screen (applicants, accept, edit, close). */
class EatItemClickListener2 implements View.OnClickListener {
    private final LastEatInfo data;

    EatItemClickListener2(ReleaseMovieAdapter adapter, LastEatInfo data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), MyReleaseMovieDetailActivity.class);
        intent.putExtra("lastEatInfo", data);
        v.getContext().startActivity(intent);
    }
}
