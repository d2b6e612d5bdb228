package com.evrinor.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** A row of the date panel grows to its height; at the end it wraps its content and the mode buttons work again. */
class ShowAnimListener implements ValueAnimator.AnimatorUpdateListener {

    private final LiveReleaseLXPop pop;
    private final View view;
    private final int flag;

    ShowAnimListener(LiveReleaseLXPop pop, View view, int flag) {
        this.pop = pop;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (animation.getAnimatedFraction() >= 1f) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pop.tvModeSingle.setClickable(true);
            pop.tvModeMultiple.setClickable(true);
        } else {
            params.height = (Integer) animation.getAnimatedValue();
        }
        view.setLayoutParams(params);
    }
}
