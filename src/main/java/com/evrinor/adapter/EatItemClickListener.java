package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.eat.MyReleaseEatDetailActivity;
import com.evrinor.bean.LastEatInfo;

/** A row of "my published eat dates": opens the date's management screen (applicants, accept, edit, close). */
class EatItemClickListener implements View.OnClickListener {
    private final LastEatInfo eat;

    EatItemClickListener(ReleaseEatAdapter adapter, LastEatInfo eat) {
        this.eat = eat;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), MyReleaseEatDetailActivity.class);
        intent.putExtra("lastEatInfo", eat);
        v.getContext().startActivity(intent);
    }
}
