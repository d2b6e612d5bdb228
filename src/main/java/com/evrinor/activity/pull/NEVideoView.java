/*
 * Wraps a NEMediaPlayer in a SurfaceView. The surface is bound to the player when it is created,
 * setVideoPath loads an address and prepares it asynchronously, and start plays only once
 * preparation is done. Two flags carry state between these calls: prepared records that onPrepared
 * has fired, and startWanted records a start request so that a start made before preparation
 * finishes is carried out in onPrepared. pause and release clear that request.
 */
package com.evrinor.activity.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.io.IOException;

/**
 * The viewer's video surface over the Netease player: it opens the stream address, shows the
 * buffering view until the player is prepared, then plays (once started).
 */
public class NEVideoView extends SurfaceView {

    /**
     * One player per view, created with it; the field is final, so after release the view never
     * gets another player.
     */
    private final NEMediaPlayer player = new NEMediaPlayer();
    private View bufferingIndicator;
    private NELivePlayer.OnCompletionListener completionListener;
    private NELivePlayer.OnErrorListener errorListener;
    /**
     * Reset by setVideoPath and set only in onPrepared; start plays at once only while this is
     * true.
     */
    private boolean prepared;
    /**
     * Set by start and cleared by pause and release, so a pause before preparation finishes keeps
     * onPrepared from starting playback.
     */
    private boolean startWanted;
    private boolean hardwareDecoder;
    private boolean pauseInBackground;
    private int bufferStrategy;
    private int scalingMode;
    private String mediaType;
    private String path;

    public NEVideoView(Context context) {
        super(context);
        attachSurface();
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachSurface();
    }

    private void attachSurface() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Binds the player's output to the surface each time the surface is created.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    /** 0: live stream (low delay); 1: on demand. */
    public void setBufferStrategy(int strategy) {
        bufferStrategy = strategy;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaType(String type) {
        mediaType = type;
    }

    public void setHardwareDecoder(boolean hardware) {
        hardwareDecoder = hardware;
    }

    public void setPauseInBackground(boolean pause) {
        pauseInBackground = pause;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        completionListener = listener;
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        errorListener = listener;
        player.setOnErrorListener(listener);
    }

    /** Opens the stream address; a bad address reports an error to the error listener. */
    public void setVideoPath(String path) {
        this.path = path;
        // Cleared before the new source is set, so a start call during loading waits for the new
        // onPrepared instead of playing at once.
        prepared = false;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // prepareAsync below reports it to the error listener
        }
        player.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                prepared = true;
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                // A start requested during preparation takes effect here. For example,
                // setVideoPath, start, onPrepared plays, but setVideoPath, start, pause,
                // onPrepared does not.
                if (startWanted) {
                    player.start();
                }
            }
        });
        player.prepareAsync();
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWanted = false;
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void release() {
        startWanted = false;
        player.release();
    }

    /** The player under the view. */
    public NEMediaPlayer getPlayer() {
        return player;
    }
}
