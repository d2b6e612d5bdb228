package com.evrinor.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** A row of the date panel shrinks away; at the end it is gone (its height kept for showing it again) and the mode buttons work again. */
class HideAnimListener implements ValueAnimator.AnimatorUpdateListener {

    private final LiveReleaseLXPop pop;
    private final View view;
    private final int flag;

    HideAnimListener(LiveReleaseLXPop pop, View view, int flag) {
        this.pop = pop;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (animation.getAnimatedFraction() >= 1f) {
            view.setVisibility(View.GONE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pop.tvModeSingle.setClickable(true);
            pop.tvModeMultiple.setClickable(true);
        } else {
            params.height = (Integer) animation.getAnimatedValue();
        }
        view.setLayoutParams(params);
    }
}
