/*
 * Builds failure statistics records and hands them to CloudytraceStatisticsProcessor.
 * doLogStatisticsFail adds a version suffix to the detail text and passes it to base with status
 * "3". base puts the fields in a map, picks the user ID to report and sends the data. The
 * getLogCode overloads join an error code and a status code for the code fields.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;

import java.util.HashMap;

public class LogStatisticsUtils {

    private static final String TAG = "LogStatisticsUtils";
    private static final int MAX_COUNT = 20;
    /**
     * 版本号
     */
    private static final String VERSION = "25";
    /**
     * HTTP交互模块编码
     */
    public static final String MODULE_HTTP_INTERFACE = "云信接口";
    /**
     * 登录模块
     */
    public final static String MODULE_LOGIN = "云信登录";
    /**
     * 退出模块
     */
    public final static String MODULE_LOGOUT = "云信退出登录";
    /**
     * 发送模块
     */
    public static final String MODULE_SEND = "云信发消息";
    /**
     * 获取未读消息模块
     */
    public static final String MODULE_GET_UNREAD_MSG = "云信接收消息";
    /**
     * 云信连接模块
     */
    public static final String MODULE_CONNECT = "云信连接";
    /**
     * 接口访问出错
     */
    public final static String ERROR_CODE_NETWORK = "EB2";
    /**
     * 通讯协议异常(连接异常/解析异常,数据存储异常等...)
     */
    public final static String ERROR_CODE_DATA = "EB3";
    /**
     * 接口访问失败，上报接口URL和HttpStatusCode数据
     */
    public static void doLogStatisticsFail(Context context, String module, String detailURL,
                                           String httpStatusCode, String detailInfo) {
        // A null context returns without reporting, since base needs it to read the config.
        if (context == null) {
            return;
        }
        // Any exception from config or the statistics library is caught and only logged, so a
        // failed report never reaches the caller.
        try {
            StringBuffer strBuff = new StringBuffer("");
            // A null detail leaves just the suffix, giving "_25".
            if (detailInfo != null) {
                strBuff.append(detailInfo);
            }
            // For example detail "timeout" becomes "timeout_25".
            strBuff.append("_").append(VERSION);
            YunTaiLog.i(TAG, "doLogStatisticsFail url = " + detailURL + ",module = " + module +
                    ",errorCode = " + httpStatusCode + ",detailInfo = " + strBuff);
            // Cost is sent as 0 and the router IP as an empty string for every failure report.
            base(context, "3", module, 0L,
                    detailURL, httpStatusCode, strBuff.toString(), "");
        } catch (Exception e) {
            YunTaiLog.e(TAG, "doLogStatisticsFail occurred exception");
        }
    }

    /**
     * 错误码加状态码
     */
    public static String getLogCode(String code, int statusCode) {
        // For example getLogCode("EB2", 500) returns "EB2_500".
        StringBuffer strBuff = new StringBuffer(code);
        strBuff.append("_").append(statusCode);
        return strBuff.toString();
    }

    /**
     * 错误码加状态码，状态码为空时只返回错误码
     */
    public static String getLogCode(String code, String errCode) {
        StringBuffer strBuff = null;
        // A null or empty errCode returns the code unchanged, for example ("EB3", "") gives "EB3".
        if (!TextUtils.isEmpty(errCode)) {
            strBuff = new StringBuffer(code);
            strBuff.append("_").append(errCode);
            return strBuff.toString();
        }
        return code;
    }

    /**
     * 上报统计数据
     *
     * @param estatus 操作类型
     * @param emodule 操作模块
     * @param ecost 耗时
     * @param eif 地址行为
     * @param eerrcode 错误代码
     * @param eerrdetail 错误详细
     */
    protected static void base(Context context, String estatus, String emodule, long ecost, String eif,
                               String eerrcode, String eerrdetail, String erouterip) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        /** 操作状态 **/
        map.put("estatus", estatus);
        /** 操作模块 **/
        map.put("emodule", emodule);
        /** 操作耗时,非必填 **/
        map.put("ecost", ecost);
        /** 地址行为 **/
        map.put("eif", eif);
        /** 错误码，操作失败必填 **/
        map.put("eerrcode", eerrcode);
        /** 错误详细，操作失败必填 **/
        map.put("eerrdetail", eerrdetail);
        /** 路由ip **/
        map.put("erouterip", erouterip);//默认传入空字符串即可
        // Empty defaults mean a missing user falls through to the account from UserService.
        String userId = "";
        String loginId = "";
        YunTaiUserInfo user = YunTaiChatConfig.getInstance(context).getUserInfo();
        if(user != null){
            loginId = user.logonId;
            userId = user.userID;
        }

        YunTaiLog.i(TAG, "base loginID = " + loginId + ",userID = " + userId );
        // The user ID comes first, then the login ID, then the UserService account.
        if (!TextUtils.isEmpty(userId)) {
            CloudytraceStatisticsProcessor.setUserId(userId);
        } else if(!TextUtils.isEmpty(loginId)){
            CloudytraceStatisticsProcessor.setUserId(loginId);
        } else {
            CloudytraceStatisticsProcessor.setUserId(UserService.getInstance().getAccount());
        }
        // The map is sent under the fixed "IPCC" and "MSOP" keys, with the flag set to true.
        CloudytraceStatisticsProcessor.setCustomData("IPCC", "MSOP",
                map, true);

    }

}
