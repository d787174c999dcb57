package com.mivaro.yunxin.fwchat.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static final String ILLEGAL_URL = "http://******";

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://)([\\w.-]+)([^\\s\\u4e00-\\u9fa5]*)",
            Pattern.CASE_INSENSITIVE);

    private static final String[] LEGAL_DOMAINS = {"mivaro.com", "mivaro.cn"};

    public static boolean strIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!isNumber(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** 解析失败返回 -1 */
    public static int parseIntValue(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** 解析失败返回 -1 */
    public static long parseLongValue(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** 按 GBK 计算的字节长度：汉字算 2，英文算 1 */
    public static int getContentByteLength(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            return content.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            int length = 0;
            for (int i = 0; i < content.length(); i++) {
                length += content.charAt(i) < 0x80 ? 1 : 2;
            }
            return length;
        }
    }

    /** 文本里不属于本公司域名的链接替换为 http://****** */
    public static String CheckIllegalUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        Matcher matcher = URL_PATTERN.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // 链接的 authority 部分带 @ 时，真正的主机在 @ 之后，按非法处理
            String host = matcher.group(3).split("[/?#\\\\]", 2)[0].contains("@")
                    ? "" : matcher.group(2).toLowerCase();
            boolean legal = false;
            for (String domain : LEGAL_DOMAINS) {
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    legal = true;
                    break;
                }
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(legal ? matcher.group() : ILLEGAL_URL));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
