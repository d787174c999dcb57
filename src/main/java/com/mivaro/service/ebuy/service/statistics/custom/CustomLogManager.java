/*
 * Connects rule delivery, log collection and upload for custom sampling logs around the shared
 * CustomLogger instance. A process-wide singleton keeps the application object, an enabled flag
 * and the last applied rule string; setEnable must be turned on first, since collect and rule
 * updates do nothing while it is off. A received rule string becomes a filter on the logger, and
 * this manager makes itself the logger's uploader. After a successful upload the sent files are
 * deleted and their size is added to a per-day total in shared preferences, which is passed back
 * to the filter so its daily limit stays current; user events refresh the member match and app
 * exit stops the logger.
 */
package com.mivaro.service.ebuy.service.statistics.custom;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.statistics.CloudytraceListener;
import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.io.File;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定规则日志管理器
 */
public class CustomLogManager implements CustomUploader, EventBusSubscriber, CloudytraceListener {

	private static final  String TAG                         = CustomLogger.class.getSimpleName();
	// 日志上传时记录上传总量使用
	private static final String KEY_CURRENT_DAY             = "CustomLogger_current_day";
	/**
	 * These preference keys hold the day marker from getCurrentDay and the bytes uploaded on that
	 * day; the size counts only while the stored day equals today.
	 */
	private static final String KEY_CURRENT_SIZE            = "CustomLogger_current_size";
	private boolean isEnable;
	/**
	 * Holds the last rule string applied or cleared, compared with each incoming rule so an
	 * unchanged rule does not rebuild the filter.
	 */
	private       String mCustomSampling                    = "";
	private       SNApplication mApplication                = null;
	private static volatile CustomLogManager customLogManager = null;
	
	public static CustomLogManager get(Context context){
		// Double-checked locking: the volatile field lets this unlocked check see a fully built
		// instance, and the second check inside the lock stops two threads from each creating one;
		// only the first caller's context is used.
		if (customLogManager == null) {
			synchronized (CustomLogManager.class){
				if (customLogManager == null) {
					customLogManager = new CustomLogManager(context);
				}
			}
		}
		return customLogManager;
	}

