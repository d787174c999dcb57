/*
 * Keeps all push state in static fields. initPush picks a channel from the device manufacturer and
 * installs a token receiver for each channel. For CATEGORY_UMENG it also makes a local token once,
 * stores it, and posts it to the app's register receiver on the main thread. Messages passed to
 * the handle methods, and to the two message receiver fields once they are set to DISPATCHER, go
 * through DISPATCHER, which forwards them to the receiver given to setPushReceiver. Arrival
 * receipts (cbType "1") and click receipts ("2") are built as GalveDorInfo and sent with
 * collectPushInfo. Preferences can be read or written only after initPush or onYXAppStart has set
 * sContext.
 */
package com.galvedor.lib;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvedor.lib.bean.GalveDorInfo;
import com.galvedor.lib.bean.YXAppInfo;
import com.galvedor.lib.bean.YXMessage;
import com.galvedor.lib.umeng.GalveDorRegisterResultReceiver;
import com.galvedor.lib.umeng.GalveDorSwitchResult;
import com.galvedor.lib.umeng.YXGatherInfoReceiver;
import com.galvedor.lib.utils.YXDeviceUtils;
import com.galvedor.lib.utils.YXLogUtils;
import com.galvedor.lib.utils.YXMessageUtils;
import com.galvedor.lib.utils.YXNetworkUtils;
import com.galvedor.lib.utils.YXUrlUtils;
import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;

/**
 * 云信推送入口：选择厂商通道、保存各通道的token、把各通道收到的消息交给应用的监听，并上报到达/点击与开关。
 */
public final class GalveDorManager {
    private static final String TAG = "GalveDorManager";
    private static final String PREF = "galvedor_push";

    /** 推送通道：0 友盟，2 小米，3 华为，4 魅族 */
    public static final int CATEGORY_UMENG = 0;
    public static final int CATEGORY_MI = 2;
    public static final int CATEGORY_HUAWEI = 3;
    public static final int CATEGORY_MEIZU = 4;

    /** 厂商通道回调入口，由initPush/setPushReceiver设置 */
    public static GalveDorRegisterResultReceiver mHWPushRegisterResultReceiver;
    /**
     * These three are rebuilt on every initPush call; each instance keeps the category it was
     * created for.
     */
    public static GalveDorRegisterResultReceiver mMiPushRegisterResultReceiver;
    public static GalveDorRegisterResultReceiver mMZPushRegisterResultReceiver;
    /**
     * initPush sets these to DISPATCHER only while they are still null, and setPushReceiver always
     * sets them, so a non-null value assigned elsewhere survives initPush.
     */
    public static GalveDorReceiver mMiPushMessageReceiver;
    public static GalveDorReceiver mMZPushMessageReceiver;

    /**
     * While this is null, prefs() returns null, putPref stores nothing and isPushEnable reports
     * true.
     */
    private static Context sContext;
    private static GalveDorRegisterResultReceiver sRegisterReceiver;
    private static GalveDorReceiver sAppReceiver;
    /**
     * Selects which stored token getCurrentToken returns and which token receiver may forward to
     * sRegisterReceiver; it stays CATEGORY_UMENG until initPush runs.
     */
    private static int sCategory = CATEGORY_UMENG;
    private static boolean sLogDebug;
    private static int sDisplayNumber;
    private static int sMuteDurationSeconds;
    /**
     * Sent with the switch report in setPushEnable; this default is used until setAppCode is
     * called.
     */
    private static String sAppCode = "FWP";
    private static String sMemberNo = "";
    /**
     * Counts onYXAppStart calls in the current process only; the count is not persisted.
     */
    private static int sAppStarts;

    /** 各通道收到的消息先经这里：推送关闭时丢弃，否则上报并交给应用监听 */
    private static final GalveDorReceiver DISPATCHER = new GalveDorReceiver() {
        @Override
        public void onMessageReceive(Context context, YXMessage message) {
            // A disabled switch, a null message, a message with a parse error, or no app receiver
            // each lead to a dropped message and a warning. Because isPushEnable treats a missing
            // context as enabled, messages can pass before any context is set.
            if (!isPushEnable() || message == null || message.isError() || sAppReceiver == null) {
                YXLogUtils.w(TAG, "[onMessageReceive] 消息未投递：" + message);
                return;
            }
            sAppReceiver.onMessageReceive(context, message);
        }

        @Override
        public void onNotificationClicked(Context context, YXMessage message) {
            if (message == null || message.isError()) {
                YXLogUtils.w(TAG, "[onNotificationClicked] 消息无效：" + message);
                return;
            }
            // The click receipt is sent whether or not the push switch is on or an app receiver
            // exists, unlike onMessageReceive.
            collectPushInfo(context, new GalveDorInfo(message.msgId, "2"));
            if (sAppReceiver != null) {
                sAppReceiver.onNotificationClicked(context, message);
            }
        }

        @Override
        public Notification onNotification(Context context, YXMessage message) {
            return sAppReceiver == null ? null : sAppReceiver.onNotification(context, message);
        }
    };

