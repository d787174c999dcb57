package com.mivaro.yunxin.fwchat.thread.runnable;

import android.content.Context;

import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyGroup;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyList;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 把服务端的快捷回复分组写入本地库（sn_quick_reply），先清掉该标签(tab 0 个人 / 1 团队)的旧数据
 */
public class QuickReplyDataRunnable implements Runnable {

    private static final String TAG = "QuickReplyDataRunnable";

    private final Context context;
    private final List<GetQuickReplyGroup> groups;
    private final int tab;

    public QuickReplyDataRunnable(Context context, List<GetQuickReplyGroup> groups, int tab) {
        this.context = context.getApplicationContext();
        this.groups = groups;
        this.tab = tab;
    }

    @Override
    public void run() {
        List<GetQuickReplyList> replies = new ArrayList<>();
        if (groups != null) {
            for (GetQuickReplyGroup group : groups) {
                if (group == null || group.getPhraseList() == null) {
                    continue;
                }
                for (GetQuickReplyList item : group.getPhraseList()) {
                    if (item != null) {
                        if (item.getGroupId() == null) {
                            item.setGroupId(group.getGroupId());
                        }
                        replies.add(item);
                    }
                }
            }
        }
        try {
            // deleteReplyByTab deletes the whole tab once per list element
            DBManager.deleteReplyByTab(context, Collections.singletonList(new GetQuickReplyList()), tab);
            DBManager.insertQuickReplyList(context, replies, tab);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "run: " + e);
        }
        YunTaiLog.i(TAG, "saved " + replies.size() + " quick replies for tab " + tab);
    }
}
