package com.mivaro.fwplus.utils;

import android.support.annotation.NonNull;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

/**
 * 日志统计工具类
 *
 */

public class FWPLogStatisticsUtils {

	private static final String TAG = "FWPLogStatisticsUtils";

	/**
	 * 获取fwp前缀错误码
	 *
	 * @param errorType    错误类型（后台接口默认传dly字符串）
	 * @param netRespCode  网络响应码
	 */
	public static String getFWPLogCode(String errorType, int netRespCode) {
		// Example: errorType "dly" with response code 404 gives "fwp-dly-404".
		return "fwp-" + errorType + "-" + netRespCode;
	}

	/**
	 * 统计登录模块的接口日志
     *
	 * @param module		模块名称
	 * @param activity      埋点页面名称 activity
	 * @param url           接口url（拼接在登录域名之后）
	 * @param netRespCode   网络响应码
	 * @param logDetail   返回错误信息
	 */
	public static void doLoginLogStatisticsFail(@NonNull String module, @NonNull Class activity,String  url, int netRespCode, String logDetail) {
        // Login failures are tagged "kysm" and reported against the passport host;
        // doCommonLogStatisticsFail uses "dly" and the fwp API host instead.
        doLogStatisticsFail(module, activity, NetworkConstants.PASSPORT_SUNING_COM + url, getFWPLogCode("kysm", netRespCode), logDetail);
	}

	/**
	 * 统计登录之外的统一的接口日志
     *
	 * @param module		模块名称
	 * @param activity      埋点页面名称 activity
	 * @param url           接口url（拼接在fwp域名之后）
	 * @param netRespCode   网络响应码
	 * @param logDetail   返回错误信息
	 */
	public static void doCommonLogStatisticsFail (@NonNull String module, @NonNull Class activity,String  url, int netRespCode, String logDetail) {
        doLogStatisticsFail(module, activity, NetworkConstants.API_FWP_BASE + url, getFWPLogCode("dly", netRespCode), logDetail);
	}

    /**
     * 统一的上传错误日志方法（结构化日志平台）
     */
    public static void doLogStatisticsFail (@NonNull String module, @NonNull Class activity, String  url, String errorCode, String logDetail) {
        // Exceptions from logging or the SDK call are caught here, so a reporting failure never
        // reaches the caller.
        try {

            YunTaiLog.i(TAG, "doLogStatisticsFail url = " + url + ",module = " + module + ",errorCode = " + errorCode + ",logDetail = "
                    + logDetail);

            // 调用结构化日志平台进行日志上报, module表示上报日志的模块名称，activity 为上报日志的页面
            fail(module, activity, url, errorCode, logDetail);

        } catch (Exception e) {
            // 异常不抛，防止影响主流程
            YunTaiLog.e(TAG, "doLogStatisticsFail occurred exception");
        }
    }

    /**
     * 上报错误数据
     *
     * @param module      模块名
     * @param activity    发生异常的Activity
     * @param errInterface 接口名称（通信接口）
     * @param exception   错误异常码
     * @param errInfo     错误信息提示
     */
    private static void fail(@NonNull String module, @NonNull Class activity, String errInterface, @NonNull String exception, String errInfo) {
        // Only reachable through doLogStatisticsFail, so every call runs inside its try block.
        statistic(module, activity, errInterface, exception, errInfo);
    }

    /**
     * 上报统计数据
     *
     * @param module      模块名字，表明日志是出于哪个模块，比如“登录”、“首页”等
     * @param activity    Activity，记录当前日志产生于哪个Activity
     * @param errInterface   接口名字
     * @param exception   日志的错误码
     * @param errInfo     当前异常日志的详细信息
     */
    private static void statistic(@NonNull String module, @NonNull Class activity, String errInterface, String exception, String errInfo) {
        // The platform receives the fully qualified class name, not the simple name. A null
        // activity throws here and is absorbed by the catch in doLogStatisticsFail.
        String activityName = activity.getName();
        // 调用埋点SDK中业务异常接口
        CloudytraceStatisticsProcessor.setBusiExceptionData(module, activityName, errInterface, exception, errInfo, "0", "3", "", "1");
    }


    /**
     *  ----------------------------------------------------------------------
     *
     *  以下是各个模块调用上报日志时必须使用module名称的定义
     */

    /**
     * 各模块 module 最终能够呈现到日志平台上的名称，请务必在对应的模块中使用
     *     以下静态变量请注意统计调用时，务必使用指定的常量值，
     *     不能自己定义，否则在日志平台呈现的数据就会出问题
     */
    public static interface MoudleName {
        /** 登录页面 */
        String LOGIN_PAGE = "登录";
        /** 首页 */
        String HOME_PAGE = "首页";
        /** 云信连接 */
        String CHAT_PAGE = "云信连接";
        /** 任务页面 */
        String TASK_PAGE = "任务页面";
        /** 数据看板 */
        String DATA_BOARD = "数据看板";
        /** 学习资料 */
        String LEARN_PAGE = "学习资料";
        /** 考试页面 */
        String EXAM_PAGE = "考试页面";
        /** 我的页面 */
        String MY_PAGE = "我的页面";
        /** 身份认证 */
        String AUTHENTICATION = "身份认证";
        /** 用户信息 */
        String USER_INFO = "用户信息";
    }

}
