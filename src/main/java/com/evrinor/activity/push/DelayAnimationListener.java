/*
 * Drives the countdown before streaming: each animation end lowers the host's delaySeconds, then
 * either replays the animation or hides the number and starts the stream.
 */
package com.evrinor.activity.push;

import android.view.View;
import android.view.animation.Animation;

/** One second of the countdown ended: the next number, or at zero the stream starts. */
class DelayAnimationListener implements Animation.AnimationListener {

    private final MediaPreviewActivity host;

    DelayAnimationListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.tv_delay_time.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.delaySeconds--;
        // Starting from 3, the ends bring it to 2 and 1 (each replays), then 0 starts streaming:
        // three animations in all.
        if (host.delaySeconds > 0) {
            host.playDelayAnimation();
        } else {
            host.tv_delay_time.setVisibility(View.GONE);
            host.startLiveStreaming();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
