/*
 * Reads per-user chat settings from the "setting" SharedPreferences file, building each key from
 * the current user id, an underscore and the setting name; it also checks external storage and
 * camera access. The user id comes from YunTaiChatConfig. With no user, the key starts with a bare
 * underscore, e.g. "_isVoice", so every state without a user shares those values.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;

/**
 * 设置工具类
 */
public class SettingUtil {

    private static final String TAG = "SettingUtil";

    public static final String SP_NAME = "setting";
    public static final String SP_KEY_IS_VIBRATION = "isVibration";
    public static final String SP_KEY_IS_VOICE = "isVoice";
    public static final String SP_KEY_IS_DEFAULT_STATUS = "defaultStatus";

    public static final String DEFAULT_STATUS_ONLINE = "1";
    public static final String DEFAULT_STATUS_BUSY = "3";

    private Context mContext;
    private static SettingUtil instance = null;

    private SettingUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the instance on the first call with that call's context; later calls return the same
     * instance and ignore their argument.
     */
    public static synchronized SettingUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SettingUtil(context);
        }
        return instance;
    }

    /**
     * 当前用户是否开启震动
     */
    public static boolean isVibration(Context context) {
        SharedPreferences sharedPreferences = null;
        String keyVibration = null;
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getLocalUserInfo();

        String userId;

        if (userInfo == null) {
            userId = "";
        } else {
            userId = userInfo.userID;
        }

        // An unset key reads as true, so vibration is on until something stores false under
        // "<userId>_isVibration".
        sharedPreferences = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        keyVibration = userId + "_" + SP_KEY_IS_VIBRATION;
        return sharedPreferences.getBoolean(keyVibration, true);
    }

    /**
     * 当前用户是否开启声音
     */
    public static boolean isVoice(Context context) {

        SharedPreferences sharedPreferences = null;
        String keyVoice = null;
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getLocalUserInfo();
        String userId;

        if (userInfo == null) {
            userId = "";
        } else {
            userId = userInfo.userID;
        }

        // Same default as vibration: voice counts as on until false is stored under
        // "<userId>_isVoice".
        sharedPreferences = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        keyVoice = userId + "_" + SP_KEY_IS_VOICE;
        return sharedPreferences.getBoolean(keyVoice, true);
    }

    /**
     * 获取默认状态
     */
    public static String getDefaultStatus(Context context) {
        SharedPreferences sharedPreferences = null;
        String key = null;
        // Takes the user from getUserInfo(), whereas the vibration and voice flags use
        // getLocalUserInfo().
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();

        String userId;

        if (userInfo == null) {
            userId = "";
        } else {
            userId = userInfo.userID;
        }


        sharedPreferences = context.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        key = userId + "_" + SP_KEY_IS_DEFAULT_STATUS;
        // An unset status reads as DEFAULT_STATUS_ONLINE ("1").
        return sharedPreferences.getString(key, DEFAULT_STATUS_ONLINE);
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean isExitsSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否有相机权限
     */
    public boolean isCameraPermission() {
        try {
            // Probes access by opening and at once releasing the default camera; any exception,
            // including a camera already in use, gives false. Camera.open() returns null when
            // there is no back-facing camera, and the release call then throws, which also gives
            // false.
            Camera mCamera = Camera.open();
            mCamera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
