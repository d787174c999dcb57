package com.mivaro.yunxin.fwchat.utils;

import android.text.TextUtils;

/**
 * 汉字转拼音（大写、无空格），用于联系人按字母排序与索引；转换不了的字符原样保留
 */
public class PinyinUtils {

    private static final String TAG = "PinyinUtils";

    public static String getPinyin(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = str;
        try {
            android.icu.text.Transliterator transliterator =
                    android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            result = transliterator.transliterate(str);
        } catch (Throwable t) {
            YunTaiLog.w(TAG, "transliterate unavailable: " + t);
        }
        return result.replaceAll("\\s+", "").toUpperCase();
    }
}
