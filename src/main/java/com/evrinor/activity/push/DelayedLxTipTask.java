package com.evrinor.activity.push;

/** Ten seconds into the broadcast: unless the host has opened it, the tip points at the date button. */
class DelayedLxTipTask implements Runnable {

    private final MediaPreviewActivity host;

    DelayedLxTipTask(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.lxTipShown && !host.isFinishing() && !host.inBackground) {
            host.lxTipShown = true;
            host.lxTipPop.showTip(host.iv_lx);
        }
    }
}
