package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.ktv.KtvDetailActivity;
import com.evrinor.bean.LastEatInfo;

/** A KTV date row's KTV name: opens the KTV's details, without the choose button. */
class RestaurantClickListener2 implements View.OnClickListener {
    private final LastEatInfo info;

    RestaurantClickListener2(KtvAdapter adapter, LastEatInfo info) {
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
