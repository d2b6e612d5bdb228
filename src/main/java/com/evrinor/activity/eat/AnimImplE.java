package com.evrinor.activity.eat;

import android.animation.ValueAnimator;
import android.view.View;

/** Closes the time block step by step and hides it; the time toggles work again once it is shut. */
class AnimImplE implements ValueAnimator.AnimatorUpdateListener {
    private final ReleaseEatActivity host;
    private final View view;

    AnimImplE(ReleaseEatActivity host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (value > 0) {
            view.getLayoutParams().height = value;
            view.requestLayout();
        } else {
            view.setVisibility(View.GONE);
            host.tvSpecifiedTime.setClickable(true);
            host.tvNoLimitTime.setClickable(true);
        }
    }
}
