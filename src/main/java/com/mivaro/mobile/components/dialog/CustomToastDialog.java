/*
 * Shows a frameless toast-style dialog that draws an animated ring and tick, can host a
 * caller-supplied content view, and dismisses itself after a delay. Callers set listeners, content
 * and cancelability first, then call showToastDialog, which stores the auto-dismiss delay before
 * showing. onCreateView builds the views, registers a one-shot layout listener that starts the
 * path animations, creates the TipHandler and schedules the dismiss. When the delay expires, a
 * runnable sends MESSAGE_DISMISS_DIALOG through the handler, which reaches handleMessage and calls
 * dismissAllowingStateLoss.
 */
package com.mivaro.mobile.components.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.toast.svg.PathView;

import java.lang.ref.WeakReference;

/**
 * Desc: 自定义弹出toast
 */
public class CustomToastDialog extends SuningDialogFragment {

    private static final String NAME = "CustomToastDialog";

    //默认时长1500ms
    private static final int DURIATION = 1500;
    //播放动画时长
    private int mDuration = DURIATION;
    /**
     * Auto-dismiss delay, read once in onCreateView; showToastDialog overwrites it, so it only
     * takes effect if set before the view is created.
     */
    private long mDismissDuration = 5000;
    private static final int MESSAGE_DISMISS_DIALOG = 0x1001;
    private static final long DISMISS_DURATION = 5000;

    //对话框外部圆及中间对号
    private PathView mRingView;
    private PathView mTickView;
    private FrameLayout mTickLayout;
    private RelativeLayout mContentLayout;
    //外部自定义内容
    private View mContentView;

    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;

    private TipHandler mHandler;
    //是否可以取消
    private boolean mCancelable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contianerview = inflater.inflate(R.layout.layout_custom_toast_dialog, container, false);
        mTickLayout = (FrameLayout) contianerview.findViewById(R.id.fl_custom_dialog_toast_tick);
        mRingView = (PathView) contianerview.findViewById(R.id.pv_custom_dialog_toast_ring);
        //旋转90度
        mRingView.setRotate(90);
        //沿Y轴对称
        mRingView.setScaleX(-1);
        mTickView = (PathView) contianerview.findViewById(R.id.pv_custom_dialog_toast_tick);
        mContentLayout = (RelativeLayout) contianerview.findViewById(R.id.layout_custom_dialog_tip_content);
        // The content view is attached only if setContentView was called before the view was
        // built; a later call does not change this view.
        if (mContentLayout != null && mContentView != null) {
            mContentLayout.addView(mContentView);
        }
        // Applies the flag from setDialogCancelable, so that setter has to be called before
        // showing.
        setCancelable(mCancelable);
        mTickLayout.addOnLayoutChangeListener(mTickLayoutListener);
        // The handler is created here, so sendMessageDelay and sendDisMissMessage do nothing until
        // the view exists.
        mHandler = new TipHandler(this);
        // The countdown starts when the view is built, using 5000 ms by default or the delay
        // passed to showToastDialog.
        sendMessageDelay(mDismissDuration);
        return contianerview;
    }

    //布局刷新时动画执行监听
    private View.OnLayoutChangeListener mTickLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //播放路径动画
            int partOfDuration = mDuration >> 3;
            int ringDuration = 200;
            mRingView.getPathAnimator()
                    .delay(partOfDuration)
                    .duration(ringDuration)
                    .interpolator(new LinearInterpolator())
                    .start();

            //播放对号动画
            mTickView.getPathAnimator()
                    .delay(partOfDuration + ringDuration)
                    .duration(150)
                    .interpolator(new LinearInterpolator())
                    .start();
            // Removing the listener after the first layout keeps later layout passes from
            // restarting both animations.
            mTickLayout.removeOnLayoutChangeListener(this);
        }
    };

    public void setOnCancelListener(DialogInterface.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener mOnShowListener) {
        this.mOnShowListener = mOnShowListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无边框样式
        setStyle(STYLE_NO_FRAME, R.style.customdialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base class handles the cancel first; the caller's listener, if one was set, is told
        // afterwards.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Hands the stored show listener, which may be null, to the dialog.
        dialog.setOnShowListener(mOnShowListener);
    }


    @Override
    public String getName() {
        return NAME;
    }


    /**
     * 显示Toast对话框通用方法
     * @param fragmentManager
     * @param delayMillis 自动消失的延迟时间
     */
    public void showToastDialog(FragmentManager fragmentManager, long delayMillis) {
        // With a null manager, the dialog is not shown and the stored delay stays unchanged.
        if (fragmentManager != null) {
            mDismissDuration = delayMillis;
            showAllowingStateLoss(fragmentManager, getName());
        }
    }

    /**
     * 显示Toast对话框通用方法
     * @param fragmentManager
     */
    public void showToastDialog(FragmentManager fragmentManager) {
        // Uses the 5000 ms default delay.
        showToastDialog(fragmentManager, DISMISS_DURATION);
    }

    public void setDialogCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }


    /**
     * 延迟发送消息
     */
    private void sendMessageDelay(long delay) {
            if (mHandler != null) {
                // The delayed runnable posts a dismiss message instead of dismissing directly, so
                // every dismissal goes through handleMessage.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        //消失对话框消息
                        sendDisMissMessage();
                    }
                }, delay);
        }
    }

    /**
     * 发送销毁Dialog消息
     */
    private void sendDisMissMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MESSAGE_DISMISS_DIALOG);
        }
    }

    /**
     * 设置内容contentView
     * @param contentView
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }



    /**
     * Holds the dialog only through a WeakReference, so a pending message does not keep the
     * fragment reachable; if the dialog has been collected, the message is dropped.
     */
    private static class TipHandler extends Handler {

        WeakReference<CustomToastDialog> mRefrence;

        TipHandler(CustomToastDialog refrence) {
            mRefrence = new WeakReference<>(refrence);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomToastDialog tipDialog = mRefrence.get();
            if (tipDialog != null) {
                tipDialog.handleMessage(msg);
            }
        }
    }

    /**
     * Only MESSAGE_DISMISS_DIALOG triggers an action; any other message code is ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_DISMISS_DIALOG:
                //销毁对话框
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }






}
