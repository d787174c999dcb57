/*
 * Validates a registration password and returns the Chinese toast text of the first rule that
 * fails, or an empty string when the password passes. checkPassword runs a fixed chain of static
 * predicates: emptiness, minimum length, one repeated character, ascending or descending runs over
 * the whole string, a single character class, whitespace together with CJK characters, and a
 * character whitelist. The last two failures also pass bpsData and string resource ids to
 * BPSUtils.failLocal before returning. Every regex predicate returns false for null or empty
 * input.
 */
package com.mivaro.fwplus.memberlogin.login.register.utils;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;

import java.util.regex.Pattern;

/**
 * 密码校验规则
 */
public class PasswordUtil {

    /**
     * 检测密码的合法性
     */
    public static String checkPassword(String pwd, String bpsData) {
        String toastStr = "";
        // TextUtils.isEmpty treats both null and "" as empty. This guard must come before
        // hasAllIncreaseChars and hasAllDecreaseChars, which read charAt(0).
        if (TextUtils.isEmpty(pwd)) {
            toastStr = "对不起！密码不能为空！";
            return toastStr;// 密码不能为空
        }

        // Only the lower bound is tested here. A 5-character entry stops here, and longer entries
        // of any length go on.
        if (isTooShort(pwd)) {
            toastStr = "请输入6-20位密码！";
            return toastStr;
        }

        if (isAllSameChars(pwd)) {// 全是相同字符
            toastStr = "不能为同一字符！";
            return toastStr;
        }

        // "abcdef" and "654321" fail here. "abcdefx" passes because its run of 6 is shorter than
        // its length of 7.
        if (hasAllIncreaseChars(pwd) || hasAllDecreaseChars(pwd)) {
            toastStr = "不能输入连续字符！";
            return toastStr;
        }
        // A single message covers a password made only of digits, only of letters or only of
        // symbols.
        if (isAllNum(pwd) || isAllLetter(pwd) || isAllSymbol(pwd)) {
            toastStr = "不能为纯粹的数字,字母或者符号！";
            return toastStr;
        }

        if (isAllNum(pwd)) {
            BPSUtils.failLocal(bpsData,R.string.login_statistic_bp_register2,R.string.login_bps_errcode_regis_a2_sendcode,R.string.login_bps_errmsg_regis_a2_sendcode);
            toastStr = "不能为纯数字！";
            return toastStr;
        }

        if (isAllLetter(pwd)) {
            toastStr = "不能为纯字母！";
            return toastStr;
        }

        if (isAllSymbol(pwd)) {
            toastStr = "不能为纯符号！";
            return toastStr;
        }

        // This needs both whitespace and a CJK character in U+4E00..U+9FA5. It reports the same
        // sendcode2 resources as the whitelist failure below.
        if (hasIllegalSymbol(pwd)) {
            BPSUtils.failLocal(bpsData,R.string.login_statistic_bp_register2,R.string.login_bps_errcode_regis_a2_sendcode2,R.string.login_bps_errmsg_regis_a2_sendcode2);
            toastStr = "密码只能由英文、数字及符号组成！";
            return toastStr;
        }

        // "abc 123" reaches this branch, because its space is outside the class and it has no CJK
        // character.
        if (!hasAllIllegalSymbol(pwd)) {// 含有不允许的字符
            BPSUtils.failLocal(bpsData,R.string.login_statistic_bp_register2,R.string.login_bps_errcode_regis_a2_sendcode2,R.string.login_bps_errmsg_regis_a2_sendcode2);
            toastStr = "密码只能由英文、数字及符号组成！";
            return toastStr;
        }
        return toastStr;
    }

    /**
     * 太短
     */
    public static boolean isTooShort(String pwd) {
        // pwd must be non-null, because length() is called on it directly.
        if (pwd.length() < 6) {
            return true;
        }
        return false;
    }

