/*
 * Static helpers for voice address input. They store and read boolean flags in the app's shared
 * preference store under a caller-given key, and show a short toast in the middle of the screen.
 * The constants are keys that callers use for the voice result and for click-tracking events.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * 语音帮助类
 */

public class VoiceUtil {
    /**
     * 开始语音输入结果的键值
     */
    public static final String VOICE_RESULT_KEY = "voice_result_string";
    //开始录音的spm键
    public static final String KEY_START_RECORD_SPM_CLICK = "start_record_spm_click";
    //关闭弹窗的spm键
    public static final String KEY_CLOSE_DIALOG_SPM_CLICK = "close_dialog_spm_click";

    public static void put(String key, boolean isFirstCome) {
        SuningSP.getInstance().putPreferencesVal(key, isFirstCome);
    }

    public static boolean get(String key, boolean defaultValue) {
        return SuningSP.getInstance().getPreferencesVal(key, defaultValue);
    }

    /**
     * Moves the toast to the middle of the screen instead of its default position near the bottom.
     */
    public static void showVoiceToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
