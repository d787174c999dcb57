/*
 * Validates a password entered at registration and grades its strength, using static regex and
 * character-walk predicates that keep no state. checkPassword runs the predicates in a fixed order
 * and returns the toast text of the first rule that fails, or an empty string when every rule
 * passes. Only the final whitelist failure is also reported, through BPSUtils.failLocal with
 * bpsData. checkPasswordStrength combines the has-digit, has-letter and has-symbol tests into a
 * grade of "A", "B" or "C". isPwdMatchRule is a separate yes/no rule that counts character
 * classes.
 */
package com.mivaro.fwplus.memberlogin.login.register.utils;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码校验规则
 */
public class PasswordBUtil {

    /**
     * 检测密码的合法性
     */
    public static String checkPassword(String pwd, String bpsData) {
        String toastStr = "";
        // The empty and length checks must run first. hasAllIncreaseChars and hasAllDecreaseChars
        // read charAt(0) and need at least one character, and the later rules assume 6 to 20
        // characters.
        if (isEmptyPassword(pwd)) {
            toastStr = "请输入6-20位密码！";
            return toastStr;// 密码不能为空
        }
        // is6to20 returns true when the length is outside 6..20. So 5 or 21 characters stop here,
        // while 6 and 20 go on.
        if (is6to20(pwd)) {
            toastStr = "请输入6-20位密码！";
            return toastStr;// 密码长度必须在6~20位之间
        }

        // 0.不能同一个数字或字母
        if (isAllSameChars(pwd)) {// 全是相同字符
            toastStr = "不能为同一字符！";
            return toastStr;
        }

        // 1.不能全为连续字符，例如：123456、654321
        if (hasAllIncreaseChars(pwd) || hasAllDecreaseChars(pwd)) {
            toastStr = "不能输入连续字符！";
            return toastStr;
        }

        // 2.纯数字，提示重新设置
        if (isAllNum(pwd)) {
            toastStr = "不能为纯数字！";
            return toastStr;
        }

        // 3.纯字母，提示重新设置
        if (isAllLetter(pwd)) {
            toastStr = "不能为纯字母！";
            return toastStr;
        }

        // 4.纯符号，提示重新设置
        if (isAllSymbol(pwd)) {
            toastStr = "不能为纯符号！";
            return toastStr;
        }

        // 5.同时包含空格和汉字
        if (hasIllegalSymbol(pwd)) {
            toastStr = "密码只能由英文、数字及符号组成！";
            return toastStr;
        }
        // A false result from hasAllIllegalSymbol means at least one character lies outside its
        // class. This is the only branch of the method that calls BPSUtils.failLocal.
        if (!hasAllIllegalSymbol(pwd)) {// 含有不允许的字符
            BPSUtils.failLocal(bpsData,R.string.login_statistic_bp_register2,R.string.login_bps_errcode_regis_a2_sendcode2,R.string.login_bps_errmsg_regis_a2_sendcode2);
            toastStr = "密码只能由英文、数字及符号组成！";
            return toastStr;
        }

        return toastStr;
    }

    /**
     * 密码长度
     */
    private static boolean is6to20(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            return true;// 密码长度必须在6~20位之间
        }
        return false;

    }

    /**
     * 验证是否为空
     */
    public static boolean isEmptyPassword(String pwd) {
        if (pwd == null || pwd.length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * 包含最少一个“数字”
     */
    public static boolean hasNum(String paramString) {
        Pattern p = Pattern.compile("\\d");
        // The TextUtils.isEmpty guard returns false for null and "" before the matcher runs.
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
        // A symbol is any character except ASCII digits, ASCII letters, whitespace, <, >, ;, ' and
        // backslash. So "!" and "中" both count, while ";" does not.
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

        return !TextUtils.isEmpty(paramString) && spaceP.matcher(paramString).find() && chineseP.matcher(paramString).find();
    }

    /**
     * 判断是否全部由数字、字母及允许的符号组成
     */
    public static boolean hasAllIllegalSymbol(String paramString) {
        // matches() requires every character to be in this listed class of ASCII digits, letters
        // and punctuation. A single space or CJK character makes the result false.
        Pattern p = Pattern.compile("[0-9a-zA-Z~!@#$%^&*()_+-={}\\[\\]?,.\\\\/]+");
        return !TextUtils.isEmpty(paramString) && p.matcher(paramString).matches();
    }

    /**
     * 全为重复字符（至少为两个）
     */
    public static boolean isAllSameChars(String pwd) {

        // Strings shorter than 2 are never reported as all the same. Otherwise each character is
        // compared with the first: "aaaaab" returns false at index 5.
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

        // One captured character followed by five backreferences finds six equal characters in a
        // row anywhere in the string, as in "x111111".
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

        // sameCount is the length of the current run in which each char is one above the previous
        // one, and any break resets it to 1. For "a123456" the '1' resets the count, and the count
        // then climbs to 6 at '6', which returns true.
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

        // This mirrors the ascending walk with a step of -1. For "9876543" the count reaches 6 at
        // '4' and the method returns true.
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

        // Only null is screened here. A single character returns false because the loop never
        // runs.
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
                // sameCount reaches len only when every step was +1. For "ab" the count reaches 2,
                // which equals the length, so it returns true.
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
     * 判断密码强度
     */
    public static String checkPasswordStrength(String pwd) {
        // The grade starts at "A" and stays "A" under 6 characters. All three of digit, letter and
        // symbol give "C", and any two give "B": "abc123" gives B and "abc12!" gives C. Six spaces
        // match no branch and keep "A".
        String strength = "A";
        if (isTooShort(pwd)) {
            strength = "A";
        } else if (hasNum(pwd) && hasLetter(pwd) && hasSymbol(pwd)) {
            strength = "C";
        } else if (hasNum(pwd) && hasLetter(pwd)) {
            strength = "B";
        } else if (hasNum(pwd) && hasSymbol(pwd)) {
            strength = "B";
        } else if (hasSymbol(pwd) && hasLetter(pwd)) {
            strength = "B";
        } else if (isAllNum(pwd) || isAllLetter(pwd) || isAllSymbol(pwd)) {
            strength = "A";
        }

        return strength;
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
     * 密码不能同时为纯字母、纯数字或纯特殊字符，不能含空格和汉字
     */
    public static boolean isPwdMatchRule(String pwd) {
        // isNeicun becomes true if any character falls outside set p. mLevel counts how many of
        // the digit, letter and special classes appear. The rule passes only when no character
        // falls outside and at least two classes appear.
        boolean isNeicun = false;
        int mLevel = 0;

        Pattern p1 = Pattern.compile("\\d");// 数字
        Pattern p2 = Pattern.compile("[a-zA-Z]");// 字母
        Matcher m1 = p1.matcher(pwd);
        Matcher m2 = p2.matcher(pwd);
        if (m1.find() == true) {
            mLevel = mLevel + 1;
        }
        if (m2.find() == true) {
            mLevel = mLevel + 1;
        }

        char[] arrayChar = pwd.toCharArray();
        int lenrn = arrayChar.length;
        for (int i = 0; i < lenrn; ++i) {
            Pattern p = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!?@#$%^&*()_+|:]+");

            Matcher m = p.matcher(String.valueOf(arrayChar[i]));
            if (!m.find()) {
                isNeicun = true;
            }
        }
        // 特殊
        Pattern p4 = Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+");// 不含?号的特殊字符
        Matcher m4 = p4.matcher(pwd);
        if (m4.find()) {
            mLevel = mLevel + 1;
        }

        return !isNeicun && mLevel >= 2;
    }
}
