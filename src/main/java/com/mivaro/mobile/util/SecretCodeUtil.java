/*
 * Checks whether the clipboard's first item holds a code wrapped in marker characters. The public
 * containMsgSecret reads the clipboard text through getClipboardContent, then tests it against two
 * marker rules. Text between the first and last '$' must be exactly 11 characters, or text between
 * the first and last euro sign must be 7 to 20 characters. Either match returns true.
 */
package com.mivaro.mobile.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 口令相关工具类
 * 
 */
public class SecretCodeUtil {
    private static final String TAG = "SecretCodeUtil";

    /**
     * 判断剪切板是否包含口令关键字
     */
    public static boolean containMsgSecret(Context context) {
        if (null != context) {
            // $HfijSSrxd5$
            String code = getClipboardContent(context);
            // Both bounds are 11, so the span must be exactly 11 characters: for
            // "ab$12345678901$cd" the markers sit at 2 and 14, giving "12345678901".
            String msgSecret = containMsgSecret(code, "$", 11, 11);
            String secret = containMsgSecret(code, "\u20AC", 7, 20);
            if (!TextUtils.isEmpty(msgSecret) || !TextUtils.isEmpty(secret)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Takes the span between the first and last occurrence of flag, so inner markers stay in it:
     * "$a$b$" gives "a$b". Returns "" when the flag appears fewer than twice or the span length
     * falls outside minLength..maxLength; code must not be null, which holds here because
     * getClipboardContent starts from "".
     */
    private static String containMsgSecret(String code, String flag, int minLength, int maxLength) {

        int firstIndex = code.indexOf(flag);
        int lastIndex = code.lastIndexOf(flag);
        String result = null;
        if (firstIndex > -1 && lastIndex > firstIndex) {
            result = code.substring(firstIndex + 1, lastIndex);
        }
        if (null == result || result.length() < minLength
                || result.length() > maxLength) {
            result = "";
        }
        return result;
    }

    private static String getClipboardContent(Context context) {
        ClipboardManager mClipboard;
        mClipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String str = "";

        // Any exception from reading the clip is logged and treated as an empty clipboard, so the
        // caller simply gets false.
        if (mClipboard != null && mClipboard.hasPrimaryClip()) {
            ClipData data = null;
            try {
                data = mClipboard.getPrimaryClip();
            } catch (Exception e) {
                SuningLog.e(TAG, e);
                data = null;
            }
            if (data != null) {
                if (data.getItemCount() > 0) {

                    // Only the first item is read, and an item with no plain text, such as one
                    // holding just a URI, leaves the result empty.
                    if (data.getItemAt(0).getText() != null) {
                        // 剪贴板的内容
                        ClipData.Item item = data.getItemAt(0);
                        CharSequence text = item.coerceToText(context);

                        // Only the length is logged, never the clipboard text itself.
                        SuningLog
                                .i("clipboard content", "length=" + text.length());
                        str = text.toString();
                    }

                }
            }
        }
        return str;
    }
}
