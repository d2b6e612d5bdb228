package com.evrinor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ShowActivity's "exit.welcome" receiver: the entry screen closes once the home screen is up.
 */
public class ExitWelcomeReceiver extends BroadcastReceiver {

    private final Activity host;

    public ExitWelcomeReceiver(Activity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.finish();
    }
}
