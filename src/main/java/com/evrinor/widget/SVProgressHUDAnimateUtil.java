/*
 * Maps a HUD gravity to the slide or fade animation resource used for showing or hiding it.
 */
package com.evrinor.widget;

import android.view.Gravity;

import com.evrinor.R;

public class SVProgressHUDAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only exact TOP, CENTER or BOTTOM values match. Combined flags such as
        // TOP|CENTER_HORIZONTAL fall to the default branch, so the caller receives INVALID (-1).
        int animID = INVALID;
        switch (gravity) {
            case Gravity.TOP:
                animID = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                break;

            case Gravity.CENTER:
                animID = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                break;

            case Gravity.BOTTOM:
                animID = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                break;

            default:
                break;
        }
        return animID;
    }
}
