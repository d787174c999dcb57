/*
 * Buffers filtered log entries in memory, writes them to files in a local cache directory on a
 * background dispatcher, and periodically copies matching files into an upload directory that is
 * handed to an uploader. saveLog(CustomLog) groups accepted entries by a module/type key, and a
 * full buffer or a flush turns each group into a SaveLogTask on the shared work queue. A
 * main-looper Handler acts as the timer: each message flushes the buffers, queues an UploadLogTask
 * and schedules the next message, using the interval from the current filter. No entry is buffered
 * and no timer runs until a filter is set. make() separately builds a CustomHttpLog from a
 * finished network task.
 */
package com.mivaro.service.ebuy.service.statistics.custom;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningRequest;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.statistics.custom.core.TaskDispatcher;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom Logger
 */

public class CustomLogger implements Handler.Callback {

    private static final String TAG                     = CustomLogger.class.getSimpleName();

    /**
     * UploadLogTask holds this lock for its whole scan, copy and upload pass; because it is
     * public, other code can synchronize on the same object.
     */
    public static final Object  UPLOAD_LOCK             = new Object();
    private static final String LOG_FILE_DIR_NAME       = "CustomLogger";
    private static final String LOG_LOCAL_DIR_NAME      = "local";            // 时刻有app写入的文件夹
    private static final String LOG_UPLOAD_DIR_NAME     = "upload";           // 准备上传的文件夹
    /**
     * 1 MiB (1,048,576 bytes); a local file already larger than this is rotated aside before the
     * next append, so a file can exceed it by one write.
     */
    private static final long   MAX_SINGLE_SIZE         = 1 * 1024 * 1024;    // 单个存储文件的最大
    /**
     * 5 MiB cap on the total bytes in the upload directory; a file is copied only if its length
     * plus the running total stays within it.
     */
    private static final long   MAX_UPLOAD_SIZE         = 5 * 1024 * 1024;    // 准备上传的文件夹的最大
    private static final String LOG_FILE_SUFFIX         = ".json";
    /**
     * Joins the module id and log type, and also the rotation and upload suffixes;
     * filterByFileName splits names on it to recover the type.
     */
    private static final String LOG_FILE_NAME_SEPARATOR = "_";
    /**
     * 86,400,000 ms, compared against wall-clock time minus each local file's last-modified time.
     */
    private static final long   LOCAL_LIFE_TIME         = 24 * 60 * 60 * 1000; // 文件的存活周期
    /**
     * A key's buffer holds at most 20 entries; the 21st add writes the whole group out.
     */
    private static final int    TEMP_MAX_NUM            = 20;                 // 存储文件名对应日志条目的最大个数
    /**
     * Matches whitespace, back and forward slashes, colon, asterisk, question mark, double quote,
     * angle brackets and pipe; make() replaces these in the module id because the id becomes part
     * of a file name.
     */
    private static final Pattern FILE_NAME_PATTERN      = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");

    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile CustomLogger customLogger   = null;

    private CustomUploader mLogUploader;
    private CustomLog.Filter mLogFilter;

    /**
     * Only feeds the debug count logged by addTask.
     */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    private TaskDispatcher mDispatcher;
    /**
     * Feeds the dispatcher; both task classes compare as equal, and PriorityBlockingQueue gives no
     * ordering guarantee among equal elements.
     */
    private final PriorityBlockingQueue<Runnable> mWorkQueue = new PriorityBlockingQueue<>();

    /**
     * Maps a file-name key to pending JSON lines; every access synchronizes on the map itself.
     */
    private final Map<String, List<String>>  mTempLogMap    = new HashMap<>();

    /**
     * Either directory is left null when it could not be created, and every task checks for that
     * before touching the disk.
     */
    private File logLocalDir;
    private File logUploadDir;

    /**
     * Runs handleMessage on the main thread; its messages serve only as the upload timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        // Flushing first turns buffered entries into save tasks so they can reach the files this
        // upload pass collects; calling timingUpload afterwards makes the timer repeat.
        flushTempLog();
        addTask(new UploadLogTask());
        timingUpload();
        return true;
    }

    /**
     * Double-checked lazy singleton; the context is used only on the first call and ignored
     * afterwards.
     */
    public static CustomLogger get(Context context) {
        if (customLogger == null) {
            synchronized (CustomLogger.class) {
                if (customLogger == null) {
                    customLogger = new CustomLogger(context);
                }
            }
        }
        return customLogger;
    }

