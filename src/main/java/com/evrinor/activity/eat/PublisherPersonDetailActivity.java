package com.evrinor.activity.eat;

import android.os.Bundle;

import com.evrinor.bean.LastEatInfo;

/**
 * An applicant's details as the publisher opens them from the applicant list
 * (MyReleaseEatDetailActivity: "suitor", the publisher's "sex", the date's "eatId"): the
 * applicant screen EatChooseMeDetailActivity for that eat date.
 */
public class PublisherPersonDetailActivity extends EatChooseMeDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LastEatInfo eat = new LastEatInfo();
        eat.setId(getIntent().getIntExtra("eatId", 0));
        eat.setType("eat");
        getIntent().putExtra("lastEatInfo", eat);
        getIntent().putExtra(TYPE_EXTRA, "eat");
        super.onCreate(savedInstanceState);
    }
}
