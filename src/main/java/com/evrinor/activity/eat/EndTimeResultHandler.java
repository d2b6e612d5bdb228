/*
 * Stores the end time string chosen in the TimeSelector on the release screen and shows that same
 * string in its end time label.
 */
package com.evrinor.activity.eat;

import org.feezu.liuli.timeselector.TimeSelector;

/** The end time picked: shown and kept. */
class EndTimeResultHandler implements TimeSelector.ResultHandler {
    private final ReleaseEatActivity host;

    EndTimeResultHandler(ReleaseEatActivity host) {
        this.host = host;
    }

    @Override
    public void handle(String time) {
        host.endTime = time;
        host.tvEndTime.setText(time);
    }
}
