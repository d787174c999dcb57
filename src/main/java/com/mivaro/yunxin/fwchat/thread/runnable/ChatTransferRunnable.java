/*
 * Counts down on a loading view: each run shows the message with the current number, reposts
 * itself one second later and decrements, so starting at 3 shows 3, 2, 1, and the run at 0 does
 * nothing.
 */
package com.mivaro.yunxin.fwchat.thread.runnable;

import android.os.Handler;

import com.mivaro.yunxin.fwchat.ui.view.LoadingView;

public class ChatTransferRunnable implements Runnable {
    Handler handler;
    LoadingView loadingView;
    String message;
    int number=3;
    public ChatTransferRunnable(Handler handler, LoadingView loadingView,String message,int number) {
        this.handler = handler;
        this.loadingView = loadingView;
        this.message=message;
        this.number=number;
    }
    @Override
    public void run() {
        if (1 <= number) {
            loadingView.show(message+" "+number+" ");
            handler.postDelayed(this, 1000);
            number--;
        }
    }
}
