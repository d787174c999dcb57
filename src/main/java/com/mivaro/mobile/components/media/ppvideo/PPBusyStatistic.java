/*
 * Reports media player errors. errorStatistic chooses a message and error code from the player
 * code. It sends them through fail to CloudytraceStatisticsProcessor as a business exception, then
 * uploads a feedback log using the account and user name from PPVideoManager. Any exception on the
 * way, including the argument checks in statistic, is caught and only logged.
 */
package com.mivaro.mobile.components.media.ppvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnera.feedback.FeedBackListener;
import com.zalnera.feedback.FeedBackManager;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.Map;

public class PPBusyStatistic {
    /**
     * This string is sent as the activity field of every report made here.
     */
    private static final String BUSY_TAG = "com.mivaro.mobile.components.media.ppvideo.SuningVideoView";

    /**
     * Failures are always reported with timeCost "0" and errType "3"; the trace id comes from the
     * response headers of call, or is null.
     */
    public static void fail(@NonNull String module, @NonNull String activity, String methodName, String errCode, String errDetail, SuningNetTask call) {
        statistic(module, activity, methodName, errCode, errDetail, "0",
                "3",
                getTraceId(call));
    }

    private static String getTraceId(SuningNetTask call) {
        String traceId = null;
        if (call != null) {
            Map<String, String> headerMap = call.getResponseHeaders();
            if (null != headerMap) {
                // If the header is missing, the map lookup yields null, the same as having no call
                // at all.
                traceId = headerMap.get("hiro_trace_id");
            }
        }
        return traceId;
    }

    private static void statistic(@NonNull String module, @NonNull String activity, String methodName, String errCode,
                                  String errDetail, String timeCost, String errType, String traceId) {
        // Each check throws a RuntimeException; activity also rejects the empty string, unlike the
        // plain null checks.
        if (null == module) {
            throw new RuntimeException("module is null");
        }
        if (TextUtils.isEmpty(activity)) {
            throw new RuntimeException("activity is null");
        }
        if (null == errDetail) {
            throw new RuntimeException("errDetail is null");
        }
        CloudytraceStatisticsProcessor.setBusiExceptionData(module, activity, methodName, errCode, errDetail, timeCost, errType, traceId, "2");
    }

    public static void errorStatistic(Context context, int what) {
        //错误日志统计上传
        if(null != context)
        {
            try {
                String errorCodeNO = context.getString(R.string.cpt_play_ppvideo_error) ;
                // Only code 88301 switches to the second message and code basic-ppPlayer-20002;
                // every other code reports 20001 with the default message.
                if(what == 88301){
                    errorCodeNO = context.getString(R.string.cpt_play_ppvideo_error2) ;
                    fail("basic-ppPlayer" ,BUSY_TAG, null, "basic-ppPlayer-20002", errorCodeNO, null);
                }else{
                    fail("basic-ppPlayer" ,BUSY_TAG, null, "basic-ppPlayer-20001",errorCodeNO, null);
                }
                // The upload runs after the statistic call, so an exception thrown there skips the
                // upload; the player code is passed as a decimal string.
                FeedBackManager.getInstance(context).uploadFeedBack(PPVideoManager.getInstance().getAccount(), PPVideoManager.getInstance().getUserName(), ""+what,
                        errorCodeNO, new FeedBackListener() {
                            @Override
                            public void onSuccess(int result) {
                                if (SuningLog.logEnabled) {
                                    SuningLog.e("SuningVideoView", "upload log success  ==" + result);
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                if (SuningLog.logEnabled) {
                                    SuningLog.e("SuningVideoView", "upload log fail  ==" + error);
                                }
                            }
                        });
            } catch (Exception e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(e.getMessage());
                }
            }
        }
    }
}
