/*
 * Orders seat contacts by pinyin for an A-to-Z list. Pinyin starting with an uppercase ASCII
 * letter sorts first, other leading characters come next, and empty or null pinyin sorts last.
 * Names with the same first character compare as equal, whatever follows it.
 */
package com.mivaro.yunxin.fwchat.model;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;

import java.util.Comparator;

/**
 * Description: 联系人排序类
 * <p>
 * A->Z #
 */

public class UserContactBySeatDTOComparator implements Comparator<UserContactBySeatDTO> {

    @Override
    public int compare(UserContactBySeatDTO lhs, UserContactBySeatDTO rhs) {
        String lPinYinName = lhs.getPinyin();
        String rPinYinName = rhs.getPinyin();
        return compare(lPinYinName, rPinYinName);
    }

    /**
     * 对两个人名字进行排序
     */
    private int compare(String lhs, String rhs) {
        if (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs)) {
            //都为空字符认为相等
            return 0;
        } else if (TextUtils.isEmpty(lhs)) {
            //lhs为空字符排在后面
            return 1;
        } else if (TextUtils.isEmpty(rhs)) {
            //rhs为空字符排在前面
            return -1;
        }
        //都不为空
        int lhs_ascii = lhs.charAt(0);
        int rhs_ascii = rhs.charAt(0);
        if (lhs_ascii == rhs_ascii) {
            //首字符相同认为相等
            return 0;
        } else {
            //lhs为大写英文字母
            if (lhs_ascii >= 65 && lhs_ascii <= 90) {
                // 65 to 90 covers ASCII 'A' to 'Z' only. For example, "Kay" against "9a" returns
                // -1, while "#b" against "1c" falls through to String.compareTo and returns a
                // negative value, since '#' is 35 and '1' is 49.
                if (rhs_ascii >= 65 && rhs_ascii <= 90) {
                    //rhs为英文字母跟lhs进行字符串比较
                    return lhs.compareTo(rhs);
                } else {
                    //rhs不是英文字母,认为lhs小
                    return -1;
                }
            } else {
                //lhs不是英文字母,rhs为英文字母时认为lhs大,否则进行字符串比较
                return (rhs_ascii >= 65 && rhs_ascii <= 90) ? 1 : lhs.compareTo(rhs);
            }
        }
    }
}
