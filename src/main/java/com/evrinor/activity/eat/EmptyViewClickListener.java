package com.evrinor.activity.eat;

import android.view.View;

/** The empty view of "my eat applications": loads the list again. */
class EmptyViewClickListener implements View.OnClickListener {
    private final MyApplyEatActivity host;

    EmptyViewClickListener(MyApplyEatActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.loadEatList();
    }
}
