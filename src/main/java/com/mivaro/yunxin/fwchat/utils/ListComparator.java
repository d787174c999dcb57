/*
 * Orders Integer values ascending by their unboxed value, with nulls placed after every non-null
 * value.
 */
package com.mivaro.yunxin.fwchat.utils;

import java.util.Comparator;

public class ListComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer msg1, Integer msg2) {
        // null values are ordered last
        if (msg1 == null && msg2 == null) {
            return 0;
        } else if (msg1 == null) {
            return 1;
        } else if (msg2 == null) {
            return -1;
        }
        // Comparing rather than subtracting avoids overflow, for example 2147483647 against -1
        // still returns 1.
        if (msg1 > msg2) {
            return 1;
        } else if (msg1 < msg2) {
            return -1;
        }
        return 0;
    }
}
