/*
 * Starts the applicant-detail screen for the tapped row, handing it the suitor, the host's current
 * date record, a "ktv" type marker and the date's aggregation value as meetingType.
 */
package com.evrinor.activity.ktv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrinor.activity.eat.EatChooseMeDetailActivity;
import com.evrinor.bean.Suitor;

/** An applicant of the KTV date: their details, where they can be chosen. */
class SuitorItemClickListener implements AdapterView.OnItemClickListener {
    private final MyReleaseKtvDetailActivity host;

    SuitorItemClickListener(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the list's adapter, so it must be a Suitor or the cast throws.
        Suitor suitor = (Suitor) parent.getItemAtPosition(position);
        Intent intent = new Intent(host, EatChooseMeDetailActivity.class);
        intent.putExtra("suitor", suitor);
        intent.putExtra("lastEatInfo", host.currentEatInfo);
        intent.putExtra(EatChooseMeDetailActivity.TYPE_EXTRA, "ktv");
        intent.putExtra("meetingType", host.currentEatInfo.getAggregation());
        host.startActivity(intent);
    }
}
