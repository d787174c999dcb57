/*
 * Reads feature switches stored as strings in the SharedPreferences file named "-1". The video and
 * voice switches map coded values to a boolean, and the invite settings are gathered into an
 * InviteConfigEntity. A null context gives false or the default entity.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.yunxin.fwchat.model.InviteConfigEntity;

public class SwitchUtils {

    /**
     * Only "F002" and "F003" give true; "F001", a missing value or anything else gives false. The
     * key is spelled "vedioSwitch", so whatever writes it must use that exact spelling.
     */
    public static boolean getVideoSwitch(Context context) {
        boolean isNewReequst = false;
        if (null != context) {
            String videoSwitch = "";
            SharedPreferences spSetting = context.getSharedPreferences("-1", Context.MODE_PRIVATE);
            videoSwitch = spSetting.getString("vedioSwitch", "");
            if ("F001".equals(videoSwitch)) {
                isNewReequst = false;
            } else if ("F002".equals(videoSwitch)) {
                isNewReequst = true;
            } else if ("F003".equals(videoSwitch)) {
                isNewReequst = true;
            }
        }
        return isNewReequst;
    }

    /**
     * Stricter than the video switch: only "F003" gives true, and "F002" is among the false
     * values.
     */
    public static boolean getVoiceSwitch(Context context) {
        boolean isNewReequst = false;
        if (null != context) {
            String voiceSwitch = "";
            SharedPreferences spSetting = context.getSharedPreferences("-1", Context.MODE_PRIVATE);
            voiceSwitch = spSetting.getString("voiceSwitch", "");
            if ("F001".equals(voiceSwitch)) {
                isNewReequst = false;
            } else if ("F002".equals(voiceSwitch)) {
                isNewReequst = false;
            } else if ("F003".equals(voiceSwitch)) {
                isNewReequst = true;
            }
        }
        return isNewReequst;
    }

    /**
     * A null context returns the entity built with false and its other fields untouched.
     * isNeedInvite is true only when "inviteSwitch" equals "1"; chatBout and chatTime default to 0
     * and evaluateTip to "". getInt throws ClassCastException if those keys were stored as another
     * type.
     */
    public static InviteConfigEntity getInviteConfig(Context context) {
        InviteConfigEntity inviteConfigEntity = new InviteConfigEntity(false);
        if (null != context) {
            SharedPreferences spSetting = context.getSharedPreferences("-1", Context.MODE_PRIVATE);
            if (null != spSetting) {
                String status = "";

                status = spSetting.getString("inviteSwitch", "");

                inviteConfigEntity.isNeedInvite = "1".equals(status);
                inviteConfigEntity.chatBout = spSetting.getInt("chatBout", 0);
                inviteConfigEntity.chatTime = spSetting.getInt("chatTime", 0);
                inviteConfigEntity.evaluateTip = spSetting.getString("evaluateTip", "");
            }
        }
        return inviteConfigEntity;
    }

}
