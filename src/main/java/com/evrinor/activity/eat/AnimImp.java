package com.evrinor.activity.eat;

import android.animation.ValueAnimator;
import android.view.View;

/** Opens the time block step by step to its height; the time toggles work again once it is open. */
class AnimImp implements ValueAnimator.AnimatorUpdateListener {
    private final ReleaseEatActivity host;
    private final View view;
    private final int height;

    AnimImp(ReleaseEatActivity host, View view, int height) {
        this.host = host;
        this.view = view;
        this.height = height;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.requestLayout();
        if (value >= height) {
            host.tvSpecifiedTime.setClickable(true);
            host.tvNoLimitTime.setClickable(true);
        }
    }
}
