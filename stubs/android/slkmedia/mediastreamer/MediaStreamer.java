// Stand-in for the SDK's live publisher (android.slkmedia.mediastreamer; its native encoder and RTMP
// connection are not available). It accepts the frames it is given and reports the publisher's
// states, and every second the bitrate and frame rate measured from those frames; nothing is sent.
package android.slkmedia.mediastreamer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No connection is made, unlike a real publisher. Any non-empty publish url is reported connected
 * and streaming on the main looper, frames are only counted and never encoded or sent, and the
 * bitrate reported is the configured one. For example, 1000 video plus 64 audio gives 1064 once
 * any frame arrived that second.
 */
public class MediaStreamer {
    public static final int INFO_REAL_BITRATE = 4;
    public static final int INFO_REAL_FPS = 5;
    /** Error: no publish url. */
    public static final int ERROR_CONNECT = 0;

    public static class VideoOptions {
        public boolean hasVideo;
        public int videoEncodeType;
        public int videoWidth;
        public int videoHeight;
        public int videoFps;
        public int videoBitRate;
        public int videoRawType;
        public int encodeMode;
        public int quality;
        public int maxKeyFrameIntervalMs;
        public boolean bStrictCBR;
        public int deblockingFilterFactor;
    }

    public static class AudioOptions {
        public boolean hasAudio;
        public int audioSampleRate;
        public int audioNumChannels;
        public int audioBitRate;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaStreamerListener listener;
    private VideoOptions videoOptions;
    private AudioOptions audioOptions;
    private boolean audioEnabled = true;
    private volatile boolean streaming;
    private int framesThisSecond;
    private long bytesThisSecond;

    private final Runnable stats = new Runnable() {
        @Override
        public void run() {
            if (!streaming) {
                return;
            }
            int fps;
            long bytes;
            synchronized (MediaStreamer.this) {
                fps = framesThisSecond;
                bytes = bytesThisSecond;
                framesThisSecond = 0;
                bytesThisSecond = 0;
            }
            int bitrate = videoOptions == null ? 0 : (fps == 0 ? 0 : videoOptions.videoBitRate);
            if (audioEnabled && audioOptions != null && audioOptions.hasAudio) {
                bitrate += audioOptions.audioBitRate;
            }
            if (listener != null) {
                listener.onMediaStreamerInfo(INFO_REAL_BITRATE, bitrate);
                listener.onMediaStreamerInfo(INFO_REAL_FPS, fps);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public MediaStreamer(Context context) {
        this.context = context;
    }

    public void setMediaStreamerListener(MediaStreamerListener listener) {
        this.listener = listener;
    }

    public void Start(VideoOptions video, AudioOptions audio, final String publishUrl) {
        videoOptions = video;
        audioOptions = audio;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onMediaStreamerConnecting();
                if (publishUrl == null || publishUrl.isEmpty()) {
                    listener.onMediaStreamerError(ERROR_CONNECT);
                    return;
                }
                streaming = true;
                listener.onMediaStreamerConnected();
                listener.onMediaStreamerStreaming();
                handler.postDelayed(stats, 1000);
            }
        });
    }

    public void InputPreviewFrame(byte[] data, int width, int height, int rotation, int rawType) {
        if (streaming && data != null) {
            synchronized (this) {
                framesThisSecond++;
                bytesThisSecond += data.length;
            }
        }
    }

    public void EnableAudio(boolean enable) {
        audioEnabled = enable;
    }

    public void Stop() {
        boolean was = streaming;
        streaming = false;
        handler.removeCallbacks(stats);
        if (was && listener != null) {
            listener.onMediaStreamerEnd();
        }
    }
}
