package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.evrinor.activity.ktv.KtvDetailActivity;
import com.evrinor.bean.LastEatInfo;

/** The KTV name in "my KTV dates" (applied or published): opens the KTV's details, without the choose button. */
class KtvRestaurantClickListener implements View.OnClickListener {
    private final LastEatInfo info;

    KtvRestaurantClickListener(BaseExpandableListAdapter adapter, LastEatInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), KtvDetailActivity.class);
        intent.putExtra("hide_btn", true);
        intent.putExtra("shopId", info.getPoisId());
        v.getContext().startActivity(intent);
    }
}
