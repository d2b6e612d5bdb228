package com.evrinor.bean;

/** One past broadcast of a channel (tty.netease.time.sort): start and end (ms) and the gifts received (fen). */
public class LiveHistoryInfo {
    private long start;
    private long latest;
    private String amount;

    public long getStart() {
        return start;
    }

    public long getLatest() {
        return latest;
    }

    public String getAmount() {
        return amount;
    }
}
