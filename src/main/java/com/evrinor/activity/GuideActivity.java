package com.evrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrinor.R;

/**
 * The first-launch guide; WelcomeActivity opens it once, and it goes on to ShowActivity, the
 * login / register entry.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        sendBroadcast(new Intent("exit.welcome"));
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, ShowActivity.class));
                finish();
            }
        });
    }
}