    private CustomLogManager(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            // If the application context is not an SNApplication, mApplication stays null and
            // collect, upload accounting, member updates, rule updates and stop all return without
            // effect.
            if (appContext != null && appContext instanceof SNApplication) {
                mApplication = (SNApplication) appContext;
            }
        }
    }

    /**
     * 开启或停止日志收集
     */
    public void setEnable(boolean enable) {
    	SuningLog.i(TAG, "setEnable : " + enable);
        isEnable = enable;
        // Registering subscribes this manager to user and exit events; disabling unsubscribes and
        // also stops the logger at once.
        if (isEnable) {
            EventBusProvider.register(CustomLogManager.this);
        } else {
            EventBusProvider.unregister(CustomLogManager.this);
            stop();
        }
    }

    /**
     * 上传自定规则日志 可设定moduleId 进行区分
     */
    public void collect(SuningNetTask task, String moduleId, String description) {
        if (!isEnable) {
        	SuningLog.w(TAG, "Not enable No collection.");
            return;
        }
        // No filter means no rule is active, so nothing is recorded.
        if (mApplication == null ||
        		CustomLogger.get(mApplication.getApplication()).getLogFilter() == null) {
        	return;
        }
        CustomLog log = CustomLogger.make(task, mApplication, moduleId, description);
        CustomLogger.get(mApplication.getApplication()).saveLog(log);
    }

    /**
     * 日志上传
     */
    @Override
    public void upload(final File logDir, CustomLog.Filter filter) {
        // listFiles returns null when logDir is not a readable directory; the callback checks for
        // that before counting.
        final File[] sentFiles = logDir.listFiles();
        // A null filter sends the upload as non-urgent.
        CloudytraceStatisticsProcessor.uploadLogFile(logDir.getAbsolutePath(), null, true, filter == null ? false : filter.isUrgent(), false,
                new CloudytraceLogFileUploadListener() {
                    @Override
                    public void getUploadLogFileResult(int result) {
                    	SuningLog.d(TAG, "upload result: " + result);
                        // Only result 1 is treated as success; for any other result the files stay
                        // and the day total is unchanged.
                        if (result == 1) {
                            // Only the files in the directory when the upload began are counted
                            // and deleted; files written after that stay for a later upload.
                            synchronized (CustomLogger.UPLOAD_LOCK) {
                                // Holding CustomLogger.UPLOAD_LOCK serializes this deletion and
                                // accounting with any other block synchronized on the same lock.
                                long uploadSize = 0;
                                File[] ufList = sentFiles;
                                if (ufList != null && ufList.length > 0) {
                                    for (File file : ufList) {
                                        // Each length is read before the file is deleted, since a
                                        // deleted file reports 0; the sum is in bytes, matching
                                        // setDayUploadedSize.
                                        uploadSize += file.length();
                                        file.delete();
                                        SuningLog.d(TAG, "delete: " +file.getAbsolutePath());
                                    }
                                }
                                onUploadSuccess(uploadSize);
                            }
                        }
                    }
                });
    }

    private void onUploadSuccess(long uploadSize) {
        if (mApplication == null) {
            return;
        }
        CustomLogger customLogger = CustomLogger.get(mApplication.getApplication());
        CustomLog.Filter filter = customLogger.getLogFilter();
        // Without a filter no rule is active, so the uploaded size is not recorded at all.
        if (filter != null) {
            // 更新当日已上传数据量
        	long currentUploadSize = getCurrentDaySize();
            // getCurrentDaySize resets the stored total when the day has changed, so the first
            // upload on a new day starts from 0 plus this upload's size.
            currentUploadSize += uploadSize;
            SuningSP.getInstance().putPreferencesVal(KEY_CURRENT_SIZE, currentUploadSize);
            SuningLog.d(TAG, "Update day current upload size : " + currentUploadSize);
            filter.setDayUploadedSize(currentUploadSize);
        }
    }

	private long getCurrentDaySize() {
		SuningSP suningSP = SuningSP.getInstance();
		String day = suningSP.getPreferencesVal(KEY_CURRENT_DAY, "");
		String currentDay = getCurrentDay();
		// 判断当前天数与记录天数是否相等
		long currentUploadSize = 0;
		// A stored total is used only when it belongs to today; otherwise the marker moves to
		// today and the total is set to 0, so the daily limit restarts each day.
		if (currentDay.equals(day)) {
			currentUploadSize = suningSP.getPreferencesVal(KEY_CURRENT_SIZE, 0L);
		} else {
			// 不等则更新当前天数，已上传量设置为0
			suningSP.putPreferencesVal(KEY_CURRENT_DAY, currentDay);
			suningSP.putPreferencesVal(KEY_CURRENT_SIZE, 0L);
		}
		return currentUploadSize;
	}

    private String getCurrentDay() {
        GregorianCalendar gc = new GregorianCalendar();
        // 当前年
        int year = gc.get(GregorianCalendar.YEAR) -1900;
        // 当前日
        int day = gc.get(GregorianCalendar.DAY_OF_YEAR) -1;
        // The key joins the year minus 1900 and the zero-based day of year with an underscore, so
        // day of year 1 gives 0 in the second part; only equality with the stored key matters.
        return new StringBuffer().append(year).append("_").append(day).toString();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // A user event can change the logged-in member, so the filter's member match is recomputed
        // from the current customer number.
        updateMemberId();
    }

    private void updateMemberId() {
        if (mApplication == null) {
            return;
        }
        CustomLog.Filter logFilter = CustomLogger.get(mApplication.getApplication()).getLogFilter();
        if (logFilter != null) {
            String memberId = mApplication.getUserService().getCustNum();
            logFilter.updateMemberId(memberId);
        }
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
        // App exit stops the logger but leaves the event bus registration and the enabled flag as
        // they are.
        stop();
    }

    private void stop() {
        if (mApplication != null) {
           CustomLogger.get(mApplication.getApplication()).stop();
        }
    }

    @Override
    public void getCustomSamplineRule(int resultCode, String customSampling, boolean isLogSampling, boolean isUrgentLogSampling) {
        if (!isEnable) {
        	SuningLog.w(TAG, "Not enable No rule update.");
            return;
        }
        // Update Custom Sampling
    	SuningLog.d(TAG, "[Custom Sampling Update] resultCode : " + resultCode);
        // Only resultCode 0 applies the rule; other codes leave the current filter untouched.
        if (mApplication != null && 0 == resultCode) {
            updateCustomSamplingRule(mApplication, customSampling);
        }
    }

    private void updateCustomSamplingRule(SNApplication application, String customSampling) {
        // Use this manager as the log uploader
        if (CustomLogger.get(application.getApplication()).getLogUploader() != this) {
        	SuningLog.d(TAG, "Log Uploader update to this.");
        	CustomLogger.get(application.getApplication()).setLogUploader(this);
        }
        // Set filter
        if (customSampling == null) {
            customSampling = "";
        }
        // Null was turned into an empty string above, so a null after an empty rule counts as no
        // change.
        if (mCustomSampling.equals(customSampling)) {
        	SuningLog.w(TAG, "[Custom Sampling Update] no change no update.");
            return;
        }
        if (TextUtils.isEmpty(customSampling)) {
            mCustomSampling = "";
            SuningLog.w(TAG, "[Custom Sampling Update] Sampling is empty.");
            // Clearing the filter makes collect and upload accounting do nothing until a new rule
            // arrives.
            CustomLogger.get(application.getApplication()).setLogFilter(null);
            return;
        }
        SuningLog.d(TAG, "[Custom Sampling Update] " + customSampling);
        String appVersion = application.getDeviceInfoService().versionName;
        String memberId = application.getUserService().getCustNum();
        try {
            JSONObject json = new JSONObject(customSampling);
            int logType = json.optInt("logType", CustomLog.TYPE_UNKNOWN);
            // Only HTTP rules build a filter; any other logType leaves the current filter and the
            // stored rule string unchanged, so the same string arriving again is parsed again.
            if (logType == CustomLog.TYPE_HTTP) {
                CustomHttpLog.Filter filter = new CustomHttpLog.Filter(json, appVersion);
                // The member match and the day total are set before the filter is installed, so
                // its flags are already valid when the logger first reads them.
                filter.updateMemberId(memberId);
                // Set current day total upload size
                filter.setDayUploadedSize(getCurrentDaySize());
                CustomLogger.get(application.getApplication()).setLogFilter(filter);
                mCustomSampling = customSampling;
            }
        } catch (JSONException e) {
        	SuningLog.e(TAG, e);
            // Malformed JSON clears both the filter and the stored rule, so the same text arriving
            // again is parsed again rather than skipped.
            CustomLogger.get(application.getApplication()).setLogFilter(null);
            mCustomSampling = "";
        }
    }
}
