/* Stand-in for the Netease NELivePlayer SDK (not served): the player interface and its listeners. */
package com.netease.neliveplayer;

public interface NELivePlayer {
    interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    void setDataSource(String path) throws java.io.IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);
}
