/*
 * Builds intents for a download service and sends them to start, pause, continue, toggle or cancel
 * a download. Each intent holds a DownloadInfo parcel under DOWNLOAD_DATA and an integer
 * "download_operation" code. The codes are 100 for start, 101 for pause, 102 for continue, 103 for
 * toggle and 104 for cancel. Starting converts an app or generic file description into a fresh
 * DownloadInfo in the warm-up state, and may broadcast that state first. A lazily created shared
 * instance only carries a database helper for other code to fetch.
 */
package com.mivaro.mobile.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.download.bean.AppDownloadInfo;
import com.mivaro.mobile.download.bean.BaseDownloadInfo;
import com.mivaro.mobile.download.bean.ComDownloadInfo;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.core.SuningDownloadService;
import com.mivaro.mobile.download.utils.BroadcastUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 下载管理类
 */
public class DownloadManager {
    /**
     * The bundle key under which every intent built here stores the DownloadInfo parcel.
     */
    public static String DOWNLOAD_DATA = "downloadData";
    private static DownloadManager mDownloadManager;

    /**
     * Holds whatever the caller last set; nothing in this class reads it.
     */
    private SuningDBHelper mDbHelper; //数据库操作实例

    /**
     * Created on the first call and returned on every call after that. The null check uses no
     * locking.
     */
    public static DownloadManager getInstance() {
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager();
        }
        return mDownloadManager;
    }

    public void setSuningDBHelper(SuningDBHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public SuningDBHelper getSuningDBHelper() {
        return mDbHelper;
    }

    /**
     * 开始下载普通文件
     *
     * @param context
     * @param downloadInfo
     */
    public static void startDownloadComFile(Context context,
                                            ComDownloadInfo downloadInfo, String noticeAction) {
        // The false flag marks the resulting DownloadInfo as not being an installable package.
        startDownload(context, downloadInfo, noticeAction, false);
    }

    /**
     * 开始下载文件apk安装包
     *
     * @param context
     * @param downloadInfo
     * @param noticeAction 通知广播的action
     */
    public static void startDownloadApk(Context context,
                                        AppDownloadInfo downloadInfo, String noticeAction) {
        // The true flag marks the resulting DownloadInfo as an installable package.
        startDownload(context, downloadInfo, noticeAction, true);
    }

    /**
     * 暂停下载
     *
     * @param context
     * @param downloadInfo
     */
    public static void pauseDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = intentPauseDownload(context, downloadInfo);
        try {
            // Any exception from starting the service is caught and discarded, so the caller gets
            // no sign of failure.
            context.startService(startDownload);
        } catch (Exception e) {
        }
    }

    /**
     * 暂停下载意图，暂不用设置广播
     *
     * @param context
     * @param downloadInfo
     */
    public static Intent intentPauseDownload(Context context, DownloadInfo downloadInfo) {
        // Only builds the intent; the caller decides when to send it. The parcel passes the given
        // DownloadInfo unchanged.
        Intent startDownload = new Intent(context, SuningDownloadService.class);
        Bundle startDownloadBundle = new Bundle();
        startDownloadBundle.putParcelable(DOWNLOAD_DATA, downloadInfo);
        // Code 101 asks the service to pause.
        startDownloadBundle.putInt("download_operation", 101);
        startDownload.putExtras(startDownloadBundle);
        return startDownload;
    }

    /**
     * 取消下载
     *
     * @param context
     * @param downloadInfo
     */
    public static void cancelDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = intentCancelDownload(context, downloadInfo);
        try {
            context.startService(startDownload);
        } catch (Exception e) {
        }
    }

    /**
     * 取消下载意图，暂不用设置广播
     *
     * @param context
     * @param downloadInfo
     */
    public static Intent intentCancelDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = new Intent(context, SuningDownloadService.class);
        Bundle startDownloadBundle = new Bundle();
        startDownloadBundle.putParcelable(DOWNLOAD_DATA, downloadInfo);
        // Code 104 asks the service to cancel.
        startDownloadBundle.putInt("download_operation", 104);
        startDownload.putExtras(startDownloadBundle);
        return startDownload;
    }

    /**
     * 类块下载的暂停/继续切换下载状态
     *
     * @param context
     * @param downloadInfo
     */
    public static void pauseOrContinueDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = intentPauseOrContinueDownload(context, downloadInfo);
        // Unlike pause and cancel, this has no try block, so an exception from startService
        // reaches the caller.
        context.startService(startDownload);
    }

    /**
     * 类块下载的暂停/继续切换下载状态，暂不用设置广播
     *
     * @param downloadInfo
     */
    public static Intent intentPauseOrContinueDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = new Intent(context, SuningDownloadService.class);
        Bundle startDownloadBundle = new Bundle();
        startDownloadBundle.putParcelable(DOWNLOAD_DATA, downloadInfo);
        // Code 103 asks the service to switch between paused and running.
        startDownloadBundle.putInt("download_operation", 103);
        startDownload.putExtras(startDownloadBundle);
        return startDownload;
    }

    /**
     * 继续下载
     *
     * @param context
     * @param downloadInfo
     */
    public static void continueDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = intentContinueDownload(context, downloadInfo);
        // Like the toggle above, exceptions from startService are not caught here.
        context.startService(startDownload);
    }

    /**
     * 继续下载意图，暂不用设置广播
     *
     * @param context
     * @param downloadInfo
     */
    public static Intent intentContinueDownload(Context context, DownloadInfo downloadInfo) {
        Intent startDownload = new Intent(context, SuningDownloadService.class);
        Bundle startDownloadBundle = new Bundle();
        startDownloadBundle.putParcelable(DOWNLOAD_DATA, downloadInfo);
        // Code 102 asks the service to continue.
        startDownloadBundle.putInt("download_operation", 102);
        startDownload.putExtras(startDownloadBundle);
        return startDownload;
    }

    /**
     * 开始下载
     *
     * @param context
     * @param fileInfo
     * @param noticeAction 通知广播的action
     * @param isAPKFile    是否是安装包
     */
    private static void startDownload(Context context, BaseDownloadInfo fileInfo,
                                      String noticeAction, boolean isAPKFile) {
        // A null description, a null context or an empty notice action makes the method return
        // silently with nothing sent.
        if (fileInfo == null || context == null || TextUtils.isEmpty(noticeAction)) {
            return;
        }

        String downloadUrl = null;
        String fileName = null;
        String version = null;
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setNoticeAction(noticeAction);
        downloadInfo.setAPKFile(isAPKFile);
        // Only the app subclass carries an app name and package name. A BaseDownloadInfo of any
        // other subclass leaves downloadUrl null and returns at the empty-URL check below.
        if (fileInfo instanceof AppDownloadInfo) {
            AppDownloadInfo appDownloadInfo = (AppDownloadInfo) fileInfo;
            downloadUrl = appDownloadInfo.getDownloadURL();
            String appName = appDownloadInfo.getAppName();
            downloadInfo.setAppname(appName);
            String packageName = appDownloadInfo.getPackName();
            downloadInfo.setPackageName(packageName);
            fileName = appDownloadInfo.getFileName();
            version = appDownloadInfo.getVersion();
        } else if (fileInfo instanceof ComDownloadInfo) {
            ComDownloadInfo fileDownloadInfo = (ComDownloadInfo) fileInfo;
            downloadUrl = fileDownloadInfo.getDownloadURL();
            fileName = fileDownloadInfo.getFileName();
            version = fileDownloadInfo.getVersion();
        }
        // An empty or missing URL ends the start quietly, before any broadcast.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // These fields come from the common base type, so both branches fill them the same way.
        int fileId = fileInfo.getPrivateFileId();
        String customFireDir = fileInfo.getDownloadFileDir();
        boolean noticeDownloading = fileInfo.isNoticeDownloading();
        String mobileDownloadType = fileInfo.getMobileDownloadType();
        downloadInfo.setMobileDownloadType(mobileDownloadType);
        downloadInfo.setFiledir(customFireDir);
        downloadInfo.setNonWifiDownload(fileInfo.isNonWifiDownload());
        downloadInfo.setDownloadpath(downloadUrl);
        downloadInfo.setPrivateFileId(fileId);
        downloadInfo.setFileName(fileName);
        downloadInfo.setVerison(version);
        downloadInfo.setNoticeDownloading(noticeDownloading);
        downloadInfo.setVcode(fileInfo.getVCode());
        downloadInfo.setMd5(fileInfo.getMd5());
        if (SuningLog.logEnabled) {
            SuningLog.i("DownloadTrace", "---startDownloadApk--action_start_download");
        }
        // The status is set before the broadcast, so receivers see the warm-up state before the
        // service has the request.
        downloadInfo.setStatus(DownloadInfo.STATUS_WARM_UP);
        // The status broadcast is sent only when the caller asked to be told about download
        // progress.
        if (noticeDownloading) {
            BroadcastUtil.sendDownloadStatusBroadcast(context, downloadInfo);
        }
        Intent startDownload = new Intent(context, SuningDownloadService.class);
        Bundle startDownloadBundle = new Bundle();
        startDownloadBundle.putParcelable(DOWNLOAD_DATA, downloadInfo);
        // Code 100 asks the service to start a new download using the copied fields.
        startDownloadBundle.putInt("download_operation", 100);
        startDownload.putExtras(startDownloadBundle);
        // As with pause and cancel, a failure to start the service is swallowed.
        try {
            context.startService(startDownload);
        } catch (Exception e) {

        }
    }


}
