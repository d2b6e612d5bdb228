package com.evrinor.fragment;

import com.evrinor.bean.Callback;

/** The KTV date list's reply (tty.myeat.list.get): handed to the page's handler with the page number it was asked for. */
class KtvListCallback extends Callback {
    private final KtvFragment host;
    private final int pageNo;

    KtvListCallback(KtvFragment host) {
        this.host = host;
        this.pageNo = host.pageNo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) {
        host.handler.obtainMessage(KtvHandler.REPLY, pageNo, 0, data).sendToTarget();
    }
}
