/*
 * Sends a POST request, whose JSON body comes from NESDKParam.getRequestJSON, to a fixed endpoint
 * and blocks the calling thread until the reply is handled or TIME_OUT milliseconds pass. The HTTP
 * callbacks run separately and wake the waiting caller through mLock; a parsed reply is stored in
 * mOutParams, which makeRequest returns. An error or an unparsable reply leaves mOutParams
 * unchanged, so the caller gets the previous result, or null if none was ever parsed. All logging
 * goes through mNELogUtil and is gated by the static mLogLevel.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;

import com.netease.neliveplayer.NELogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NEDownTacticsManager {
    private static final String TAG = NEDownTacticsManager.class.getSimpleName();
    /**
     * Longest time in milliseconds that makeRequest waits for a reply.
     */
    private static final int TIME_OUT = 3000;

    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;
    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG   = 3;
    public static final int NELP_LOG_INFO    = 4;
    public static final int NELP_LOG_WARN    = 5;
    public static final int NELP_LOG_ERROR   = 6;
    public static final int NELP_LOG_FATAL   = 7;
    public static final int NELP_LOG_SILENT  = 8;

    private static final String S_URL = "http://sdkrules.live.126.net/sdk/metadata";

    /**
     * Static, so setInfo on any instance changes it for all instances; a message is logged when
     * mLogLevel is at or below its level, so 3 logs debug (3) and error (6) messages, while 6 logs
     * only errors.
     */
    static int mLogLevel = 3;
    private boolean timeOut = false;
    /**
     * Empty array used only as the monitor between the waiting caller and the HTTP callbacks.
     */
    final byte[] mLock = new byte[]{};
    /**
     * Written by roomHttpResponseParse before it notifies, and read by makeRequest after the wait
     * ends.
     */
    private NEServer2SDKParam mOutParams;

    NELogUtils mNELogUtil;

    public void setInfo(int level, NELogUtils u) {
        mLogLevel = level;
        mNELogUtil = u;
    }

    /**
     * Returns mOutParams as it stands when the wait ends, whether by notify or after TIME_OUT.
     */
    public NEServer2SDKParam makeRequest(String url, Context context) {
        JSONObject jsonParam = NESDKParam.getRequestJSON(context,url);

        AsyncHttpURLConnection connection = new AsyncHttpURLConnection("POST", S_URL, jsonParam.toString(), new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String error) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                    mNELogUtil.logUtil(NELP_LOG_ERROR, "test: in makeRequest, recv code is error: " + error, "error");
                }
                // An HTTP error wakes the caller early without touching mOutParams.
                synchronized (mLock) {
                    if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                        mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics onHttpError notify", "debug");
                    }
                    mLock.notify();
                }
            }

            @Override
            public void onHttpComplete(String roomHttpResponse) {
                roomHttpResponseParse(roomHttpResponse);
            }
        });
        connection.send();

        // wait for the response, at most TIME_OUT ms
        try {
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics request wait", "debug");
                }
                // Returns on the first notify or after 3000 ms, whichever comes first; both cases
                // continue the same way.
                mLock.wait(TIME_OUT);
                timeOut = true;
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics request wait timeout: " + TIME_OUT, "debug");
                }
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        return mOutParams;
    }

    /**
     * Parses the reply into mOutParams and then notifies, so the woken caller reads the new value;
     * if the JSON cannot be parsed, it still notifies so the caller stops waiting, and mOutParams
     * keeps its old value.
     */
    final void roomHttpResponseParse(String httpResponse) {
        try {
            JSONObject httpJson = new JSONObject(httpResponse);
            mOutParams = NESDKParam.getDownServerParam(httpJson);
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics onHttpComplete notify", "debug");
                }
                mLock.notify();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                mNELogUtil.logUtil(NELP_LOG_ERROR, "parse down tactics error: " + e.getMessage(), "error");
            }
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics onHttpComplete notify 2", "debug");
                }
                mLock.notify();
            }
        }
    }
}
