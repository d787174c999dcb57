/*
 * Static helpers for the login screens. They save and read back the last login type through a
 * shared preferences singleton, check the format of a phone number, turn a passport error code
 * into a localized message, and bring up the soft keyboard for a view. The only shared state is
 * the stored "last_login_type" key, and no method has to be called before another.
 */
package com.mivaro.fwplus.memberlogin.newlogin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import java.util.regex.Pattern;

public class LoginNewUtil {

    /**
     * Overwrites the value under the same key that getLoginType reads, so only the latest type is
     * kept.
     */
    public static void saveLoginType(int type){
        SuningSP.getInstance().putPreferencesVal("last_login_type", type);
    }

    public static int getLoginType(){
        // Returns 0 when no type has been saved yet.
        return SuningSP.getInstance().getPreferencesVal("last_login_type", 0);
    }

    public static boolean isLegalPhone(String number) {

        // Requires exactly 11 digits with a leading 1: "12345678901" passes, while "1234567890"
        // (10 digits) and "23456789012" (leading 2) fail.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        // Null or empty input returns false before the pattern runs, because TextUtils.isEmpty
        // treats null as empty.
        if (!TextUtils.isEmpty(number) && pattern.matcher(number).matches()) {
            return true;
        }
        return false;
    }


    public static String escapePassportErrorCode(String errorCode,
                                                 Context mActivity) {
        // Codes are compared ignoring case, so "e4700a40" matches the first branch. Some branches
        // accept two codes for one message.
        String escapedStr = null;
        // Maps a passport error code to a user-facing message
        if ("E4700A40".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_register_error_35);
        }
        else if ("E4700451".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_3);
        } else if ("E4700464".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_5);
        } else if ("E4700480".equalsIgnoreCase(errorCode)
                || "E4700487".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_6);
        } else if ("E4700000".equalsIgnoreCase(errorCode)
                || "E4700013".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_7);
        } else if ("E4700450".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_8);
        } else if ("E4700443".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_9);
        } else if ("E4700B02".equalsIgnoreCase(errorCode)
                || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_4);
        }
        else if ("serviceNotAvailable".equalsIgnoreCase(errorCode)
                || "unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_11);
        }
        else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_12);
        }
        else if ("badVerifyCode".equalsIgnoreCase(errorCode)
                || "needVerifyCode".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_13);
        }
        else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_14);
        }
        else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_19_new);
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_15);
        }
        else if ("badPwdOfNotBindingMemberCard.msg1"
                .equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_16);
        }
        else if ("badPwdOfNotBindingMemberCard.msg2"
                .equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_17);
        }
        else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode)
                || "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_25);
        }
        else if ("noAliasName".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_27);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            escapedStr = mActivity
                    .getString(R.string.login_act_logon_error_hk);
        } else {
            // Any code that matches no branch falls through to this generic message. That includes
            // null, because equalsIgnoreCase returns false for a null argument.
            escapedStr = mActivity
                    .getString(R.string.login_flight_info_pay_error);
        }

        return escapedStr;
    }


    public static void showSoftKey(Context mActivity, View focus) {
        // getSystemService can return null, so the result is checked before use.
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Requests the keyboard for the given view with no flags. This request generally needs
            // the view to have input focus to take effect.
            imm.showSoftInput(focus,
                    0);
            // toggleSoftInput shows the keyboard with SHOW_FORCED if it is hidden. If it is
            // already open, it hides it only as HIDE_IMPLICIT_ONLY allows.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

}
