package com.evrinor.activity.eat;

import org.feezu.liuli.timeselector.TimeSelector;

/** The start time picked: shown and kept; the end time, picked against the old start, is cleared. */
class StartTimeResultHandler implements TimeSelector.ResultHandler {
    private final ReleaseEatActivity host;

    StartTimeResultHandler(ReleaseEatActivity host) {
        this.host = host;
    }

    @Override
    public void handle(String time) {
        host.startTime = time;
        host.tvStartTime.setText(time);
        host.endTime = "";
        host.tvEndTime.setText("请选择时间");
    }
}
