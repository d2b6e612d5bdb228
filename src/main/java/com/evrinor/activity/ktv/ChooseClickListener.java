package com.evrinor.activity.ktv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** "去这家": the shown KTV goes back to the screen that opened the details, which closes. */
class ChooseClickListener implements View.OnClickListener {
    private final KtvDetailActivity host;

    ChooseClickListener(KtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.restaurantInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("restaurantInfo", host.restaurantInfo);
        host.setResult(Activity.RESULT_OK, intent);
        host.finish();
    }
}
