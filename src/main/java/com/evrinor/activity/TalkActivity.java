package com.evrinor.activity;

import android.os.Bundle;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;

/**
 * The user agreement, opened from registration and the about page.
 */
public class TalkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
    }

    @Override
    protected void onSetView() {
        setTitle(true, getString(R.string.talk_title), 1);
    }
}
