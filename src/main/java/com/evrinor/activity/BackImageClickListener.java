/*
 * A click listener bound to a UniversalImageActivity; any click on its view ends that activity
 * through finish.
 */
package com.evrinor.activity;

import android.view.View;

/** Closes the image viewer. */
class BackImageClickListener implements View.OnClickListener {
    private final UniversalImageActivity host;

    BackImageClickListener(UniversalImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
