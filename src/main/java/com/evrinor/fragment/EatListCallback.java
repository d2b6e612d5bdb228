package com.evrinor.fragment;

import com.evrinor.bean.Callback;

/** The eat date list's reply (tty.myeat.list.get): handed to the page's handler with the page number it was asked for. */
class EatListCallback extends Callback {
    private final EatFragment host;
    private final int pageNo;

    EatListCallback(EatFragment host) {
        this.host = host;
        this.pageNo = host.pageNo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) {
        host.handler.obtainMessage(EatHandler.REPLY, pageNo, 0, data).sendToTarget();
    }
}
