package com.evrinor.activity.push;

/** Thirty seconds into the broadcast: the date tip goes away and the private messages are refreshed. */
class DelayedRefreshTask implements Runnable {

    private final MediaPreviewActivity host;

    DelayedRefreshTask(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.isFinishing()) {
            return;
        }
        if (host.lxTipPop != null && host.lxTipPop.isShowing()) {
            host.lxTipPop.dismiss();
        }
        new ChatRefreshRunnable(host).run();
    }
}
