package com.evrinor.activity;

import android.os.Bundle;

import com.evrinor.activity.movie.LastMovieDetailActivity;

/**
 * A movie date opened from its cinema in the movie list (CineAdapter: "eat_info"): the date's
 * details screen, LastMovieDetailActivity.
 */
public class CinemaInfoActivity extends LastMovieDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("lastEatInfo", getIntent().getSerializableExtra("eat_info"));
        super.onCreate(savedInstanceState);
    }
}
