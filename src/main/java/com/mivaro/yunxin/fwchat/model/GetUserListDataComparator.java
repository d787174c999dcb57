/*
 * Sorts user records by pinyin with the same rules as the department comparator. Nulls and empty
 * pinyin go last, and strings starting with an uppercase A to Z come before strings with any other
 * first character.
 */
package com.mivaro.yunxin.fwchat.model;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;

import java.util.Comparator;

/*按名称排序比较*/
public class GetUserListDataComparator implements Comparator<GetUserListData> {
    @Override
    public int compare(GetUserListData lhs, GetUserListData rhs) {
        int i = 0;
        if (lhs == null && rhs == null) {
            i = 0;
        } else if (lhs == null) {
            i = 1;
        } else if (rhs == null) {
            i = -1;
        } else {
            final String lPinYinName = lhs.getPinyin();
            final String rPinYinName = rhs.getPinyin();
            i = compare(lPinYinName, rPinYinName);
        }
        return i;
    }

    private int compare(String l, String r) {
        int i = 0;
        if (TextUtils.isEmpty(l) && TextUtils.isEmpty(r)) {
            i = 0;
        } else if (TextUtils.isEmpty(l)) {
            i = 1;
        } else if (TextUtils.isEmpty(r)) {
            i = -1;
        } else {
            final int lhs_ascii = l.charAt(0);
            final int rhs_ascii = r.charAt(0);
            // Two strings with the same first character tie at 0 even if the rest differs: "Amy"
            // and "Ann" compare equal, so a stable sort such as Collections.sort keeps their input
            // order.
            if (lhs_ascii == rhs_ascii) {
                i = 0;
            } else { //如果名称首字母不同，字母排在#前面
                if (lhs_ascii >= 65 && lhs_ascii <= 90) { //说明第一个是字母
                    if (rhs_ascii >= 65 && rhs_ascii <= 90) { //说明第二个是字母
                        // This is reached only when both first letters are uppercase and differ,
                        // so compareTo decides on that first character: "Bob" against "Amy" gives
                        // 'B' - 'A' = 1.
                        i = l.compareTo(r);
                    } else { //第二个不是字母
                        i = -1;
                    }
                } else { //第一个不是字母
                    // Integer.compare gives the same sign as the subtraction in the department
                    // comparator, so '#' (35) still sorts before '1' (49).
                    i = (rhs_ascii >= 65 && rhs_ascii <= 90) ? 1 : Integer.compare(lhs_ascii, rhs_ascii);
                }
            }
        }
        return i;
    }
}
