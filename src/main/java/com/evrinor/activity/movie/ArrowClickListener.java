/*
 * Toggles the plot text between folded and full height and turns the arrow to match.
 */
package com.evrinor.activity.movie;

import android.view.View;

/** The plot's arrow: the whole plot, or three lines again. */
class ArrowClickListener implements View.OnClickListener {
    static final int FOLDED_LINES = 3;

    private final MovieDetailsActivity host;
    private boolean open;

    ArrowClickListener(MovieDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // open starts false, so the first tap removes the line limit and turns the arrow 180
        // degrees.
        open = !open;
        host.tvPlot.setMaxLines(open ? Integer.MAX_VALUE : FOLDED_LINES);
        host.iv_jiantou.setRotation(open ? 180 : 0);
    }
}
