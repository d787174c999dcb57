/*
 * Drains one named queue of cached statistics records. run reads the queue's rows from the
 * CacheDatabase, splits each value into system, custom and key parts, and passes them to the
 * subclass's sendRecord; it deletes the row when sending succeeds or the row cannot be parsed.
 * Subclasses supply only the queue name and the reporter call. uploadLogFile separately uploads a
 * zipped log file and reports the outcome to an optional listener.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.core.FileUtil2;
import com.mivaro.statistics.core.NetworkUtil2;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;

import java.io.File;
import java.io.IOException;

/**
 * 队列发送任务
 */
public abstract class QueueSendTask implements Runnable {
    /** CacheDatabase */
    public CacheDatabase cache;
    /** StatisticsReporter */
    protected StatisticsReporter uploader;

    /**
     * 构造函数
     *
     * @param cache CacheDatabase
     * @param uploader StatisticsReporter
     */
    public QueueSendTask(CacheDatabase cache, StatisticsReporter uploader) {
        this.cache = cache;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        Cursor cursor = cache.query(getQueueName());
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String value = getStringColumn(cursor, "value");
                    int id = getIntColumn(cursor, "_id");
                    // A missing value column gives "" and a NULL column gives null, and both count
                    // as empty. Such rows are deleted only when a positive id was read, since
                    // getIntColumn returns -1 when the _id column is absent.
                    if (TextUtils.isEmpty(value)) {
                        if (id > 0) {
                            cache.delete(id);
                        }
                        continue;
                    }
                    // A valid value has exactly three parts:
                    // "sys_data:A!@!sendQueueCrash:B!@!key_data:C" gives A, B and C. split drops
                    // trailing empty parts, so "sys_data:A!@!B!@!" yields only two parts and the
                    // row is deleted.
                    String[] values = value.split("!@!");
                    if (values.length != 3) {
                        if (id > 0) {
                            cache.delete(id);
                        }
                        continue;
                    }
                    // replace removes every occurrence of the marker, not just a leading one.
                    String sysData = values[0].replace("sys_data:", "");
                    String customData = values[1].replace(getQueueName() + ":", "");
                    String keyData = values[2].replace("key_data:", "");
                    //上传数据
                    boolean success = sendRecord(sysData, customData, keyData);
                    // A failed send keeps the row, so it is retried on the next run.
                    if (success && id > 0) {
                        cache.delete(id);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop for this run and leaves the remaining rows cached; the
            // finally block still closes the cursor.
            Logger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 队列名称
     *
     * @return 队列名称
     */
    abstract public String getQueueName();

    /**
     * 发送记录
     *
     * @param sysData 系统数据
     * @param customData 自定义数据
     * @param keyData 关键数据
     * @return 发送结果
     */
    abstract protected boolean sendRecord(String sysData, String customData, String keyData);

    /**
     * 获取数据库int字段
     *
     * @param cursor 游标
     * @param key 字段名称
     * @return 字段int值
     */
    public static int getIntColumn(Cursor cursor, String key) {
        // Returns -1 when the column is absent, which callers treat as no usable id.
        int result = -1;
        int index = cursor.getColumnIndex(key);
        if (index >= 0) {
            result = cursor.getInt(index);
        }
        return result;
    }

    /**
     * 获取数据库string字段
     *
     * @param cursor 游标
     * @param key 字段名称
     * @return 字段string值
     */
    public static String getStringColumn(Cursor cursor, String key) {
        String result = "";
        int index = cursor.getColumnIndex(key);
        if (index >= 0) {
            result = cursor.getString(index);
        }
        return result;
    }

    /**
     * 上传日志文件
     *
     * @param id id
     * @param logInfo LogFileInfo
     * @param logFileUploadListener CloudytraceLogFileUploadListener
     * @param failureQuit boolean
     * @return boolean
     * @throws IOException IOException
     */
    public final boolean uploadLogFile(long id, LogFileInfo logInfo, CloudytraceLogFileUploadListener logFileUploadListener, boolean failureQuit) throws IOException {
        boolean result = false;
        String networkType = NetworkUtil2.getNetworkType(StatisticsService.getAppContext());
        Logger.log("UploadLogFile", "检测网络环境：当前网络" + networkType + " 是否立即发送：" + logInfo.isSendImmediately());
        // Uploads only on wifi or when the record asks to be sent at once. Otherwise the listener
        // hears UPLOAD_IT_LATER and the method returns false, leaving files and row in place.
        if (TextUtils.equals(networkType, NetworkUtil2.networkTypes.wifi) || logInfo.isSendImmediately()) {
            Logger.log("UploadLogFile", "网络验证通过开始压缩文件。。。");
            File sourceDir = new File(logInfo.getSourceDir());
            File zipFile = new File(logInfo.getZipPath());
            // When the zip at getZipPath passes isValidLogFile, it is uploaded. Otherwise the zip
            // and the cache row are deleted with no listener callback, and the result stays false.
            if (SendLogFileTask.isValidLogFile(zipFile)) {
                //上传日志文件
                result = StatisticsReporter.uploadLog(zipFile);

                // SUCCESS is reported before any deletion, so if source deletion then fails, the
                // listener gets a second callback, DELETE_FAILED, for the same upload.
                if (result) {
                    //回调
                    notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult.SUCCESS, logFileUploadListener, failureQuit);

                    //上传成功
                    Logger.log("UploadLogFile", "上传成功 " + logInfo.getZipPath());
                    if (logInfo.isDeleteSource()) {
                        if (!FileUtil2.deleteFile(sourceDir)) {
                            //回调
                            notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult.DELETE_FAILED, logFileUploadListener, failureQuit);
                        }
                        Logger.log("UploadLogFile", "开始删除源文件夹 " + sourceDir + ":" + !sourceDir.exists());
                    }
                    FileUtil2.deleteFile(zipFile);
                    Logger.log("UploadLogFile", "开始删除zip包 " + zipFile + ":" + !zipFile.exists());

                    //删除数据库记录
                    Logger.log("UploadLogFile", "开始删除数据记录" + String.valueOf(id));
                    // The cache row is deleted only after a successful upload; on failure the zip
                    // and row are kept for another attempt.
                    cache.delete(id);
                } else {
                    //上传失败
                    Logger.log("UploadLogFile", "上传失败 " + logInfo.getZipPath());
                }
            } else {
                //压缩失败
                FileUtil2.deleteFile(zipFile);
                Logger.log("UploadLogFile", "开始删除zip包 " + zipFile + ":" + !zipFile.exists());
                //删除数据库记录
                cache.delete(id);
                Logger.log("UploadLogFile", "开始删除数据记录 " + String.valueOf(id));
            }
        } else {
            //回调
            notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult.UPLOAD_IT_LATER, logFileUploadListener, failureQuit);
        }
        return result;
    }

    /**
     * 通知上传日志文件结果
     *
     * @param uploadLogFileResult UploadLogFileResult
     * @param logFileUploadListener CloudytraceLogFileUploadListener
     * @param failureQuit boolean
     */
    private static void notifyUploadResult(CloudytraceLogFileUploadListener.UploadLogFileResult uploadLogFileResult, CloudytraceLogFileUploadListener logFileUploadListener, boolean failureQuit) {
        // Callbacks are skipped when no listener is given or failureQuit is true; otherwise the
        // listener receives the result's code.
        if (logFileUploadListener != null && !failureQuit) {
            logFileUploadListener.getUploadLogFileResult(uploadLogFileResult.getCode());
        }
    }

    @Override
    public int hashCode() {
        // Hashing by queue name makes all tasks for one queue hash the same; equals is not
        // overridden, so equality stays identity.
        return getQueueName().hashCode();
    }

    /**
     * 真正的hashCode
     *
     * @return hashCode
     */
    public final int identityHash() {
        // Returns Object.hashCode for this instance, still reachable because hashCode is
        // overridden above.
        return super.hashCode();
    }
}
