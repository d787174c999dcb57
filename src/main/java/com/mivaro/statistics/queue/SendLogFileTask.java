/*
 * Drains the sendQueueLogFile records from the cache database and uploads the zip each one points
 * to. Each row's value is split into three fields; the second is parsed as LogFileInfo, whose zip
 * path is checked on disk before uploadLogFile runs. Rows that are empty, malformed, point at a
 * missing zip, or hit an IOException during upload are deleted. Rows whose info parses to null, or
 * whose upload throws another exception, stay for a later run, and the cursor is closed in every
 * case.
 */
package com.mivaro.statistics.queue;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;
import com.mivaro.statistics.tools.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 功能描述: 上传日志文件
 */
public final class SendLogFileTask extends QueueSendTask {

    /**
     * 上传结果监听类
     */
    private CloudytraceLogFileUploadListener uploadListener;

    /**
     * This constructor passes the listener to each upload; the two-argument one leaves it null.
     */
    public SendLogFileTask(CacheDatabase cache, StatisticsReporter reporter,
                           CloudytraceLogFileUploadListener uploadListener) {
        super(cache, reporter);
        this.uploadListener = uploadListener;
    }


    public SendLogFileTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    @Override
    protected boolean sendRecord(String sysInfo, String logFileInfo, String timeStamp) {
        return false;
    }

    @Override
    public String getQueueName() {
        return "sendQueueLogFile";
    }

    @Override
    public int hashCode() {
        return identityHash();
    }


    @Override
    public void run() {
        // Queried by name; LogZipUploadTask saves its records under this same name.
        Cursor cursor = cache.queryQueue("sendQueueLogFile");
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Starts at -1 so the catch below has a value even if reading the row fails
                    // first.
                    int id = -1;
                    try {
                        String data = getStringColumn(cursor, "value");
                        id = getIntColumn(cursor, "_id");
                        if (TextUtils.isEmpty(data)) {
                            cache.deleteRecord(id);
                        } else {
                            Logger.debug("LogFile", "从数据库取出单条LogFileInfo信息：" + data);
                            String[] dataList = data.split("!@!");
                            Logger.debug("LogFile", "解析LogFileInfo信息：" + Arrays.toString(dataList));
                            // A value must split on !@! into exactly three parts; only the first
                            // two are read, after removing their prefixes.
                            if (dataList.length != 3) {
                                Logger.log("LogFileInfo字段损坏开始删除数据记录" + id);
                                cache.deleteRecord(id);
                            } else {
                                String sysInfo = dataList[0].replace("sys_data:", "");
                                String info = dataList[1].replace("sendQueueLogFile:", "");
                                Logger.debug("LogFile", "systemInfo:" + sysInfo + "  LogFileData:" + info);
                                LogFileInfo logFileInfo = LogFileInfo.parse(info);
                                // A record whose info parses to null is neither uploaded nor
                                // deleted.
                                if (logFileInfo != null) {

                                    File sendFile = new File(logFileInfo.getZipPath());
                                    Logger.debug("LogFile", "检测" + logFileInfo.getZipPath() + "文件是否存在");
                                    if (sendFile.exists()) {
                                        Logger.debug("LogFile", "文件存在,开始上传");
                                        try {
                                            // An IOException deletes the record; any other
                                            // exception keeps it for the next run.
                                            boolean result = uploadLogFile(id, logFileInfo, uploadListener, false);
                                        } catch (IOException e) {
                                            Logger.logException("LogFile", e);
                                            Logger.debug("LogFile", "开始删除数据记录" + id);
                                            cache.deleteRecord(id);

                                        } catch (Exception e) {
                                            Logger.logException("LogFile", e);
                                        }
                                    } else {//缓存文件不存在,删除无效数据
                                        Logger.debug("LogFile", "文件不存在,开始删除数据记录" + id);
                                        cache.deleteRecord(id);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        Logger.logException("LogFile", e);
                        // Any other failure while handling the row deletes it, using -1 if the id
                        // was never read.
                        cache.deleteRecord(id);

                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("LogFile", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * True only for an existing file under 5242880 bytes (5 MB); missing files, directories and
     * exceptions give false.
     */
    public static boolean isValidLogFile(File logFileZip) {
        boolean isValid = false;
        try {
            if (logFileZip.exists() && logFileZip.isFile()) {
                isValid = (logFileZip.length() < 5242880L); //文件小于5MB
                Logger.debug("LogFile", "Upload文件大小 " + logFileZip.length());
            }
        } catch (Exception e) {
            isValid = false;
            Logger.logException("LogFile", e);
        }
        return isValid;
    }


}
