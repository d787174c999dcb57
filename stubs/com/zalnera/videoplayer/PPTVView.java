// Stand-in for the PPTV player SDK's video view (com.zalnera.videoplayer, not available). No video
// is decoded: the view plays a local file (or an http(s) file it downloads first) on a clock,
// taking the duration from the MP4 header, and reports the player callbacks and status codes the
// app listens for. A QoS report (com.ixraren.qos) is built and sent to <mivaro.stub.url>/qos/ when
// the stand-in environment is chosen (system property mivaro.env=local).
package com.zalnera.videoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.qos.QosManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class PPTVView extends FrameLayout {
    /** 状态码 */
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_STOPPED = 5;
    public static final int STATUS_PLAYING = 7;
    public static final int STATUS_PAUSED = 8;
    public static final int STATUS_COMPLETED = 10;
    public static final int STATUS_ERROR = 12;
    public static final int STATUS_BUFFER_START = 701;
    public static final int STATUS_BUFFER_END = 702;

    /** 错误：文件不存在或无法读取 */
    public static final int ERROR_SOURCE = 1;
    /** 错误：无法取得时长 */
    public static final int ERROR_FORMAT = 2;

    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PPTVVideoViewManager manager = new PPTVVideoViewManager();
    private TextureView textureView;
    private BasePlayerStatusListener listener;
    private QosManager qosManager;

    private String url;
    private File mediaFile;
    private long durationMs;
    private long positionMs;
    private long clockStart;
    private int status;
    private boolean looping;
    private boolean keepLastFrame;
    private float volume = 1f;
    private int scaleType = 1;
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != STATUS_PLAYING) {
                return;
            }
            long pos = currentPositionMs();
            if (pos >= durationMs) {
                positionMs = durationMs;
                reportProgress();
                onReachEnd();
                return;
            }
            reportProgress();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public PPTVView(Context context) {
        super(context);
        init(context);
    }

    public PPTVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPTVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initVideoView(Context context, Object config) {
        status = 0;
    }

    public void unInitVideoView() {
        release();
    }

    public void setOnPlayerStatusListener(BasePlayerStatusListener listener) {
        this.listener = listener;
    }

    public PPTVVideoViewManager getVideoViewManager() {
        return manager;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @param param 形如 "&islooping=1&asyncDNSResolver=0"
     */
    public void playUrl(Context context, String url, String param) {
        looping = "1".equals(paramValue(param, "islooping"));
        start(url);
    }

    /**
     * @param param 形如 "encodeurl=URL编码的地址"
     */
    public void play(Context context, String param) {
        String encoded = paramValue(param, "encodeurl");
        String target = encoded;
        try {
            target = URLDecoder.decode(encoded, "UTF-8");
        } catch (Exception ignore) {
        }
        looping = "1".equals(paramValue(param, "islooping"));
        start(target);
    }

    private static String paramValue(String param, String key) {
        if (param == null) {
            return "";
        }
        for (String part : param.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && key.equals(part.substring(0, eq))) {
                return part.substring(eq + 1);
            }
        }
        return "";
    }

    private void start(String target) {
        stopClock();
        final int gen = ++generation;
        url = target;
        positionMs = 0;
        durationMs = 0;
        setStatus(STATUS_PREPARING);
        if (listener != null) {
            listener.onLoading(true);
        }
        startQos();
        if (target != null && (target.startsWith("http://") || target.startsWith("https://"))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file = download(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gen == generation) {
                                onSourceReady(file);
                            }
                        }
                    });
                }
            }, "pptv-stub-download").start();
        } else {
            final File file = localFile(target);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation) {
                        onSourceReady(file);
                    }
                }
            });
        }
    }

    private static File localFile(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        String path = target.startsWith("file://") ? Uri.parse(target).getPath() : target;
        return path == null ? null : new File(path);
    }

    private File download(String target) {
        HttpURLConnection conn = null;
        try {
            File dir = new File(getContext().getCacheDir(), "pptv_stub");
            dir.mkdirs();
            File out = new File(dir, Integer.toHexString(target.hashCode()) + ".media");
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
            fos.close();
            in.close();
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void onSourceReady(File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            fail(ERROR_SOURCE);
            return;
        }
        long duration = readDurationMs(file);
        if (duration <= 0) {
            fail(ERROR_FORMAT);
            return;
        }
        mediaFile = file;
        durationMs = duration;
        if (qosManager != null) {
            qosManager.onStatus(QosManager.PREPARING);
        }
        setStatus(STATUS_PREPARED);
        if (listener != null) {
            listener.onLoading(false);
            listener.onPrepared();
        }
        startPlaying();
    }

    private void fail(int errType) {
        setStatus(STATUS_ERROR);
        if (listener != null) {
            listener.onLoading(false);
            listener.onError(STATUS_ERROR, errType, 0);
        }
        if (qosManager != null) {
            qosManager.onStatus(QosManager.STOPPED);
            qosManager = null;
        }
    }

    private void startPlaying() {
        clockStart = SystemClock.uptimeMillis();
        setStatus(STATUS_PLAYING);
        manager.getStatistics().onPlaying();
        if (listener != null) {
            listener.onStarted();
            listener.onGetFirstKeyFrame((int) manager.s_play_delay);
        }
        reportProgress();
        handler.postDelayed(tick, TICK_MS);
    }

    private void onReachEnd() {
        if (looping) {
            positionMs = 0;
            if (listener != null) {
                listener.onVideoLoop();
            }
            startPlaying();
            return;
        }
        setStatus(STATUS_COMPLETED);
        if (listener != null) {
            listener.onCompletion();
        }
        finishQos();
    }

    private long currentPositionMs() {
        if (status == STATUS_PLAYING) {
            return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - clockStart);
        }
        return positionMs;
    }

    private void reportProgress() {
        long pos = currentPositionMs();
        manager.s_watch_time = pos;
        if (listener != null) {
            listener.onProgressUpdate((int) (pos / 1000), (int) (durationMs / 1000));
        }
    }

    private void stopClock() {
        if (status == STATUS_PLAYING) {
            positionMs = currentPositionMs();
        }
        handler.removeCallbacks(tick);
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        if (listener != null) {
            listener.onStatus(newStatus);
        }
    }

    public void pause(boolean byUser) {
        if (status != STATUS_PLAYING) {
            return;
        }
        stopClock();
        setStatus(STATUS_PAUSED);
        if (listener != null) {
            listener.onPaused();
        }
        if (qosManager != null) {
            qosManager.onStatus(QosManager.PAUSED);
        }
    }

    public void resume() {
        if (status != STATUS_PAUSED) {
            return;
        }
        startPlaying();
    }

    public void replay() {
        if (mediaFile != null && (status == STATUS_COMPLETED || status == STATUS_STOPPED || status == STATUS_PAUSED
                || status == STATUS_PLAYING)) {
            stopClock();
            positionMs = 0;
            startQos();
            if (qosManager != null) {
                qosManager.onStatus(QosManager.PREPARING);
            }
            startPlaying();
        } else if (url != null) {
            start(url);
        }
    }

    public void stop(boolean ignoreDisplay) {
        if (status == 0 || status == STATUS_STOPPED) {
            return;
        }
        stopClock();
        generation++;
        positionMs = 0;
        setStatus(STATUS_STOPPED);
        if (listener != null) {
            listener.onStoped();
        }
        finishQos();
    }

    public void release() {
        stop(false);
        mediaFile = null;
        url = null;
        status = 0;
    }

    /**
     * @param seconds 目标位置（秒）
     */
    public void seek(int seconds) {
        if (durationMs <= 0) {
            return;
        }
        if (listener != null) {
            listener.onSeekStartFromUser();
        }
        if (qosManager != null) {
            qosManager.onSeeking(true);
        }
        int old = (int) (currentPositionMs() / 1000);
        positionMs = Math.max(0, Math.min(durationMs, seconds * 1000L));
        clockStart = SystemClock.uptimeMillis();
        if (qosManager != null) {
            qosManager.onSeeking(false);
        }
        if (listener != null) {
            listener.onSeekComplete(old, (int) (positionMs / 1000));
        }
        reportProgress();
    }

    /** 当前位置（毫秒） */
    public int getCurrentPosition() {
        return (int) currentPositionMs();
    }

    /** 时长（秒） */
    public long getDuration() {
        return durationMs / 1000;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, volume);
    }

    public float getVolume() {
        return volume;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    private int adScaleType;

    public List<Integer> getScaleTypeList() {
        return Arrays.asList(0, 1, 2, 3);
    }

    public void changeScaleType(int type) {
        scaleType = type;
    }

    public int getScaleType() {
        return scaleType;
    }

    /** Scale type of the ad clip; the stand-in plays no ads, so it is only kept. */
    public void setAdScaleType(int type) {
        adScaleType = type;
    }

    public View getTextureView() {
        return textureView;
    }

    // ---------------- QoS ----------------

    private void startQos() {
        if (!"local".equals(System.getProperty("mivaro.env"))) {
            qosManager = null;
            return;
        }
        Uri stub = Uri.parse(System.getProperty("mivaro.stub.url", "http://127.0.0.1:8780/"));
        String host = stub.getHost() + (stub.getPort() > 0 ? ":" + stub.getPort() : "") + "/qos";
        try {
            QosManager qos = new QosManager(manager);
            qos.init(getContext(), host);
            String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
            qos.setPlayXml("<root><channel nm=\"" + escape(name) + "\" vt=\"3\"/><dt ft=\"0\"><sh>" + escape(host)
                    + "</sh><bwt>0</bwt></dt></root>");
            String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String pkg = getContext().getPackageName();
            qos.setParam("tunnel=3018&vvid=" + UUID.randomUUID() + "&plt=aph&vst=1&deviceid="
                    + (TextUtils.isEmpty(deviceId) ? "unknown" : deviceId) + "&devicetype=" + Uri.encode(Build.MODEL)
                    + "&terminalCategory=19&ft=0&swtype=1&controlmode=0&serial=0&apkname=" + pkg + "&appid=" + pkg);
            manager.s_cid = name;
            qos.onStatus(QosManager.INITIALIZING);
            qosManager = qos;
        } catch (Exception e) {
            qosManager = null;
        }
    }

    private void finishQos() {
        if (qosManager != null) {
            qosManager.onStatus(QosManager.STOPPED);
            qosManager = null;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---------------- duration ----------------

    /**
     * MP4时长：moov/mvhd 的 duration / timescale；其他格式交给MediaMetadataRetriever
     */
    static long readDurationMs(File file) {
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                long d = findMvhd(raf, 0, raf.length());
                if (d > 0) {
                    return d;
                }
            } finally {
                raf.close();
            }
        } catch (Exception ignore) {
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private static long findMvhd(RandomAccessFile raf, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            raf.seek(pos);
            long size = raf.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            raf.readFully(type);
            String name = new String(type, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = raf.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return 0;
            }
            if ("moov".equals(name)) {
                return findMvhd(raf, pos + header, pos + size);
            }
            if ("mvhd".equals(name)) {
                int version = raf.readUnsignedByte();
                raf.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    raf.skipBytes(16);
                    timescale = raf.readInt() & 0xffffffffL;
                    duration = raf.readLong();
                } else {
                    raf.skipBytes(8);
                    timescale = raf.readInt() & 0xffffffffL;
                    duration = raf.readInt() & 0xffffffffL;
                }
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            pos += size;
        }
        return 0;
    }
}