    /**
     * 包含最少一个“数字”
     */
    public static boolean hasNum(String paramString) {
        Pattern p = Pattern.compile("\\d");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).find();
    }

    /**
     * 判断是否全部为数字
     */
    public static boolean isAllNum(String paramString) {
        Pattern p = Pattern.compile("^\\d+$");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).matches();
    }

    /**
     * 包含最少一个“字母”
     */
    public static boolean hasLetter(String paramString) {
        Pattern p = Pattern.compile("[a-zA-Z]");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).find();
    }

    /**
     * 判断是否全部为字母
     */
    public static boolean isAllLetter(String paramString) {
        Pattern p = Pattern.compile("[a-zA-Z]+");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).matches();
    }

    /**
     * 包含最少一个“符号”
     */
    public static boolean hasSymbol(String paramString) {
        // Non-ASCII characters such as "中" count as symbols. Whitespace, <, >, ;, ' and backslash
        // do not.
        Pattern p = Pattern.compile("[^0-9a-zA-Z\\s<>;'\\\\]");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).find();
    }

    /**
     * 判断是否全部为符号
     */
    public static boolean isAllSymbol(String paramString) {
        Pattern p = Pattern.compile("[^0-9a-zA-Z\\s<>;'\\\\]+");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).matches();
    }

    /**
     * 包含空格
     */
    public static boolean hasSpace(String paramString) {
        Pattern p = Pattern.compile("\\s");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).find();
    }


    /**
     * 同时包含空格和汉字
     */
    public static boolean hasIllegalSymbol(String paramString) {
        Pattern spaceP = Pattern.compile("\\s");
        Pattern chineseP = Pattern.compile("[\\u4e00-\\u9fa5]");

        return !TextUtils.isEmpty(paramString) && spaceP.matcher(paramString).find()
                && chineseP.matcher(paramString).find();
    }

    /**
     * 判断是否全部由数字、字母及允许的符号组成
     */
    public static boolean hasAllIllegalSymbol(String paramString) {
        // Every character must be in the listed class for matches() to succeed. One space makes
        // the result false.
        Pattern p = Pattern.compile("[0-9a-zA-Z~!@#$%^&*()_+-={}\\[\\]?,.\\\\/]+");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).matches();
    }

    /**
     * 全为重复字符（至少为两个）
     */
    public static boolean isAllSameChars(String pwd) {

        // Below 2 characters the result is false. For longer strings each character is compared
        // with the first, so "aaaaaa" returns true.
        if (pwd == null || pwd.length() < 2) {
            return false;
        }

        char cur = pwd.charAt(0);// 当前字符

        for (int i = 1; i < pwd.length(); i++) {
            char next = pwd.charAt(i);// 下一字符
            if (next != cur) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重复6个字符
     */
    public static boolean hasRepeat6Chars(String paramString) {

        // The backreferences require the captured character five more times in a row, so
        // "ab000000" matches.
        Pattern p = Pattern.compile("(.)\\1\\1\\1\\1\\1");

        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).find();
    }

    /**
     * 递增6个字符
     */
    public static boolean hasIncrease6Chars(String pwd) {

        if (pwd == null || pwd.length() < 6) {
            return false;
        }

        // sameCount tracks the current +1 run and is reset to 1 on any break. For "zabcdef" the
        // count reaches 6 at 'f'.
        int sameCount = 1;// 已经连续的字数
        char first = pwd.charAt(0);// 前一字符

        for (int i = 1; i < pwd.length(); i++) {
            char current = pwd.charAt(i);// 下一字符

            if (current == first + 1) {
                sameCount++;
                if (sameCount >= 6) {
                    return true;
                }
            } else {
                sameCount = 1;
            }

            first = current;
        }
        return false;
    }

    /**
     * 递减6个字符
     */
    public static boolean hasDecrease6Chars(String pwd) {

        if (pwd == null || pwd.length() < 6) {
            return false;
        }

        // For "x987654" the count reaches 6 at '4' and the method returns true.
        int sameCount = 1;// 已经连续的字数
        char first = pwd.charAt(0);// 前一字符

        for (int i = 1; i < pwd.length(); i++) {
            char current = pwd.charAt(i);// 下一字符

            if (current == first - 1) {
                sameCount++;
                if (sameCount >= 6) {
                    return true;
                }
            } else {
                sameCount = 1;
            }

            first = current;
        }
        return false;

    }

    /**
     * 全为递增字符
     */
    public static boolean hasAllIncreaseChars(String pwd) {

        // The string must contain at least one character, because charAt(0) is read next.
        if (pwd == null) {
            return false;
        }

        int len = pwd.length();// 字符串长度
        int sameCount = 1;// 已经连续的字数
        char first = pwd.charAt(0);// 前一字符

        for (int i = 1; i < len; i++) {
            char current = pwd.charAt(i);// 下一字符

            if (current == first + 1) {
                sameCount++;
                // The count can equal len only if no step broke the run. "abc" returns true, and
                // "abd" returns false.
                if (sameCount >= len) {
                    return true;
                }
            } else {
                sameCount = 1;
            }

            first = current;
        }
        return false;
    }

    /**
     * 全为递减字符
     */
    public static boolean hasAllDecreaseChars(String pwd) {

        if (pwd == null) {
            return false;
        }
        int len = pwd.length();// 字符串长度
        int sameCount = 1;// 已经连续的字数
        char first = pwd.charAt(0);// 前一字符

        for (int i = 1; i < len; i++) {
            char current = pwd.charAt(i);// 下一字符

            if (current == first - 1) {
                sameCount++;
                // "cba" returns true. "cbaz" returns false, because 'z' resets the count to 1.
                if (sameCount >= len) {
                    return true;
                }
            } else {
                sameCount = 1;
            }

            first = current;
        }
        return false;
    }
}
