/*
 * Packs a log directory into a size-checked zip and queues it for upload. run() validates the
 * directory, writes the caller's parameters plus system info into packageInfo.json, makes room in
 * the cloudyTrace_files cache folder, zips the directory there, and saves a record under
 * sendQueueLogFile. It then either hands off to the callback or uploads at once. Every outcome
 * goes through notifyResult, which may also write and upload an SDK error log; failure paths
 * delete the zip and JSON file, while success keeps the zip the saved record points at.
 */
package com.mivaro.statistics.queue;

import android.text.TextUtils;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.beans.LogFileInfo;
import com.mivaro.statistics.core.FileUtil2;
import com.mivaro.statistics.core.JsonUtils;
import com.mivaro.statistics.core.ZipUtils;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.OfflineCache;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 功能描述: 创造出可被传递的task
 * <p>
 * 1，将所有文件打成一个zip包
 * <p>
 * 2，检测大小是否符合
 * <p>
 * 3，如果符合则将其存入本地缓存目录并同时存入缓存
 * <p>
 *
 */

public final class LogZipUploadTask extends QueueSendTask {

    /**
     * Called once the zip is recorded, when the owner rather than this task should start the
     * upload.
     */
    public interface ZipReadyCallback {
        void onReady();
    }

    /**
     * Also passed as isLogTaskInvoked: when true, failures write no error log and the listener
     * gets nothing.
     */
    private boolean useSimpleName = false;

    private final ZipReadyCallback callback;

    private LogFileInfo logFileInfo;
    /**
     * Caller's parameters; a HashMap here receives the system info in place, so the caller's own
     * map changes.
     */
    private Object params;

    private CloudytraceLogFileUploadListener uploadListener;
    private CacheDatabase config;
    private long recordId;

    public LogZipUploadTask(CacheDatabase cache, StatisticsReporter reporter,
                            LogFileInfo logFileInfo, Object params, boolean useSimpleName, final ZipReadyCallback callback, CloudytraceLogFileUploadListener listener) {
        super(cache, reporter);
        this.logFileInfo = logFileInfo;
        this.params = params;
        this.config = cache;
        this.callback = callback;
        this.useSimpleName = useSimpleName;
        this.uploadListener = listener;
    }

    @Override
    protected boolean sendRecord(String systemInfo, String dataId, String timestamp) {
        return false;
    }

    @Override
    public String getQueueName() {
        // SendLogFileTask reads this same queue name, and run() saves the zip record under it.
        return "sendQueueLogFile";
    }

