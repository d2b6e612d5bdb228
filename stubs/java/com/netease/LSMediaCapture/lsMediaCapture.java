/*
 * Stand-in for the Netease LSMediaCapture live push SDK (not served): a plain camera and pusher.
 * Nothing is captured or sent; it keeps the state the calls set (preview, stream, camera, flash,
 * filter, music) and reports to its lsMessageHandler on the main looper as the SDK does:
 * MSG_START_LIVESTREAMING_FINISHED (23) once streaming starts on an initialised rtmp address,
 * MSG_INIT_LIVESTREAMING_OUTFILE_ERROR (0) when it starts without one, MSG_STOP_LIVESTREAMING_FINISHED
 * (25) when it stops, and the statistics (35) after starting. Like Netease's servers it tells the
 * channel's backend when the stream at the push address starts and stops: a form POST of cid and
 * state (pushing / stopped) to http://<the push address's host>/netease/stream.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class lsMediaCapture {
    public static final int MSG_INIT_LIVESTREAMING_OUTFILE_ERROR = 0;
    public static final int MSG_START_LIVESTREAMING_FINISHED = 23;
    public static final int MSG_STOP_LIVESTREAMING_FINISHED = 25;
    public static final int MSG_GET_STATICS_INFO = 35;

    /** Push statistics. */
    public static class Statistics {
        public int videoEncodeFrameRate;
        public int videoEncodeBitRate;
        public int audioEncodeBitRate;
        public int totalRealSendBitRate;
    }

    /** The push parameters; its parts are made with {@code ctx.new Part()} as the SDK's are. */
    public class LSLiveStreamingParaCtx {
        public HardWareEncEnable eHaraWareEncType;
        public OutputFormatType eOutFormatType;
        public OutputStreamType eOutStreamType;
        public LSAudioParaCtx sLSAudioParaCtx;
        public LSVideoParaCtx sLSVideoParaCtx;
        public LSQoSParaCtx sLSQoSParaCtx;

        public class HardWareEncEnable {
            public boolean hardWareEncEnable;
        }

        public class OutputFormatType {
            public int outputFormatType;
        }

        /** 0 audio only, 1 video only, 2 audio and video. */
        public class OutputStreamType {
            public int outputStreamType;
        }

        public class LSAudioParaCtx {
            public int samplerate;
            public int bitrate;
            public int frameSize;
            public int audioEncoding;
            public int channelConfig;
            public LSAudioCodecType codec;

            public class LSAudioCodecType {
                public int audioCODECType;
            }
        }

        public class LSVideoParaCtx {
            public int fps;
            public int width;
            public int height;
            public int bitrate;
            public LSVideoCodecType codec;
            public CameraPosition cameraPosition;
            public CameraOrientation interfaceOrientation;

            public class LSVideoCodecType {
                public int videoCODECType;
            }

            /** 0 back, 1 front. */
            public class CameraPosition {
                public int cameraPosition;
            }

            public class CameraOrientation {
                public int interfaceOrientation;
            }
        }

        public class LSQoSParaCtx {
            public int qosType;
        }
    }

    private final lsMessageHandler messageHandler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int videoWidth;
    private final int videoHeight;
    private String url;
    private LSLiveStreamingParaCtx paraCtx;
    private boolean previewing;
    private boolean streaming;
    private boolean videoPaused;
    private boolean audioPaused;
    private boolean frontCamera = true;
    private boolean flashOn;
    private int zoom;
    private GPUImageFilter filter;
    private int filterStrength;
    private int mixIntensity;
    private int audioRouteMode;
    private String music;
    private boolean musicPlaying;
    private boolean released;

    public lsMediaCapture(lsMessageHandler handler, Context context, int videoWidth, int videoHeight, boolean useSurfaceView) {
        this.messageHandler = handler;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    private void report(final int message, final Object param) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    messageHandler.handleMessage(message, param);
                }
            }
        });
    }

    // ---- preview ----

    public void startVideoPreview(lsSurfaceView view, int cameraPosition) {
        previewing = true;
        frontCamera = cameraPosition == 1;
    }

    public void startVideoPreviewOpenGL(GLSurfaceView view, int cameraPosition) {
        previewing = true;
        frontCamera = cameraPosition == 1;
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public void resumeVideoPreview() {
        previewing = true;
    }

    public void destroyVideoPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    // ---- stream ----

    /** True when url is an rtmp push address. */
    public boolean initLiveStream(String url, LSLiveStreamingParaCtx paraCtx) {
        this.paraCtx = paraCtx;
        if (url == null || !url.startsWith("rtmp://")) {
            this.url = null;
            return false;
        }
        this.url = url;
        return true;
    }

    public void startLiveStreaming() {
        if (url == null) {
            report(MSG_INIT_LIVESTREAMING_OUTFILE_ERROR, null);
            return;
        }
        streaming = true;
        notifyStream("pushing");
        report(MSG_START_LIVESTREAMING_FINISHED, null);
        Statistics statistics = new Statistics();
        if (paraCtx != null && paraCtx.sLSVideoParaCtx != null) {
            statistics.videoEncodeFrameRate = paraCtx.sLSVideoParaCtx.fps;
            statistics.videoEncodeBitRate = paraCtx.sLSVideoParaCtx.bitrate;
        }
        if (paraCtx != null && paraCtx.sLSAudioParaCtx != null) {
            statistics.audioEncodeBitRate = paraCtx.sLSAudioParaCtx.bitrate;
        }
        statistics.totalRealSendBitRate = statistics.videoEncodeBitRate + statistics.audioEncodeBitRate;
        report(MSG_GET_STATICS_INFO, statistics);
    }

    public void stopLiveStreaming() {
        if (streaming) {
            streaming = false;
            notifyStream("stopped");
            report(MSG_STOP_LIVESTREAMING_FINISHED, null);
        }
    }

    public void restartLiveStream() {
        if (url != null) {
            streaming = true;
        }
    }

    public void startVideoLiveStream() {
        videoPaused = false;
    }

    public void startAudioLiveStream() {
        audioPaused = false;
    }

    public void backgroundVideoEncode() {
        videoPaused = true;
    }

    public void backgroundAudioEncode() {
        audioPaused = true;
    }

    public void resumeVideoEncode() {
        videoPaused = false;
    }

    public void resumeAudioEncode() {
        audioPaused = false;
    }

    public void stopAudioRecord() {
        audioPaused = true;
    }

    public void uninitLsMediaCapture(boolean uninitNow) {
        if (streaming) {
            notifyStream("stopped");
        }
        streaming = false;
        previewing = false;
        released = true;
        main.removeCallbacksAndMessages(null);
    }

    /** Tells the stream's backend (see the class note) on a worker thread. */
    private void notifyStream(final String state) {
        final String address = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String rest = address.substring("rtmp://".length());
                    String host = rest.substring(0, rest.indexOf('/'));
                    String cid = rest.substring(rest.lastIndexOf('/') + 1);
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + "/netease/stream").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    byte[] body = ("cid=" + URLEncoder.encode(cid, "UTF-8") + "&state=" + state).getBytes("UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w("lsMediaCapture", "stream notice not sent: " + e);
                }
            }
        }, "lsMediaCapture-notice").start();
    }

    public boolean isStreaming() {
        return streaming;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideoPaused() {
        return videoPaused;
    }

    public boolean isAudioPaused() {
        return audioPaused;
    }

    // ---- camera ----

    public void switchCamera() {
        frontCamera = !frontCamera;
        if (frontCamera) {
            flashOn = false;
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * This stub does nothing here, whereas the SDK's call focuses the camera.
     */
    public void setCameraFocus() {
    }

    /** true zooms in one step, false out; never below 0. */
    public void setCameraZoomPara(boolean zoomIn) {
        zoom = Math.max(0, zoom + (zoomIn ? 1 : -1));
    }

    public int getZoom() {
        return zoom;
    }

    /** The back camera's flash; the front camera has none. */
    public void setCameraFlashPara(boolean on) {
        flashOn = on && !frontCamera;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    // ---- picture ----

    public void setFilterType(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilterType() {
        return filter;
    }

    public void setFilterStrength(int strength) {
        filterStrength = strength;
    }

    public int getFilterStrength() {
        return filterStrength;
    }

    /**
     * This stub ignores all its arguments, whereas the SDK's call puts the image at path onto the
     * picture at x, y when use is true.
     */
    public void setWaterMarkPara(boolean use, String path, int x, int y) {
    }

    /**
     * This stub ignores its arguments, whereas the SDK's call draws the given pixels onto the
     * picture when use is true.
     */
    public void setGraffitiPara(int[] bgra, int width, int height, int x, int y, boolean use) {
    }

    /**
     * This stub ignores level and dir, whereas the SDK's call sets how much it logs and where it
     * writes the logs.
     */
    public void setTraceLevel(int level, String dir) {
    }

    // ---- background music ----

    public void setMixIntensity(int intensity) {
        mixIntensity = intensity;
    }

    public int getMixIntensity() {
        return mixIntensity;
    }

    public void setAudioRouteMode(int mode) {
        audioRouteMode = mode;
    }

    public void startPlayMusic(String path) {
        music = path;
        musicPlaying = true;
    }

    public void pausePlayMusic() {
        musicPlaying = false;
    }

    public void resumePlayMusic() {
        musicPlaying = music != null;
    }

    public void stopPlayMusic() {
        musicPlaying = false;
        music = null;
    }

    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    public String getMusic() {
        return music;
    }
}
