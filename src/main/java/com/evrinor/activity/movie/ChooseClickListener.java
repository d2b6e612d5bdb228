package com.evrinor.activity.movie;

import android.content.Intent;
import android.view.View;

import com.evrinor.base.AppController;

/**
 * "就看这部": the film and its cinema go to the movie date form (ReleaseMovieActivity's
 * ACTION_UPDATE_CINEMA), which comes back to the top with the cinema and film screens closed.
 */
class ChooseClickListener implements View.OnClickListener {
    private final MovieDetailsActivity host;

    ChooseClickListener(MovieDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent chosen = new Intent(ReleaseMovieActivity.ACTION_UPDATE_CINEMA);
        chosen.putExtra("movie", host.movie);
        chosen.putExtra("cinemaDetailsInfo", host.cinemaInfo);
        host.sendBroadcast(chosen);
        Intent back = new Intent(host, ReleaseMovieActivity.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        host.startActivity(back);
        AppController.getInstance().finishFlowActivities();
        host.finish();
    }
}
