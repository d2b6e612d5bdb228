/* Stand-in for the Netease LSMediaCapture live push SDK (not served): where the capture reports its events (MSG_* codes). */
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int message, Object param);
}