    private GalveDorManager() {
    }

    /**
     * The captured category decides which preference key stores the token (CATEGORY_HUAWEI stores
     * none here) and whether the result is forwarded. Only the receiver whose category equals
     * sCategory reaches sRegisterReceiver, so a CATEGORY_MEIZU token on a device detected as
     * CATEGORY_MI is stored but not reported.
     */
    private static GalveDorRegisterResultReceiver tokenReceiver(final int category) {
        return new GalveDorRegisterResultReceiver() {
            @Override
            public void onPushRegisterSuccess(String deviceToken) {
                if (category == CATEGORY_MI) {
                    putPref("mi_token", deviceToken);
                } else if (category == CATEGORY_MEIZU) {
                    putPref("mz_token", deviceToken);
                }
                if (sRegisterReceiver != null && category == sCategory) {
                    sRegisterReceiver.onPushRegisterSuccess(deviceToken);
                }
            }

            @Override
            public void onPushRegisterFailure(String errCode, String errInfo) {
                if (sRegisterReceiver != null && category == sCategory) {
                    sRegisterReceiver.onPushRegisterFailure(errCode, errInfo);
                }
            }
        };
    }

    private static SharedPreferences prefs() {
        return sContext == null ? null : sContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static void putPref(String key, String value) {
        SharedPreferences sp = prefs();
        // Null or empty values are skipped, so a blank token never overwrites a stored one.
        if (sp != null && !TextUtils.isEmpty(value)) {
            sp.edit().putString(key, value).apply();
        }
    }

    private static String getPref(Context context, String key) {
        // Falls back to sContext when the caller passes null, and returns "" when neither context
        // is set, which is the same value as a missing key.
        Context c = context != null ? context : sContext;
        return c == null ? "" : c.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(key, "");
    }

    private static int detectCategory() {
        // Lowercasing makes the substring match case-insensitive, and a null manufacturer becomes
        // "" and ends at CATEGORY_UMENG. The checks run in order and the first match wins; two
        // different substrings map to CATEGORY_HUAWEI.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return CATEGORY_MI;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return CATEGORY_HUAWEI;
        } else if (maker.contains("meizu")) {
            return CATEGORY_MEIZU;
        }
        return CATEGORY_UMENG;
    }

    public static void setEnvConfig(String env) {
        YXUrlUtils.setEnv(env);
    }

