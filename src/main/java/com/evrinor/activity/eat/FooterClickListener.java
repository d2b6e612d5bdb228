package com.evrinor.activity.eat;

import android.view.View;

/** The footer of "my eat applications" ("点击重新加载"): loads the list again. */
class FooterClickListener implements View.OnClickListener {
    private final MyApplyEatActivity host;

    FooterClickListener(MyApplyEatActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.loadEatList();
    }
}
