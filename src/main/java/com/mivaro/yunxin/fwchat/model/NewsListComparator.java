/*
 * Orders SessionBean entries for a chat session list. Null entries go last, and pinned sessions
 * come before unpinned ones. Sessions whose chat state is not 5 come before those in state 5.
 * Within each group the newest activity comes first, and a non-empty draft's time stands in for
 * the last message time.
 */
package com.mivaro.yunxin.fwchat.model;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Comparator;

/**
 * 聊天记录排序比较方法
 */
public class NewsListComparator implements Comparator<SessionBean> {

    @Override
    public int compare(SessionBean newsEntity1, SessionBean newsEntity2) {
        int ret = 0;

        if (newsEntity1 == null && newsEntity2 == null) {
            return ret;
        }

        // A null sorts after any non-null entry.
        if (newsEntity1 == null) {
            return 1;
        }

        if (newsEntity2 == null) {
            return -1;
        }

        boolean top1 = newsEntity1.isTop();
        boolean top2 = newsEntity2.isTop();

        // 0:先判断是否置顶
        if (top1 && !top2) {
            return -1;
        }

        if (!top1 && top2) {
            return 1;
        }

        // 1:再判断是否结束会话
        boolean issession1 = true;
        // State 5 counts as an ended session; every other value counts as ongoing.
        if (newsEntity1.getChatState() == 5) {
            issession1 = false;
        }

        boolean issession2 = true;
        if (newsEntity2.getChatState() == 5) {
            issession2 = false;
        }

        if (issession1 && !issession2) {
            return -1;
        }

        if (!issession1 && issession2) {
            return 1;
        }
        // 2:置顶或未置顶，会话中或会话结束就按最后一条聊天记录或草稿箱时间排序了（时间新的在前）

        ret = compareSession(newsEntity2, newsEntity1);

        // compareSession was called with the arguments swapped, so a later time gives a negative
        // result and sorts first.
        return ret;
    }

    /**
     * 默认按最后一条聊天记录或草稿箱时间比较
     */
    private int compareSession(SessionBean newsEntity1, SessionBean newsEntity2) {
        int ret = 0;
        try {
            // Sets, on every comparison, the JDK property that selects the legacy merge sort; any
            // exception or error from setProperty is only logged, and the comparison goes on.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (Exception e) {
            YunTaiLog.e("e:" + e);
        } catch (Throwable t) {
            YunTaiLog.e("throwable:" + t);
        }
        long time1 = newsEntity1.getLastMsgTime();
        long time2 = newsEntity2.getLastMsgTime();

        String draftContent1 = newsEntity1.getDraftContent();
        String draftContent2 = newsEntity2.getDraftContent();

        long draftTime1 = newsEntity1.getDraftContentTime();
        long draftTime2 = newsEntity2.getDraftContentTime();

        // 有草稿箱记录，按草稿箱记录时间比较
        if (!TextUtils.isEmpty(draftContent1)) {
            if (!TextUtils.isEmpty(draftContent2)) {
                ret = Long.compare(draftTime1, draftTime2);
            } else {
                ret = Long.compare(draftTime1, time2);
            }
        } else {
            if (!TextUtils.isEmpty(draftContent2)) {
                // Example: A has a draft at 200, B has none and a last message at 150. compare(A,
                // B) calls this with (B, A) and reaches Long.compare(150, 200) = -1, so A sorts
                // first.
                ret = Long.compare(time1, draftTime2);
            } else {
                ret = Long.compare(time1, time2);
            }
        }
        return ret;
    }
}
