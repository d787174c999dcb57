/*
 * Keeps login, draft, voice, feature switch, guide, click time and push data in several private
 * SharedPreferences files, opening the file by name on each call. Every method that takes a
 * Context treats a null one as nothing stored: setters skip the write and getters return a fixed
 * default. Writes use commit, which blocks until the data is written, except the two push setters,
 * which use apply. Draft and queued messages share one file and one key space, with keys that
 * getMsgKey can build.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;

public class YunxinPreferenceUtil {

    private static final String TAG = "YunxinPreferenceUtil";
    /**
     * Preference file names for the last login, the dialog click time and the guide flags. Voice,
     * pull and push values go in "yunxin_info" and the feature switches in "-1", both named
     * inline.
     */
    private static final String USER_SP_NAME = "last_usr_info";
    private static final String DIALOG_CLICK_TIME = "click_time";
    private static final String CHAT_VOICE = "chat_voice";
    private static final String GUIDE_ACTIVITY_INFO = "guide_info";

    /**
     * Saves login id, user id, session id and company id under fixed keys. getLastUserInfo reads
     * these same keys, so a key renamed here breaks restoring the login. A null context or user
     * skips the write.
     */
    public static void saveLastUserInfo(Context context, YunTaiUserInfo user) {
        if (context == null || user == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account", user.logonId);
        editor.putString("user_id", user.userID);
        editor.putString("session_id", user.sessionID);
        editor.putString("commanyId", user.commpanyID);
        editor.commit();
    }

    /**
     * Rebuilds a user with "" for any missing value. Returns null when the login id or user id is
     * empty, so a never-saved login yields null, while an empty session or company id is still
     * accepted.
     */
    public static YunTaiUserInfo getLastUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        YunTaiUserInfo user = new YunTaiUserInfo();
        user.logonId = sp.getString("account", "");
        user.userID = sp.getString("user_id", "");
        user.sessionID=sp.getString("session_id", "");
        user.commpanyID = sp.getString("commanyId", "");
        if (TextUtils.isEmpty(user.logonId) || TextUtils.isEmpty(user.userID)) {
            return null;
        }
        return user;
    }

    /**
     * Shared by drafts and queued messages, so a key written by saveDraftMsg is also returned by
     * getQueueMsg and removed by clearMsg.
     */
    private static String DRAFT_PREFERENCE = "yunxin_temp_msg";

    public static void saveDraftMsg(Context context, String key, String msg) {
        if (context != null) {
            SharedPreferences tempsp = context.getSharedPreferences(DRAFT_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = tempsp.edit();
            editor.putString(key, msg);
            editor.commit();
        }
    }

    /**
     * Returns "" both when nothing is stored and when context is null, so an empty draft looks the
     * same as no draft.
     */
    public static String getDraftText(Context context, String key) {
        if (context == null) {
            return "";
        } else {
            SharedPreferences tempsp = context.getSharedPreferences(DRAFT_PREFERENCE, Context.MODE_PRIVATE);
            return tempsp.getString(key, "");
        }
    }

    /**
     * Writes into the same file as drafts, so a draft and a queued message need different keys to
     * both be kept.
     */
    public static void saveQueueMsg(Context context, String key, String msg) {
        if (context != null) {
            SharedPreferences tempsp = context.getSharedPreferences(DRAFT_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = tempsp.edit();
            editor.putString(key, msg);
            editor.commit();
        }
    }

    public static String getQueueMsg(Context context, String key) {
        if (context == null) {
            return "";
        } else {
            SharedPreferences tempsp = context.getSharedPreferences(DRAFT_PREFERENCE, Context.MODE_PRIVATE);
            return tempsp.getString(key, "");
        }
    }

    /**
     * Removes the key from the shared file, whichever setter wrote it.
     */
    public static void clearMsg(Context context, String key) {
        if (context != null) {
            SharedPreferences tempsp = context.getSharedPreferences(DRAFT_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = tempsp.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Joins the parts with underscores, e.g. "12", "34", "draft" gives "12_34_draft". If any part
     * is null or empty it returns "", so all such inputs map to the same key.
     */
    public static String getMsgKey(String userId, String channelId, String type) {
        String value = "";
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(type)) {
            value = new StringBuffer(userId).append("_").append(channelId).append("_").append(type).toString();
        }
        return value;
    }

    /**
     * 获取当前语音模式
     *
     * @param context
     * @param isDefaultMode true默认为正常模式，false为扬声器模式
     * @return true为正常模式，false为扬声器模式
     */
    public static boolean getVoiceMode(Context context, boolean isDefaultMode){
        // A null context gives true, the normal mode, regardless of isDefaultMode. Otherwise
        // isDefaultMode is used only when no mode has been saved.
        if (context == null){
            return true;
        }
        SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
        return voiceInfoSp.getBoolean("isNomal", isDefaultMode);
    }

    /**
     * 设置当前语音模式
     * @param context
     * @param isNomal
     */
    public static void setVoiceMode(Context context, boolean isNomal){
        if (context != null){
            SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor voiceInfoSpEditor = voiceInfoSp.edit();
            voiceInfoSpEditor.putBoolean("isNomal", isNomal);
            voiceInfoSpEditor.commit();
        }
    }

    /**
     * 设置语音是否可用
     * @param context
     * @param isUse
     */
    public static void setVoiceSwitch(Context context, String isUse){
        // Stored as a string in the file named "-1", which also holds the video and invite
        // switches.
        if (context != null){
            SharedPreferences voiceSwitchSp = context.getSharedPreferences("-1", Context.MODE_PRIVATE);
            SharedPreferences.Editor voiceSwitchEditor = voiceSwitchSp.edit();
            voiceSwitchEditor.putString("voiceSwitch", isUse);
            voiceSwitchEditor.commit();
        }
    }

    /**
     * 设置视频是否可用
     * @param context
     * @param isUse
     */
    public static void setVedioSwitch(Context context, String isUse){
        if (context != null){
            SharedPreferences voiceSwitchSp = context.getSharedPreferences("-1", Context.MODE_PRIVATE);
            SharedPreferences.Editor voiceSwitchEditor = voiceSwitchSp.edit();
            voiceSwitchEditor.putString("vedioSwitch", isUse);
            voiceSwitchEditor.commit();
        }
    }

    /**
     * 保存拉取消息的结果
     * @param context
     * @param errorResult
     */
    public static void setPullMsgResult(Context context, boolean errorResult){
        // Saved under "pullMsgResult" exactly as passed. getPullMsgResult returns true when
        // nothing has been saved or the context is null.
        if (context != null){
            SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor voiceInfoSpEditor = voiceInfoSp.edit();
            voiceInfoSpEditor.putBoolean("pullMsgResult", errorResult);
            voiceInfoSpEditor.commit();
        }
    }



    /**
     * 获取拉取消息的结果
     * @param context
     */
    public static boolean getPullMsgResult(Context context){
        boolean result = true;
        if (context != null){
            SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            result = voiceInfoSp.getBoolean("pullMsgResult", true);
        }
        return result;
    }

    /**
     * 设置主动邀评开关
     * @param context
     * @param isUse
     */
    public static void setInviteSwitch(Context context, String isUse, int chatBout, int chatTime, String toastMsg){
        // Writes the switch, chat rounds, chat time and tip text in one commit, so all four values
        // change together.
        if (context != null){
            SharedPreferences inviteSwitchSp = context.getSharedPreferences("-1", Context.MODE_PRIVATE);
            SharedPreferences.Editor inviteSwitchEditor = inviteSwitchSp.edit();
            inviteSwitchEditor.putString("inviteSwitch", isUse);
            inviteSwitchEditor.putInt("chatBout", chatBout);
            inviteSwitchEditor.putInt("chatTime", chatTime);
            inviteSwitchEditor.putString("evaluateTip", toastMsg);
            inviteSwitchEditor.commit();
        }
    }

    /**
     * 设置引导开关
     *
     * @param context
     * @param guideView
     * @param isAlreadyShown
     */
    public static void setGuideSwitch(Context context, String guideView, boolean isAlreadyShown) {
        if (context != null) {
            SharedPreferences guideSwitchSp = context.getSharedPreferences(GUIDE_ACTIVITY_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor guideSwitchEditor = guideSwitchSp.edit();
            // Each known view name is stored under a key equal to the name. An unknown name writes
            // nothing but still commits, and a null name throws NullPointerException from the
            // string switch.
            switch (guideView) {
                case "chat_guide":
                    guideSwitchEditor.putBoolean("chat_guide", isAlreadyShown);
                    break;
                case "chat_multi_guide":
                    guideSwitchEditor.putBoolean("chat_multi_guide", isAlreadyShown);
                    break;
                case "chat_invite_guide":
                    guideSwitchEditor.putBoolean("chat_invite_guide", isAlreadyShown);
                    break;
                case "message_guide":
                    guideSwitchEditor.putBoolean("message_guide", isAlreadyShown);
                    break;
                case "setting_guide":
                    guideSwitchEditor.putBoolean("setting_guide", isAlreadyShown);
                    break;
            }
            guideSwitchEditor.commit();
        }
    }

    /**
     * 获取引导开关
     *
     * @param context
     * @param guideView
     * @return
     */
    public static boolean getGuideSwitch(Context context, String guideView) {
        boolean needShown = true;
        if (context != null) {
            SharedPreferences guideSwitchSp = context.getSharedPreferences(GUIDE_ACTIVITY_INFO, Context.MODE_PRIVATE);
            // Unknown names and unsaved flags give true, so the guide counts as not yet shown.
            // With a non-null context, a null name throws NullPointerException.
            switch (guideView) {
                case "chat_guide":
                    needShown = guideSwitchSp.getBoolean("chat_guide", true);
                    break;
                case "chat_multi_guide":
                    needShown = guideSwitchSp.getBoolean("chat_multi_guide", true);
                    break;
                case "chat_invite_guide":
                    needShown = guideSwitchSp.getBoolean("chat_invite_guide", true);
                    break;
                case "message_guide":
                    needShown = guideSwitchSp.getBoolean("message_guide", true);
                    break;
                case "setting_guide":
                    needShown = guideSwitchSp.getBoolean("setting_guide", true);
                    break;
            }
        }
        return needShown;
    }

    /**
     * 对话框点击时间
     * @param context
     * @param clickDialogTime
     */
    public static void setClickDialogTime(Context context, long clickDialogTime){
        // Stores the time as given; getClickDialogTime returns 0 when none has been saved.
        if (context != null){
            SharedPreferences clickTimeSp = context.getSharedPreferences(DIALOG_CLICK_TIME, Context.MODE_PRIVATE);
            SharedPreferences.Editor clickTimeEditor = clickTimeSp.edit();
            clickTimeEditor.putLong("clickTime", clickDialogTime);
            clickTimeEditor.commit();
        }
    }

    /**
     * 对话框点击时间
     * @param context
     */
    public static long getClickDialogTime(Context context){
        long result = 0;
        if (context != null){
            SharedPreferences clickTimeSp = context.getSharedPreferences(DIALOG_CLICK_TIME, Context.MODE_PRIVATE);
            result = clickTimeSp.getLong("clickTime", 0);
        }
        return result;
    }


    /**
     * Returns "" for a null context or a missing token; any exception is printed rather than
     * thrown, and the method then returns whatever value token holds.
     */
    public static String getLastPushToken(Context context){
        String token = "";
        try {
            if (context == null){
                return token;
            }
            SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            token = voiceInfoSp.getString("last_upload_push_token","");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    public static void saveLastPushToken(Context context,String token){
        try {
            if (context != null){
                SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor voiceInfoSpEditor = voiceInfoSp.edit();
                voiceInfoSpEditor.putString("last_upload_push_token", token);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following getLastPushToken already returns the new token.
                voiceInfoSpEditor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no time has been saved or the context is null; a reading exception is printed
     * and 0 is returned.
     */
    public static long getLastDevicePushInfoTime(Context context){
        long value = 0;
        try {
            if (context != null){
                SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
                value = voiceInfoSp.getLong("last_upload_push_time",0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }



    public static void saveLastDevicePushInfoTime(Context context) {
        try {
            if (context != null){
                SharedPreferences voiceInfoSp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor voiceInfoSpEditor = voiceInfoSp.edit();
                // Stores the value from DataUtils.getStepMessageTime instead of a time passed in
                // by the caller.
                voiceInfoSpEditor.putLong("last_upload_push_time", DataUtils.getStepMessageTime());
                voiceInfoSpEditor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