    /**
     * 初始化推送：按机型选通道。友盟通道由本地发放设备token（推送服务在此不可用），
     * 厂商通道的token由对应的Receiver送达。
     */
    public static void initPush(Context context, GalveDorRegisterResultReceiver receiver) {
        // The application context is stored when available so that static state does not keep the
        // passed context, which may be an Activity; otherwise the given context is used.
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sRegisterReceiver = receiver;
        sCategory = detectCategory();
        mHWPushRegisterResultReceiver = tokenReceiver(CATEGORY_HUAWEI);
        mMiPushRegisterResultReceiver = tokenReceiver(CATEGORY_MI);
        mMZPushRegisterResultReceiver = tokenReceiver(CATEGORY_MEIZU);
        if (mMiPushMessageReceiver == null) {
            mMiPushMessageReceiver = DISPATCHER;
            mMZPushMessageReceiver = DISPATCHER;
        }
        // Only the CATEGORY_UMENG path produces a token here; the other channels deliver theirs
        // through the token receivers above.
        if (sCategory == CATEGORY_UMENG) {
            String token = getPref(sContext, "umeng_token");
            // The token is made once and reused on later launches for as long as the preference is
            // kept.
            if (TextUtils.isEmpty(token)) {
                token = newToken();
                putPref("umeng_token", token);
            }
            final String deviceToken = token;
            // The callback is posted instead of called directly, so it runs on the main thread
            // after initPush returns. It reads sRegisterReceiver when it runs, so a newer receiver
            // set by a repeated initPush receives the token.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (sRegisterReceiver != null) {
                        sRegisterReceiver.onPushRegisterSuccess(deviceToken);
                    }
                }
            });
        }
    }

    /**
     * Builds a 44-character token, each character drawn evenly from the 62-symbol alphabet with
     * SecureRandom, which gives about 44 × log2(62) ≈ 262 bits.
     */
    private static String newToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(44);
        for (int i = 0; i < 44; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Also points both message receiver fields at DISPATCHER, so those channels are routed even if
     * this runs before initPush; passing null makes DISPATCHER drop every message.
     */
    public static void setPushReceiver(GalveDorReceiver receiver) {
        sAppReceiver = receiver;
        mMiPushMessageReceiver = DISPATCHER;
        mMZPushMessageReceiver = DISPATCHER;
    }

    /** 友盟通道的透传消息 */
    public static void handleUmengMessage(Context context, UMessage message) {
        // The arrival receipt is sent only for a non-null message without an error. It goes out
        // before DISPATCHER checks the switch, so it is sent even when push is disabled.
        YXMessage yxMessage = YXMessageUtils.initYXMessage(message);
        if (yxMessage != null && !yxMessage.isError()) {
            collectPushInfo(context, new GalveDorInfo(yxMessage.msgId, "1"));
        }
        DISPATCHER.onMessageReceive(context, yxMessage);
    }

    /** 友盟通道的通知点击 */
    public static void handleUmengNotificationClick(Context context, UMessage message) {
        DISPATCHER.onNotificationClicked(context, YXMessageUtils.initYXMessage(message));
    }

    /** 华为通道的通知点击（打开应用的intent带着消息） */
    public static void handleHuaWeiNotificationClick(Context context, Intent intent) {
        DISPATCHER.onNotificationClicked(context, YXMessageUtils.initYXMessageFromHuaWei(context, intent));
    }

    public static void setYXMessageDisplayNumber(int number) {
        sDisplayNumber = number;
    }

    public static int getYXMessageDisplayNumber() {
        return sDisplayNumber;
    }

    public static void setYXMessageMuteDurationSeconds(int seconds) {
        sMuteDurationSeconds = seconds;
    }

    public static int getYXMessageMuteDurationSeconds() {
        return sMuteDurationSeconds;
    }

    public static int getDevicePushCategory() {
        return sCategory;
    }

    /** 友盟设备token */
    public static String getDeviceToken() {
        return getPref(sContext, "umeng_token");
    }

    public static String getMiDeviceToken(Context context) {
        return getPref(context, "mi_token");
    }

    public static String getHuaWeiDeviceToken(Context context) {
        // This token is not kept in this class's preferences; it is read through YXDeviceUtils and
        // needs a non-null context.
        return context == null ? "" : YXDeviceUtils.getHuaWeiTokenFromPref(context);
    }

    public static String getMZDeviceToken(Context context) {
        return getPref(context, "mz_token");
    }

    /** 当前通道的token */
    public static String getCurrentToken(Context context) {
        // For CATEGORY_UMENG, getDeviceToken ignores the given context and uses sContext. Before
        // initPush, sCategory is CATEGORY_UMENG and sContext is null, so the result is "".
        switch (sCategory) {
            case CATEGORY_MI:
                return getMiDeviceToken(context);
            case CATEGORY_HUAWEI:
                return getHuaWeiDeviceToken(context);
            case CATEGORY_MEIZU:
                return getMZDeviceToken(context);
            default:
                return getDeviceToken();
        }
    }

    public static void deviceInfoYXGather(Context context, YXAppInfo appInfo, YXGatherInfoReceiver receiver) {
        YXNetworkUtils.gatherDeviceInfo(context, appInfo, receiver);
    }

    public static void userInfoYXGather(Context context, YXAppInfo appInfo, YXGatherInfoReceiver receiver) {
        YXNetworkUtils.gatherUserInfo(context, appInfo, receiver);
    }

    public static void collectPushInfo(Context context, GalveDorInfo pushInfo) {
        YXNetworkUtils.collectPushInfo(context, pushInfo);
    }

    public static boolean isPushEnable() {
        SharedPreferences sp = prefs();
        // Returns true both when no value is stored and when there is no context, so the switch
        // reads as enabled before initialization.
        return sp == null || sp.getBoolean("push_enable", true);
    }

    /**
     * 打开/关闭推送：本地立即生效（关闭后不再投递消息），并上报到推送服务
     */
    public static void setPushEnable(final boolean enable) {
        // The local value is written first and does not depend on the report, so it holds even if
        // postSwitch fails. With no sContext nothing is stored, and every branch of
        // getCurrentToken returns "", so the report carries an empty token.
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean("push_enable", enable).apply();
        }
        // The switch is sent as "1" or "0", and both callbacks only log the outcome.
        YXNetworkUtils.postSwitch(sAppCode, getCurrentToken(sContext), enable ? "1" : "0", new GalveDorSwitchResult() {
            @Override
            public void onSwitchSuccess(String result) {
                YXLogUtils.i(TAG, "[setPushEnable] " + enable + " " + result);
            }

            @Override
            public void onSwitchFailure(String error) {
                YXLogUtils.w(TAG, "[setPushEnable] " + enable + " 失败：" + error);
            }
        });
    }

    /** 应用页面启动 */
    public static void onYXAppStart(Activity activity) {
        // Fills sContext only if it is still unset, so preferences work without initPush; it never
        // replaces a context set by initPush.
        if (sContext == null && activity != null) {
            sContext = activity.getApplicationContext();
        }
        sAppStarts++;
    }

    public static int getAppStartCount() {
        return sAppStarts;
    }

    public static void setAppCode(String appCode) {
        sAppCode = appCode;
    }

    public static void setMemberNo(String memberNo) {
        // Null is stored as "", so GalveDorInfo never reads a null member number.
        sMemberNo = memberNo == null ? "" : memberNo;
    }

    public static String getMemberNo() {
        return sMemberNo;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setLogDebug(boolean debug) {
        sLogDebug = debug;
    }

    public static boolean getLogDebug() {
        return sLogDebug;
    }
}
