/*
 * Each addHeart call pins a new HeartView to the bottom-right corner, tinted with one of five
 * colours picked at random. A 2.5-second flight then makes it grow, drift sideways, rise and fade
 * all at once, and at the end the view is removed on a later turn of the message loop. The counter
 * only grows, so it counts every heart ever added, not those still on screen.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evrinor.R;

import java.util.Random;

/** The likes of a live room: each like floats a tinted heart up from the bottom right. */
public class HeartLayout extends RelativeLayout {

    private static final int[] COLORS = {Color.rgb(255, 90, 125), Color.rgb(255, 193, 7), Color.rgb(76, 175, 80),
            Color.rgb(33, 150, 243), Color.rgb(156, 39, 176)};
    private static final long FLOAT_MILLIS = 2500;
    private final Random random = new Random();
    private int hearts;

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Floats one heart; it leaves the layout when its flight ends. */
    public void addHeart() {
        final HeartView heart = new HeartView(getContext());
        heart.setHeartResources(COLORS[random.nextInt(COLORS.length)], R.drawable.heart0, R.drawable.heart1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(heart, params);
        hearts++;

        AnimationSet flight = new AnimationSet(true);
        // Grows from 40% to full size about the heart's bottom centre, so it swells up out of the
        // corner.
        flight.addAnimation(new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f));
        // nextFloat() lies in [0, 1), so drift lies in [-1, 1): 0.75 gives 0.5, a final shift of
        // half the heart's own width to the right, and 0.25 gives the same to the left.
        float drift = (random.nextFloat() - 0.5f) * 2f;
        // Vertically it ends 0.8 of the parent's height above its start, so on a 1000-pixel-tall
        // layout the heart rises 800 pixels.
        flight.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, drift,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -0.8f));
        flight.addAnimation(new AlphaAnimation(1f, 0f));
        // The set's duration applies to all three children, so they start and end together.
        flight.setDuration(FLOAT_MILLIS);
        flight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the child list does not change during the draw pass that
                // reports the end of the animation.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        heart.setVisibility(View.VISIBLE);
        heart.startAnimation(flight);
    }

    /** How many hearts were added since the layout was made. */
    public int getHeartCount() {
        return hearts;
    }
}
