package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.evrinor.activity.ktv.MyReleaseKtvDetailActivity;
import com.evrinor.bean.LastEatInfo;

/**
 * A row of "my KTV dates": a published date opens its management screen
 * (MyReleaseKtvDetailActivity), an applied one the date's details (ApplyKtvAdapter.openDetail).
 */
class KtvItemClickListener implements View.OnClickListener {
    private final BaseExpandableListAdapter adapter;
    private final LastEatInfo info;

    KtvItemClickListener(BaseExpandableListAdapter adapter, LastEatInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter instanceof ApplyKtvAdapter) {
            ((ApplyKtvAdapter) adapter).openDetail(info);
            return;
        }
        Intent intent = new Intent(v.getContext(), MyReleaseKtvDetailActivity.class);
        intent.putExtra("lastEatInfo", info);
        v.getContext().startActivity(intent);
    }
}