    private static File getDiskCacheDir(Context context, String cacheDirName) {
        String externalStorageState = Environment.getExternalStorageState();

        File cacheFile = null;
        // Prefers the external cache when it is mounted or not removable, otherwise uses the
        // internal cache; returns null if the chosen cache directory is null.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState) || !Environment.isExternalStorageRemovable()) {
            cacheFile = context.getExternalCacheDir();
        } else {
            cacheFile = context.getCacheDir();
        }

        File file = null;
        if (cacheFile == null) {
            SuningLog.e(TAG, "get disk cache dir fail.");
        } else {
            file = new File(cacheFile, cacheDirName);
        }
        return file;
    }

    public CustomLogger(Context context) {
        // 初始化 分发器
        mDispatcher = new TaskDispatcher(mWorkQueue);

        // 初始化 主目录
        File logFileDir = getDiskCacheDir(context, LOG_FILE_DIR_NAME);

        // 初始化 本地目录，没有则尝试创建
        logLocalDir = new File(logFileDir, LOG_LOCAL_DIR_NAME);
        // A failed mkdirs leaves logLocalDir null, which disables saving and uploading without
        // throwing.
        if (!logLocalDir.exists() && !logLocalDir.mkdirs()) {
            SuningLog.e(TAG, "create log local dir fail. " + logLocalDir.getAbsolutePath());
            logLocalDir = null;
        }

        // 初始化 上传目录，没有则尝试创建
        logUploadDir = new File(logFileDir, LOG_UPLOAD_DIR_NAME);
        if (!logUploadDir.exists() && !logUploadDir.mkdirs()) {
            SuningLog.e(TAG, "create log upload dir fail. " + logUploadDir.getAbsolutePath());
            logUploadDir = null;
        }
    }

    public void setLogUploader(CustomUploader uploader) {
        mLogUploader = uploader;
    }

    public CustomUploader getLogUploader() {
        return mLogUploader;
    }

    public void setLogFilter(CustomLog.Filter logFilter) {
        mLogFilter = logFilter;
        // The timer interval comes from the filter, so replacing the filter reschedules the timer
        // at once.
        timingUpload();
    }

    public CustomLog.Filter getLogFilter() {
        return mLogFilter;
    }

    public void start() {
        // Calling stop first clears any pending timer message so repeated starts do not stack
        // timers.
        stop();
        timingUpload();
        mDispatcher.start();
    }

    private void timingUpload() {
        // Removes any pending message, then schedules exactly one; for example, a duration of
        // 60000 fires handleMessage a minute later, which calls this again. A null filter or a
        // non-positive duration leaves no timer.
        mHandler.removeCallbacksAndMessages(null);
        long duration = (mLogFilter == null) ? -1 : mLogFilter.uploadDuration;
        if (duration > 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(), duration);
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mDispatcher.quit();
    }

    public int getSequenceNumber() {
        // The first value returned is 1.
        return mSequenceGenerator.incrementAndGet();
    }

    public Runnable addTask(Runnable task) {
        // The dispatcher is started lazily by the first task queued while it is not alive, which
        // also restarts the timer.
        if (!mDispatcher.isAlive()) {
            start();
        }
        SuningLog.d(TAG, "execute number: " + getSequenceNumber());
        mWorkQueue.add(task);
        return task;
    }

    public void saveLog(String name, String log) {
        // Writes raw text straight to the named file in the local directory, bypassing the filter
        // and the buffer.
        addTask(new SaveLogTask(name, log));
    }

    public void saveLog(CustomLog customLog) {
        // Entries are dropped unless a filter is set and accepts them.
        if (mLogFilter == null || !mLogFilter.filter(customLog)) {
            return;
        }
        synchronized (mTempLogMap) {
            // 存入tempMap
            String key = CustomLogger.getCustomLogFileName(customLog.getModuleId(), customLog.getLogType());
            List<String> tempList = mTempLogMap.get(key);
            if (tempList == null) {
                tempList = new ArrayList<>();
                mTempLogMap.put(key, tempList);
            }
            tempList.add(customLog.getLogJSONString());
            // On the 21st entry the group is joined with newlines, the list is cleared and one
            // save task is queued; the lock is held only while queueing, not while writing.
            if (tempList.size() > TEMP_MAX_NUM) {
                StringBuffer tempString = new StringBuffer();
                for (String s : tempList) {
                    tempString.append(s).append("\n");
                }
                tempList.clear();
                saveLog(key, tempString.toString());
            }
        }
    }

    public void flushTempLog() {
        // Lists are emptied but their keys stay in the map, so later entries reuse them.
        synchronized (mTempLogMap) {
            for (Map.Entry<String, List<String>> entry : mTempLogMap.entrySet()) {
                List<String> tempSet = entry.getValue();
                if (tempSet != null && !tempSet.isEmpty()) {
                    SuningLog.i(TAG, "flushTempLog : key -> " + entry.getKey() + ", size : " + tempSet.size());
                    StringBuffer tempString = new StringBuffer();
                    for (String s : tempSet) {
                        tempString.append(s).append("\n");
                    }
                    tempSet.clear();
                    saveLog(entry.getKey(), tempString.toString());
                }
            }
        }
    }

    public String getLogFilePath(String fileName) {
        // Returns an empty string when the local directory is unavailable.
        return (logLocalDir == null) ? "" : new File(logLocalDir, fileName).getAbsolutePath();
    }

    /**
     * Appends one block of text to a named file in the local directory, rotating the file first
     * when it has grown past the single-file limit.
     */
    private class SaveLogTask implements Runnable, Comparable<Runnable> {
        private String mmFileName;
        private String mmContent;

        private SaveLogTask(String name, String content) {
            mmFileName = name;
            mmContent = content;
        }

        @Override
        public void run() {
            // A missing directory, name or content makes the task a silent no-op.
            if (logLocalDir == null || mmFileName == null || mmContent == null) {
                return;
            }
            long currentTime = SystemClock.elapsedRealtime();
            FileOutputStream fops;
            File file = new File(logLocalDir, mmFileName);
            try {
                if (file.exists() || file.createNewFile()) {
                    if (file.length() > MAX_SINGLE_SIZE) {
                        // Example: "cart_3" over 1 MiB at an elapsed real time of 123456 ms is
                        // copied to "cart_3_123456", then deleted and recreated empty before the
                        // append.
                        File newFile = new File(logLocalDir, file.getName() + LOG_FILE_NAME_SEPARATOR + currentTime);
                        copyFile(file, newFile);
                        if (file.delete() && file.createNewFile()) {
                            SuningLog.w(TAG, "store " + file.getAbsolutePath() + "\n in " + newFile.getAbsolutePath());
                        } else {
                            // If the delete or recreate fails, this call's content is dropped.
                            return;
                        }
                    }
                    // Opened in append mode, so successive tasks add to the same file.
                    fops = new FileOutputStream(file, true);
                    fops.write(mmContent.getBytes());
                    fops.flush();
                    fops.close();
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }

        @Override
        public String toString() {
            return "Save " + (mmContent == null ? "EMPTY" : mmContent) + " in "
                    + (mmFileName == null ? "none" : mmFileName);
        }

        @Override
        public int compareTo(Runnable another) {
            // Every task ranks equal in the priority queue.
            return 0;
        }
    }

    private class UploadLogTask implements Runnable, Comparable<Runnable> {
        @Override
        public void run() {
            // In one locked pass, copies matching local files into the upload directory, ages out
            // old local files and hands the directory to the uploader.
            synchronized (UPLOAD_LOCK) {
                if (logLocalDir == null || !logLocalDir.exists()) {
                    return;
                }
                long currentTime = SystemClock.elapsedRealtime();
                File[] logFiles = logLocalDir.listFiles();
                if (logFiles == null || logFiles.length < 1) {
                    return;
                }

                // All conditions must hold for any copying or uploading; when ifCopy is false the
                // pass only deletes expired local files.
                boolean ifCopy = mLogFilter != null && !mLogFilter.isOverMaxSize() && mLogFilter.isMemberIdHit()
                        && mLogFilter.appVersionHit && logUploadDir != null;
                long uploadSize = 0;
                if (ifCopy) {
                    // Seeds the total with files already waiting from earlier passes, so they
                    // count toward the 5 MiB cap.
                    File[] uploadFiles = logUploadDir.listFiles();
                    if (uploadFiles != null && uploadFiles.length > 0) {
                        for (File uploadFile : uploadFiles) {
                            uploadSize += uploadFile.length();
                        }
                    }
                }
                for (File file : logFiles) {
                    // Rotated files such as "cart_3_123456" are matched by the same name rules as
                    // the live file.
                    if (ifCopy && filterByFileName(file.getName(), mLogFilter)) {
                        // Example: with 4.5 MiB already waiting, a 0.8 MiB file gives 5.3 MiB and
                        // is skipped, so it stays local until a later pass or until it expires.
                        if (file.length() + uploadSize > MAX_UPLOAD_SIZE) {
                            SuningLog.w(TAG, "upload dir over MAX size. ");
                        } else if (file.length() > 0) {
                            // Example upload name: "cart_3_98765.json"; the elapsed-time suffix
                            // separates copies of one file made in different passes.
                            File uploadFile = new File(logUploadDir, file.getName() + LOG_FILE_NAME_SEPARATOR
                                    + currentTime + LOG_FILE_SUFFIX);
                            try {
                                copyFile(file, uploadFile);
                                uploadSize += file.length();
                                SuningLog.d(TAG, "copy " + file.getAbsolutePath() + "\n to " + uploadFile.getAbsolutePath());
                            } catch (Exception e) {
                                uploadFile.delete();
                                SuningLog.e(TAG, e);
                            } finally {
                                // The local file is deleted whether or not the copy succeeded, and
                                // a failed copy's partial output is removed above, so those
                                // entries are lost on error.
                                file.delete();
                            }
                        }
                    }
                    // Checked for every file, including one just deleted; a missing file reports a
                    // last-modified time of 0, so delete() returns false and nothing is logged.
                    if (System.currentTimeMillis() - file.lastModified() > LOCAL_LIFE_TIME) {
                        if (file.delete()) {
                            SuningLog.w(TAG, "over time, delete : " + file.getAbsolutePath());
                        }
                    }
                }

                // 上传
                if (ifCopy) {
                    String[] names = logUploadDir.list();
                    // The uploader is called only when it is set and the upload directory holds at
                    // least one entry; it receives the directory and the current filter.
                    if (names != null && names.length >= 1) {
                        if (mLogUploader != null) {
                            SuningLog.i(TAG, "upload " + logUploadDir.getAbsolutePath());
                            mLogUploader.upload(logUploadDir, mLogFilter);
                        }
                    }
                }
            }
        }

        @Override
        public int compareTo(Runnable another) {
            return 0;
        }
    }

    public static final String getCustomLogFileName(String moduleId, int logType) {
        // Example: ("cart", 3) gives "cart_3"; a null module id gives "_3".
        return (moduleId == null ? LOG_FILE_NAME_SEPARATOR + logType : moduleId + LOG_FILE_NAME_SEPARATOR + logType);
    }

    /**
     * With an empty module id and type -1, any non-empty name matches; with a type, the second "_"
     * field must equal it, so "cart_3_1234" matches type 3. With a module id, the prefix "cart_"
     * is required, or "cart_3" when a type is set, which also matches "cart_31".
     */
    public static final boolean filterByFileName(String fileName, CustomLog.Filter logFilter) {
        boolean an = false;
        if (!TextUtils.isEmpty(fileName) && logFilter != null) {
            if (TextUtils.isEmpty(logFilter.moduleId)) {
                // logType -1 matches every log type
                if (logFilter.logType != -1) {
                    String[] sSet = fileName.split(LOG_FILE_NAME_SEPARATOR);
                    if (sSet.length > 1) {
                        if (sSet[1].equals(String.valueOf(logFilter.logType))) {
                            an = true;
                        }
                    }
                } else {
                    an = true;
                }
            } else {
                if (logFilter.logType == -1) {
                    if (fileName.startsWith(logFilter.moduleId + LOG_FILE_NAME_SEPARATOR)) {
                        an = true;
                    }
                } else {
                    if (fileName.startsWith(getCustomLogFileName(logFilter.moduleId, logFilter.logType))) {
                        an = true;
                    }
                }
            }
        }
        return an;
    }

    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Transfers the source's whole current size into dst, which is overwritten.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            inChannel.close();
            outChannel.close();
        }
    }

    private static long getAvailMem(Context context) {
        long avilMem = 0;
        // Returns 0 when there is no context or the activity service is unavailable.
        if (context != null) {
            Object obj = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (obj != null && obj instanceof ActivityManager) {
                ActivityManager am = (ActivityManager) obj;
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                avilMem = mi.availMem;
            }
        }
        return avilMem;
    }

    /**
     * Joins each cookie for the URI with a trailing "|", e.g. "a=1; path=/|b=2; path=/|"; it
     * returns an empty string for an empty URL, a malformed URI or no cookies.
     */
    private static String getCookies(String url) {
        String cookies = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                List<HttpCookie> cookieList = SuningCaller.getInstance().getCookies(uri);
                if (cookieList != null && !cookieList.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    for (HttpCookie cookie : cookieList) {
                        sb.append(getCookieString(cookie)).append("|");
                    }
                    cookies = sb.toString();
                }
            } catch (URISyntaxException e) {
                SuningLog.e(TAG, e);
            }
        }
        return cookies;
    }

    private static String getCookieString(HttpCookie cookie) {
        String s = "";
        if (cookie != null) {
            // Version-1 cookies use HttpCookie's own attribute form; other versions start from
            // "name=value" and append path, then domain if set, then secure if set.
            if (cookie.getVersion() == 1) {
                s = cookie.toString();
            } else {
                StringBuffer sb = new StringBuffer(cookie.toString());
                if (TextUtils.isEmpty(cookie.getPath())) {
                    // This sets the path on the caller's cookie object itself, not only in the
                    // returned text.
                    cookie.setPath("/");
                }
                sb.append("; path=").append(cookie.getPath());
                if (!TextUtils.isEmpty(cookie.getDomain())) {
                    sb.append("; domain=").append(cookie.getDomain());
                }
                if (cookie.getSecure()) {
                    sb.append("; secure");
                }
                s = sb.toString();
            }
        }
        return s;
    }

    public static CustomHttpLog make(SuningNetTask netTask, SNApplication application, String moduleId, String description) {
        CustomHttpLog httpLog = null;

        // Check
        if (netTask == null || application == null) {
            // Returns null when the task or application is missing; otherwise every field below is
            // filled in.
            return null;
        }

        httpLog = new CustomHttpLog();

        // Modify moduleId
        String newModuleId = moduleId;
        Matcher m = FILE_NAME_PATTERN.matcher(newModuleId);
        if (m.find()) {
            // Example: "home/page 1" becomes "home&page&1", matching the characters file names
            // cannot hold.
            newModuleId = m.replaceAll("&");
            SuningLog.w(TAG, "change moduleId from [" + moduleId + "] to [" + newModuleId + "]");
        }
        httpLog.setModuleId(newModuleId);

        // Memory
        httpLog.setAvailableMemory(getAvailMem(application.getApplication()));

        // Net
        NetConnectService ncs = application.getNetConnectService();
        if (ncs != null) {
            httpLog.setNetworkType(ncs.getMobileNetType());
            httpLog.setSignalStrength(ncs.getSignalStrength());
        }

        // Log time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        httpLog.setLogTime(sdf.format(new Date()));

        // Description
        httpLog.setDescription(description);

        Request<?> request = netTask.getOriginalRequest();

        // Url
        String httpUrl = (request == null) ? "" : request.getOriginUrl();
        httpLog.setHttpUrl(httpUrl);

        // Request
        httpLog.setRequestTime(netTask.getRequestTimeMs());
        // Response
        httpLog.setResponseCode(netTask.getResponseCode());
        // ResDataSize
        httpLog.setResDataSize(netTask.getResponseSize());
        // JsonParse
        httpLog.setJsonParseTime(netTask.getParseTimeMs());
        // Cookie
        httpLog.setCookie(getCookies(httpUrl));

        // Protocol
        if (request instanceof SuningRequest) {
            // A request reporting HTTP version value 32 is recorded as "http_2.0"; every other
            // value, and any request that is not a SuningRequest, is recorded as "http_1.1".
            httpLog.setProtocol(((SuningRequest<?>) request).getHttpVersion() == 32 ? "http_2.0"
                    : "http_1.1");
        } else {
            httpLog.setProtocol("http_1.1");
        }

        return httpLog;
    }
}
