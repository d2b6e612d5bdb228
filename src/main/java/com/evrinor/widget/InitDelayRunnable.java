package com.evrinor.widget;

import android.view.View;

/**
 * Runs once the date panel has been laid out: takes the heights of the rows that the mode switch
 * animates (head count, sex, "TA pays") and hides the head-count row, which single mode starts without.
 */
class InitDelayRunnable implements Runnable {

    private final LiveReleaseLXPop pop;

    InitDelayRunnable(LiveReleaseLXPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.selectPersonNumHeight = height(pop.rlSelectPersonNum);
        pop.sexTypeHeight = height(pop.llSexType);
        pop.consumeTypeHeight = height(pop.llConsumeTypeTa);
        pop.rlSelectPersonNum.setVisibility(View.GONE);
    }

    private static int height(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
