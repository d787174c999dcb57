/*
 * Static helpers for the member-code screens: a click debouncer whose last accepted time is one
 * static field shared by every caller, an MD5 signature over name-sorted parameters, sp-to-pixel
 * conversion, width-limited truncation that counts multi-byte characters as two, number capping
 * for display, and head-picture URL assembly chosen by environment and picture flag. The methods
 * are independent, except that interceptStr relies on isChinese.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CUtils {

    private static long lastClickTime;

    /**
     * A rejected click does not update lastClickTime, so the window counts from the last accepted
     * click. With time 500, clicks at 0, 300 and 600 ms are accepted, rejected and accepted (600 -
     * 0 = 600). A zero or negative gap, such as after a clock change, is accepted.
     */
    public static boolean isFastDoubleClick(int time) {
        long timeD = System.currentTimeMillis();
        long disTime = timeD - lastClickTime;
        if (0 < disTime && disTime < time) {
            return true;
        }
        lastClickTime = timeD;
        return false;
    }

    /**
     * Sorts the caller's list in place by name, then hashes names and values joined in that order
     * with the key appended: pairs b=2 and a=1 with key k hash the string "a1b2k".
     */
    public static String getSign(List<NameValuePair> npvs, String md5Key) {
        Collections.sort(npvs, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        StringBuilder builder = new StringBuilder();

        for (NameValuePair request : npvs) {
            builder.append(request.getName());
            builder.append(request.getValue());
        }

        builder.append(md5Key);
        String content = builder.toString();
        return SNEncryptionUtil.getMD5Str(content);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 15sp at scaledDensity 1.5 gives
     * 22.5 + 0.5 = 23.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * Counts width units, two for each character that isChinese accepts and one for others. A
     * two-unit character that would land exactly one unit past len ends the result early. With len
     * 3, "a中文" gives "a中" (1, then 3, then stop); with len 2, "a中" gives "a". Len 0, null or empty
     * returns "", and a negative len returns the input unchanged.
     */
    public static String interceptStr(String str, int len) {
        try {
            if (len == 0 || str == null || "".equals(str)) {
                return "";
            }
            if (len < 0) {
                return str;
            }
            char[] cc = str.toCharArray();
            int count = 0;
            StringBuilder sb = new StringBuilder();
            for (char c : cc) {
                if (count >= len) {
                    break;
                }
                if (isChinese(c)) {
                    if ((count + 1) == len) {
                        return sb.toString();
                    }
                    count += 2;
                    sb.append(c);
                } else {
                    count += 1;
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Counts bytes in the platform default charset, so any character that encodes to more than one
     * byte passes, not only Chinese ones.
     */
    public static boolean isChinese(char a) {
        String listString = String.valueOf(a);
        int v = listString.getBytes().length;
        return v != 1;
    }

    /**
     * Rounds to the nearest integer before capping: "12.6" gives "13", "10000" gives "9999+".
     * Empty input gives "0" and unparsable input is returned unchanged.
     */
    public static String processNum9999(String num) {
        String retStr = null;
        if (TextUtils.isEmpty(num)) {
            retStr = "0";
        } else {
            try {
                float fNum = Float.valueOf(num);
                int iNum = Math.round(fNum);
                if (iNum > 9999) {
                    retStr = "9999+";
                } else {
                    retStr = String.valueOf(iNum);
                }
            } catch (Exception e) {
                retStr = num;
            }
        }
        return retStr;
    }

    /**
     * Same rounding and fallbacks as processNum9999, with the cap at 99999.
     */
    public static String processNum99999(String num) {
        String retStr = null;
        if (TextUtils.isEmpty(num)) {
            retStr = "0";
        } else {
            try {
                float fNum = Float.valueOf(num);
                int iNum = Math.round(fNum);
                if (iNum > 99999) {
                    retStr = "99999+";
                } else {
                    retStr = String.valueOf(iNum);
                }
            } catch (Exception e) {
                retStr = num;
            }
        }
        return retStr;
    }

    /**
     * No rounding: values up to 99999 come back exactly as given, so "12.50" stays "12.50", and
     * larger values become "99999+".
     */
    public static String processNumTwo99999(String num) {
        String retStr = null;
        if (TextUtils.isEmpty(num)) {
            retStr = "0";
        } else {
            try {
                float fNum = Float.parseFloat(num);
                if (fNum > 99999) {
                    retStr = "99999+";
                } else {
                    retStr = num;
                }
            } catch (Exception e) {
                retStr = num;
            }
        }
        return retStr;
    }

    /**
     * Returns null without a customer number. The environment picks the base host, and the flag
     * picks the image: a personal picture named by the MD5 of the customer number with a fixed
     * suffix, sized by member type and versioned by sysHeadPicNum; a material picture named by
     * sysHeadPicNum; or a system image. For non-person members, the system image discards the
     * builder and uses a separate host chosen by its own environment check.
     */
    public static String generateHeadPic(String sysHeadPicFlag, String sysHeadPicNum, String custNum, String memeberType) {
        if (TextUtils.isEmpty(custNum)) {
            return null;
        }
        StringBuilder headPic = new StringBuilder();
        if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            headPic.append("http://image.shop.example/");
        } else if (SuningUrl.ENV_LOCAL.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            headPic.append(SuningUrl.IMAGE_SUNING_COM);
        } else {
            headPic.append("http://uimgpre.shop.example/");
        }
        headPic.append("uimg/cmf/cust_headpic/");
        if ("100000000020".equals(sysHeadPicFlag)) { // 个人 图片
            headPic.append(SNEncryptionUtil.getMD5Str(custNum + "HEAD_PIC_SALT_PLACEHOLDER"));
            if ("person".equals(memeberType)) { // 个人
                headPic.append("_00_120x120.jpg?");
            } else { // 企业
                headPic.append("_00_100x100.jpg?");
            }
            headPic.append("v=" + sysHeadPicNum);
        } else if ("100000000010".equals(sysHeadPicFlag)) { // 素材图片
            headPic.append("0000000000_");
            headPic.append(sysHeadPicNum);
            headPic.append("_120x120.jpg");
        } else { // 系统图片
            if ("person".equals(memeberType)) { // 个人
                headPic.append("0000000000_");
                headPic.append("01");
                headPic.append("_120x120.jpg");
            } else {
                headPic = new StringBuilder();
                if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                    headPic.append("http://res.shop.example/");
                } else if ("pre".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                    headPic.append("http://preres.shop.example/");
                } else {
                    headPic.append("http://sitres.shop.example/");
                }
                headPic.append("project/msIndex/enterprise/css/images/sysheadpic");
                headPic.append("_120x120.jpg");
            }
        }
        return headPic.toString();
    }
}