    @Override
    public int hashCode() {
        return identityHash();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Set as the files appear so the cleanup after the try block can remove them.
        File zipDestFile = null;
        File jsonPackageInfo = null;
        try {
            String logDirPath = logFileInfo.getLogDirPath();
            File logDir = new File(logDirPath);
            if (isLogDirValid(logDir)) {

                Object newParams = params;
                Map<String, String> sysInfo = StatisticsService.getInstance().buildSysInfo().toMap();
                String paramsJson;
                // System info overwrites any equal keys in a HashMap params; params of any other
                // type is dropped and only system info is serialized.
                if (newParams instanceof HashMap) {
                    ((HashMap) newParams).putAll(sysInfo);
                    paramsJson = JsonUtils.toJson((HashMap<String, String>) newParams);//序列化json
                } else {
                    paramsJson = JsonUtils.toJson(sysInfo);//序列化json
                }
                Logger.debug("UploadLogZip", "解析传入的map参数，并转化成json:" + paramsJson);
                // Stored so the serialized record carries the package info; it is read back below
                // for packageInfo.json.
                logFileInfo.setPackageInfo(paramsJson);

                String tmpZipPath = "";
                // Names end in a random UUID, so a zip still queued is never overwritten, e.g.
                // date_identifier_uuid.zip; without useSimpleName the log folder name follows,
                // e.g. date_identifier_uuid_logs.zip.
                if (useSimpleName) {
                    tmpZipPath = FileUtil2.getStorageDir(StatisticsService.getAppContext(), "cloudyTrace_files")
                            .getAbsolutePath() + File.separator + StatisticsUtils.getDateString() + "_" + StatisticsService.getInstance().buildSysInfo().getDeviceToken() + "_" + UUID.randomUUID() + ".zip";
                } else {
                    tmpZipPath = FileUtil2.getStorageDir(StatisticsService.getAppContext(), "cloudyTrace_files").getAbsolutePath() + File.separator + StatisticsUtils.getDateString() + "_" + StatisticsService.getInstance().buildSysInfo().getDeviceToken() + "_" + UUID.randomUUID() + "_" + logDir.getName() + ".zip";
                }
                // Room is made before zipping because waitForCacheSpace may delete the whole cache
                // folder, which would remove a new zip placed there too.
                String cacheStorageDir = FileUtil2.getStorageDir(StatisticsService.getAppContext(), "cloudyTrace_files").getAbsolutePath();
                boolean isCacheValid = waitForCacheSpace(new File(cacheStorageDir));
                //是否符合上传条件
                if (isCacheValid) {//符合条件
                    Logger.debug("UploadLogZip", "压缩目标文件存在,是个目录");
                    String sysInfoTmp = logFileInfo.getPackageInfo();
                    // The JSON file goes into the log directory that is zipped next, and is
                    // deleted afterwards to leave that directory as it was.
                    String packageInfoJsonPath = logFileInfo.getLogDirPath() + File.separator + "packageInfo.json";
                    String path = FileUtil2.writeToFile(sysInfoTmp, new File(packageInfoJsonPath));
                    Logger.debug("UploadLogZip", "开始写入" + path);
                    jsonPackageInfo = new File(path);
                    // An empty returned path or a missing file means the JSON write failed.
                    if (!TextUtils.isEmpty(path) && jsonPackageInfo.exists()) {
                        Logger.debug("UploadLogZip", "写入packageInfo.json成功");
                        Logger.debug("UploadLogZip", "开始压缩文件 " + tmpZipPath);
                        ZipUtils.zipFile(logDir.getPath(), tmpZipPath);
                        zipDestFile = new File(tmpZipPath);
                        // isZipSizeValid reports ZIP_TOO_LARGE or ZIP_FAILED itself, so the
                        // failure branch below only logs.
                        if (isZipSizeValid(zipDestFile)) {
                            Logger.debug("UploadLogZip", "压缩成功 " + tmpZipPath);
                            // The zip path must be set before serialize() so the saved record can
                            // locate the zip later.
                            logFileInfo.setZipPath(tmpZipPath);
                            recordId = OfflineCache.saveRecord(StatisticsService.getInstance().buildSysInfo().toString(), "sendQueueLogFile", logFileInfo.serialize(), "");
                            Logger.debug("UploadLogZip", "存入数据库id:" + recordId);
                            boolean result = FileUtil2.deleteFile(jsonPackageInfo);
                            Logger.debug("UploadLogZip", "开始删除packageInfo.json:" + !jsonPackageInfo.exists());
                            notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_SUCCESS);

                            /******************上传日志log************************************/
                            if (callback != null && !logFileInfo.isDirectUpload()) {
                                callback.onReady();
                                return;
                            }
                            StatisticsService.getInstance().buildSysInfo();
                            //进行上传
                            uploadLogFile(recordId, logFileInfo, uploadListener, useSimpleName);
                            return;
                        }
                        Logger.error("UploadLogZip", "压缩包大小超过限制");
                    } else {
                        notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.PACKAGE_WRITE_FAILED);
                        Logger.error("UploadLogZip", "写入packageInfo失败，path:" + path);
                    }
                }
            }
            else {
                Logger.error("UploadLogZip", "上传目录不是有效文件夹：" + logDirPath);
            }

        } catch (IOException e) {
            // An IOException from any step inside the try, the upload included, is reported as
            // ZIP_FAILED, and the cleanup below then deletes whichever of the zip and
            // packageInfo.json were created.
            notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_FAILED);

            Logger.logException("UploadLogZip", e);
        }

        // Reached only when no success branch returned, so these files are leftovers of a failed
        // attempt.
        if (zipDestFile != null) {
            boolean result = FileUtil2.deleteFile(zipDestFile);
            Logger.debug("UploadLogZip", "开始删除zip包 " + zipDestFile + ":" + !zipDestFile.exists());
        }
        if (jsonPackageInfo != null) {
            boolean result = FileUtil2.deleteFile(jsonPackageInfo);
            Logger.debug("UploadLogZip", "开始删除packageInfo.json: " + jsonPackageInfo + ":" + !jsonPackageInfo.exists());
        }
    }

    /**
     * 功能描述: 写入错误日志
     */
    private boolean writeErrorLog(String message, boolean isLogTaskInvoked) {
        // Returns true only when the line was written; any exception is logged and gives false,
        // and nothing is done when isLogTaskInvoked is true.
        boolean result = false;
        if (!isLogTaskInvoked) {
            try {

                StringBuffer stringBuffer = new StringBuffer();
                long time = Calendar.getInstance().getTimeInMillis();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                // The line reads timestamp, tab, (pid), then ERR/ with a fixed number, then the
                // message.
                stringBuffer.append(simpleDateFormat.format(time).toString()).append("\t").append("(").append(android.os.Process.myPid()).append(")").append(" ").append("ERR").append("/").append(16842961).append(" ").append(message);
                String errorMsg = stringBuffer.toString();
                Logger.debug("UploadLogZip", "写入错误日志：" + errorMsg);
                String logPath = FileUtil2.getStorageDir(StatisticsService.getAppContext(), "cloudyTrace_log").getAbsolutePath() + File.separator + StatisticsUtils.getDateString();
                //写入日志文件 完成添加日志

                String file = logPath + File.separator + "SDKLog.log";
                String writeResult = FileUtil2.writeToPath(errorMsg, file);

                // A non-empty result from writeToPath counts as success, after which the whole
                // dated log folder is handed to uploadLogFile with this task's params.
                if (!TextUtils.isEmpty(writeResult)) {
                    StatisticsService.getInstance().uploadLogFile(logPath, params, false, true, true, false, true, null);
                    result = true;
                }

            } catch (Exception e) {
                Logger.logException("UploadLogZip", e);
            }
        }
        return result;
    }

    /**
     * 功能描述: 文件夹大小符合要求返回true,不符合返回false(大小根据threshold控制)
     */
    private static boolean isWithinCacheLimit(File logFolder) {
        // Only an existing directory can pass; a missing folder or an exception gives false. A
        // size equal to the maximum still passes, since only a larger size fails.
        boolean result = false;
        try {
            if (logFolder.exists() && logFolder.isDirectory()) {
                long folderSize = FileUtil2.getFolderSize(logFolder);
                if (folderSize > StatisticsService.getInstance().getMaxLogFileSize()) {
                    result = false;
                } else {
                    result = true;
                }
                Logger.debug("UploadLogZip", "文件夹大小 " + folderSize + " 缓存区大小：" + StatisticsService.getInstance().getMaxLogFileSize() + (result ? "符合阀值" : "不符合阀值"));
            }
        } catch (Exception e) {
            result = false;
            Logger.logException("UploadLogZip", e);
        }
        return result;
    }

    private void notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult result) {
        // Every result except ZIP_SUCCESS writes an error log, with useSimpleName passed as
        // isLogTaskInvoked so tasks with that flag set skip it.
        if (result != CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_SUCCESS) {
            writeErrorLog("resultCode:" + result.getCode() + " resultMsg:" + result.getMsg() + " 日志路径：" + logFileInfo.getLogDirPath(), useSimpleName);
        }
        // The listener gets only the numeric code, and only for tasks without useSimpleName.
        if (uploadListener != null && !useSimpleName) {
            uploadListener.getUploadLogFileResult(result.getCode());
        }
    }

    //缓存文件夹合格返回true，不合格则删除文件夹后重新检测，删除失败返回false
    private static boolean waitForCacheSpace(File logFolder) {
        // Loops until the folder fits: an oversize folder is deleted whole, queued zips included,
        // and recreated, so the next check sees the new folder. Returns false when deletion fails
        // or no directory exists afterwards.
        boolean isValid = false;
        do {
            boolean cacheValid = isWithinCacheLimit(logFolder);
            if (cacheValid) {
                Logger.debug("UploadLogZip", "缓存目录大小合格，开始压缩文件放入存储");
                isValid = true;
                break;
            } else { //不合格继续删除文件夹
                boolean result = FileUtil2.deletePath(logFolder.getAbsolutePath());
                // mkdirs() returns false when the folder already exists, so isDirectory() is
                // checked as well.
                if (!result || !(logFolder.mkdirs() || logFolder.isDirectory())) {
                    break;
                }
            }
        } while (true);
        return isValid;
    }

    private boolean isZipSizeValid(File logFileZip) {
        boolean isValid = false;
        try {
            if (logFileZip.exists() && logFileZip.isFile()) {
                // Strict limit of 5242880 bytes (5 MB): a zip of exactly 5242880 bytes fails and
                // is reported as ZIP_TOO_LARGE.
                if (logFileZip.length() < 5242880L) {
                    isValid = true;
                }
                Logger.debug("UploadLogZip", "文件大小 " + logFileZip.length());
                if (!isValid) {
                    notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_TOO_LARGE);
                }
            } else {

                notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_FAILED);
            }
        } catch (Exception e) {
            isValid = false;
            Logger.logException("UploadLogZip", e);
        }
        return isValid;
    }

    /**
     * 功能描述: 判断日志文件夹大小是否合格，可根据文件个数、大小作为限定条件
     */
    private boolean isLogDirValid(File logDir) {
        boolean isValid = false;
        try {
            if (logDir.exists() && (logDir.isDirectory())) {

                // A positive size passes; zero is reported as EMPTY_DIRECTORY and a negative value
                // as LOG_FILE_TOO_LARGE.
                long validLength = FileUtil2.getValidDirSize(logDir, 10485760L, 500);
                Logger.debug("UploadLogZip", "文件夹大小 " + validLength);
                if (validLength > 0) {
                    isValid = true;
                }
                if (!isValid) {
                    if (validLength == 0) {
                        notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.EMPTY_DIRECTORY);
                    } else {
                        notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.LOG_FILE_TOO_LARGE);
                    }

                }
            } else {

                // A missing path or a plain file is reported as FILE_NO_EXIST.
                notifyResult(CloudytraceLogFileUploadListener.UploadLogFileResult.FILE_NO_EXIST);
            }
        } catch (Exception e) {
            isValid = false;
            Logger.logException("UploadLogZip", e);
        }
        return isValid;
    }


}
