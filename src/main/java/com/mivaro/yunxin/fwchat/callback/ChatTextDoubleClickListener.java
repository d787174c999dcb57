/*
 * Opens the clicked message text full-size in YTBigTextActivity when two clicks on the view land
 * within one second of each other.
 */
package com.mivaro.yunxin.fwchat.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivaro.yunxin.fwchat.ui.activity.YTBigTextActivity;

/**
 * 双击显示大文字
 */
public class ChatTextDoubleClickListener implements View.OnClickListener {
    private String content;
    private Context mContext;
    private long lastClickTime;

    public ChatTextDoubleClickListener(Context context, String content) {
        this.content = content;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Every click restarts the window, so clicks at 0, 800 and 1500 ms open the activity
        // twice: 800 is within 1000 of 0, and 1500 is 700 after 800.
        if ((System.currentTimeMillis() - lastClickTime) <= 1000) {
            Intent intent = new Intent(mContext, YTBigTextActivity.class);
            intent.putExtra("content", content);
            mContext.startActivity(intent);
        }
        lastClickTime = System.currentTimeMillis();
    }
}
