/*
 * Opens the applicant-detail screen for the tapped row with the suitor, the host's date record and
 * a "movie" type marker. Unlike the KTV listener, it sends no meetingType extra.
 */
package com.evrinor.activity.movie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrinor.activity.eat.EatChooseMeDetailActivity;
import com.evrinor.bean.Suitor;

/** An applicant of the movie date: their details, where they can be chosen. */
class MovieItemClickListener2 implements AdapterView.OnItemClickListener {
    private final MyReleaseMovieDetailActivity host;

    MovieItemClickListener2(MyReleaseMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the list adapter, so it must be a Suitor or the cast throws.
        Suitor suitor = (Suitor) parent.getItemAtPosition(position);
        Intent intent = new Intent(host, EatChooseMeDetailActivity.class);
        intent.putExtra("suitor", suitor);
        intent.putExtra("lastEatInfo", host.eatInfo);
        intent.putExtra(EatChooseMeDetailActivity.TYPE_EXTRA, "movie");
        host.startActivity(intent);
    }
}
