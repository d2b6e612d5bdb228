/*
 * Stand-in for the Netease NELivePlayer SDK (not served): a plain player. It takes an rtmp/http(s)
 * stream address, "prepares" on the main looper and then plays; nothing is decoded or drawn.
 * A path that is no stream address fails with an error.
 */
package com.netease.neliveplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NEMediaPlayer implements NELivePlayer {
    public static final String VERSION = "stand-in 1.0";
    public static final int ERROR_BAD_SOURCE = -10001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private SurfaceHolder display;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private int logLevel;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public String getVersion() {
        return VERSION;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || !path.matches("(?i)(rtmp|https?)://.+")) {
            throw new IOException("not a stream address: " + path);
        }
        this.path = path;
    }

    public String getDataSource() {
        return path;
    }

    /** The surface the picture would go to; the stand-in draws nothing on it. */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (path == null) {
                    if (errorListener != null) {
                        errorListener.onError(NEMediaPlayer.this, ERROR_BAD_SOURCE, 0);
                    }
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(NEMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        playing = prepared && !released;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
    }

    /** The stream ended: stops and tells the completion listener. */
    public void complete() {
        stop();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }
}
