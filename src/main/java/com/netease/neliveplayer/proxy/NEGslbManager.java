/*
 * Asks a load-balancing service for a pull address for a stream URL by posting the URL and SDK
 * parameters, then blocks the caller for up to TIME_OUT milliseconds. The caller's NEGslbOutParam
 * receives the result: the reply fills in retSDKParam and requestID, and may also set url and
 * cdnType. mResponded and timeOut, both guarded by mLock, coordinate the caller and the callbacks:
 * a reply that arrives before the wait skips it, and a reply that arrives after the wait has ended
 * is ignored. testConnectRoomServer separately probes the entries of mRoomServerArray over TCP,
 * one thread per attempt, advancing mIndex.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.NELogUtils;
import com.netease.neliveplayer.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class NEGslbManager {
    private static final String SDKPARAS = "sdkParas";
    private static final String PULL_URL = "pullUrl";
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

    private static final String GSLB_URL = "https://gslb.live.126.net/getpullurl";
    final static String TAG = NEGslbManager.class.getSimpleName();

    /**
     * Server URLs that testConnectRoomServer walks through; mIndex is the shared position in this
     * array.
     */
    JSONArray mRoomServerArray;
    int mIndex;
    private NEGslbOutParam mOutParam;
    final byte[] mLock = new byte[]{};
    /**
     * Set once makeRequest stops waiting; after that, roomHttpResponseParse and
     * testConnectRoomServer return without doing anything.
     */
    boolean timeOut = false;
    /**
     * Set by either callback under mLock, so makeRequest skips waiting when the reply came in
     * before it took the lock.
     */
    boolean mResponded = false;

    /**
     * Static and shared by all instances; a message is logged when mLogLevel is at or below the
     * message's level.
     */
    static int mLogLevel = 3;
    NELogUtils mNELogUtil;

    public void setInfo(int level, NELogUtils u) {
        mLogLevel = level;
        mNELogUtil = u;
    }

    public void makeRequest(String url, NEGslbOutParam outParam, Context context) {
        // The requested URL is filled in first, so it stays as the result when the reply has no
        // pull URL or never arrives.
        mOutParam = outParam;
        mOutParam.url = url;

        JSONObject jsonParam = new JSONObject();
        JSONObject jsonObjectSDKParam = NESDKParam.getRequestJSON(context,url);
        // A failed put is only printed; the request is still sent with whatever keys were added.
        try {
            jsonParam.put(PULL_URL, url);
            jsonParam.put(SDKPARAS, jsonObjectSDKParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged through Log.i regardless of mLogLevel.
        Log.i(TAG, "jsonParam = " + jsonParam);
        AsyncHttpURLConnection connection = new AsyncHttpURLConnection("POST", GSLB_URL, jsonParam.toString(), new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String error) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                    mNELogUtil.logUtil(NELP_LOG_ERROR, "test: in makeRequest, recv code is error: " + error, "error");
                }
                synchronized (mLock) {
                    // Marked as responded even on error, so a caller that has not started waiting
                    // yet skips the wait.
                    mResponded = true;
                    if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                        mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb onHttpError notify", "debug");
                    }
                    mLock.notify();
                }
            }

            @Override
            public void onHttpComplete(String roomHttpResponse) {
                roomHttpResponseParse(roomHttpResponse);
            }
        });
        // The flags are reset before send, so a callback from this request cannot run before the
        // reset and then have its flags erased.
        synchronized (mLock) {
            timeOut = false;
            mResponded = false;
        }
        connection.send();

        // wait for the response, at most TIME_OUT ms
        try {
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb request wait", "debug");
                }
                // Skips the wait when a callback already ran between send and this point.
                if (!mResponded) {
                    mLock.wait(TIME_OUT);
                }
                // From here on, a late roomHttpResponseParse returns without writing to mOutParam.
                timeOut = true;
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb request wait timeout: " + TIME_OUT, "debug");
                }
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The whole parse holds mLock, so it cannot overlap with the caller setting timeOut. With an
     * empty pullUrl and cdnType "CNC", cdnType becomes WANGSU and url stays as requested; with a
     * non-empty pullUrl and "Unknown", url is replaced and cdnType becomes SERVER_AUTO; with an
     * empty pullUrl and "Unknown", cdnType is left as it was.
     */
    final void roomHttpResponseParse(String httpResponse) {
        synchronized (mLock) {
        if (timeOut) {
            return;
        }
        mResponded = true;
        try {
            JSONObject httpJson = new JSONObject(httpResponse);
            mOutParam.retSDKParam = NESDKParam.getServerParam(httpJson);
            mOutParam.requestID = mOutParam.retSDKParam.requestID;
            if (StringUtil.isEmpty(mOutParam.retSDKParam.pullUrl)) {
                if ("CNC".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.WANGSU;
                } else if ("dnion".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.DILIAN;
                }
            } else {
                mOutParam.url = mOutParam.retSDKParam.pullUrl;
                if ("CNC".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.WANGSU;
                } else if ("dnion".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.DILIAN;
                } else if ("Unknown".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                }
            }
            // Taking mLock again while already holding it is allowed because Java monitors are
            // reentrant.
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb onHttpComplete notify", "debug");
                }
                mLock.notify();
            }
        } catch (Exception e) {
            if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                mNELogUtil.logUtil(NELP_LOG_ERROR, "parse gslb error: " + e.getMessage(), "error");
            }
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb onHttpComplete notify 2", "debug");
                }
                mLock.notify();
            }
        }
        }
    }

    /**
     * Each call starts a new thread that checks timeOut, then tries a TCP connect to the URL's
     * host and port with a 1000 ms limit while holding mLock. A successful connect notifies the
     * waiter; a failed one starts another call with the next entry of mRoomServerArray, and when
     * there are no more entries it notifies the waiter.
     */
    final void testConnectRoomServer(final String url, final String userToken) {
        new Thread() {
            @Override
            public void run() {
                Socket sk = null;
                try {
                    synchronized (mLock) {
                        // Stops probing once makeRequest has already stopped waiting.
                        if (timeOut) {
                            Log.d(TAG, "because timeout so gslb testRoomServer cancel  " + mIndex + " " + url);
                            return;
                        }
                        Log.d(TAG, "gslb testRoomServer " + mIndex + " " + url);
                        URI u = new URI(url);
                        // A URL without a port gives getPort() -1, so InetSocketAddress throws
                        // IllegalArgumentException, which the catch below treats as a failed
                        // probe.
                        InetSocketAddress address = new InetSocketAddress(u.getHost(), u.getPort());
                        sk = new Socket();
                        // mLock stays held for up to 1000 ms during the connect, which blocks
                        // roomHttpResponseParse and other probes meanwhile.
                        sk.connect(address, 1000);
                        if (sk.isConnected()) {
                            Log.d(TAG, "gslb testRoomServer success:  " + mIndex + " " + url);
                            mLock.notify();
                        } else {
                            if (mIndex < mRoomServerArray.length() - 1) {
                                // optString receives mIndex before the increment: with mIndex 0 it
                                // reads entry 0 and leaves mIndex at 1.
                                testConnectRoomServer(mRoomServerArray.optString(mIndex++), userToken);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "gslb testRoomServer timeout:  " + mIndex + " " + url);
                    // With an array of length 3, a failed probe moves on while mIndex is 0 or 1;
                    // at 2 it notifies the waiter instead.
                    if (mIndex < mRoomServerArray.length() - 1) {
                        testConnectRoomServer(mRoomServerArray.optString(mIndex++), userToken);
                    } else {
                        synchronized (mLock) {
                            mLock.notify();
                        }
                    }
                } finally {
                    // The socket is closed after every probe, whether it connected or failed.
                    if (sk != null) {
                        try {
                            sk.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }
}
