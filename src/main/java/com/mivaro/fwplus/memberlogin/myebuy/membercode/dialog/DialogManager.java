/*
 * Queues member-code dialogs so only one is added at a time. showAllowingStateLoss shows a dialog
 * at once when nothing is showing, or else appends it; onDismiss must be called when the shown one
 * closes, which clears the slot and shows the next queued dialog. All three public methods lock
 * the singleton.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.LinkedList;

/**
 * 会员码弹窗排队：同一时间只显示一个，关闭后显示下一个.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private final LinkedList<MemberPayBaseDialog> mQueue = new LinkedList<>();

    private MemberPayBaseDialog mShowing;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void showAllowingStateLoss(FragmentManager manager, MemberPayBaseDialog dialog) {
        // A null dialog, the dialog already showing, or one already queued is ignored, so repeated
        // requests don't stack.
        if (dialog == null || dialog == mShowing || mQueue.contains(dialog)) {
            return;
        }
        if (mShowing == null) {
            show(manager, dialog);
        } else {
            mQueue.add(dialog);
        }
    }

    private void show(FragmentManager manager, MemberPayBaseDialog dialog) {
        mShowing = dialog;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(dialog, dialog.getName());
        // Allowing state loss avoids an exception when the host has already saved its state, at
        // the cost that the dialog may not be restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 弹窗关闭，显示队列中的下一个.
     */
    public synchronized void onDismiss(FragmentManager manager) {
        mShowing = null;
        MemberPayBaseDialog next = mQueue.poll();
        if (next != null) {
            show(manager, next);
        }
    }

    /**
     * 页面已不可用时，丢弃这个弹窗.
     */
    public synchronized void remove(MemberPayBaseDialog dialog) {
        if (dialog == mShowing) {
            mShowing = null;
        }
        mQueue.remove(dialog);
    }
}
