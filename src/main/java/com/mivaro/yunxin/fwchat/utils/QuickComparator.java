/*
 * Orders quick-reply items for sorting: null items go last, then items are compared by creation
 * time ascending, and only when both lack a creation time are they compared by quick number. For
 * each key, an item that has the value sorts after one that lacks it.
 */
package com.mivaro.yunxin.fwchat.utils;

import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;

import java.util.Comparator;

public class QuickComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        int result = 0;
        if (o1 == null && o2 == null) {
            result = 0;
        } else if (o1 == null) {
            result = 1;
        } else if (o2 == null) {
            result = -1;
        } else {// 两个参数都不是null，用默认方式比较
            // The raw Comparator casts both arguments, so any element that is not a
            // GetQuickReplyListData throws ClassCastException; two items with neither field
            // compare as equal.
            GetQuickReplyListData event1 = (GetQuickReplyListData) o1;
            GetQuickReplyListData event2 = (GetQuickReplyListData) o2;
            if (null != event1.getCreatTime() && null != event2.getCreatTime()) {
                result = event1.getCreatTime().compareTo(event2.getCreatTime());
            } else if (null != event1.getCreatTime()) {
                result = 1;
            } else if (null != event2.getCreatTime()) {
                result = -1;
            } else if (null != event1.getQuickNum() && null != event2.getQuickNum()) {
                result = event1.getQuickNum().compareTo(event2.getQuickNum());
            } else if (null != event1.getQuickNum()) {
                result = 1;
            } else if (null != event2.getQuickNum()) {
                result = -1;
            }
        }
        return result;
    }
}
