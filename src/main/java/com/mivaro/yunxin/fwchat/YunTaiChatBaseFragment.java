/*
 * Base support-library Fragment for the chat screens. onCreateView inflates the layout from
 * getLayoutId, builds a separate loading overlay and then calls init, so subclasses override those
 * two hooks. The overlay is shown or hidden through the synchronized display and hide methods; one
 * display variant posts a ChatTransferRunnable with a text and part number to the fragment's
 * Handler. Alert helpers show a ChatDialog or ListCustomDialog on the activity's fragment manager.
 */
package com.mivaro.yunxin.fwchat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.thread.runnable.ChatTransferRunnable;
import com.mivaro.yunxin.fwchat.ui.view.ChatDialog;
import com.mivaro.yunxin.fwchat.ui.view.ListCustomDialog;
import com.mivaro.yunxin.fwchat.ui.view.LoadingView;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class YunTaiChatBaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    private View mLoadView;
    public View mView;
    private Context mContext;

    ChatTransferRunnable mr;

    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        mContext = getActivity();
        // The overlay is inflated with no parent, so inflating it does not add it to mView or any
        // other layout.
        mLoadView = getActivity().getLayoutInflater().inflate(R.layout.yt_innerloading, null);
        // Returning true consumes every touch the overlay receives, so while it is shown those
        // touches do not reach the views beneath it.
        mLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // init runs only after mView, mContext and mLoadView are set, so overrides can rely on
        // them.
        init();
        return mView;
    }

    public int getLayoutId() {
        // The default of 0 names no layout resource, so a subclass has to override this before
        // onCreateView inflates it.
        return 0;
    }

    public void init() {
    }

    public synchronized void displayInnerLoadView() {
        displayInnerLoadView(null);
    }

    public synchronized void displayInnerLoadView(String text) {
        // mLoadView stays null until onCreateView runs, so calls made before then only log.
        if (mLoadView == null) {
            YunTaiLog.i(TAG, "_fun#displayInnerLoadView: is null");
        } else {
            LoadingView mLoadingView = (LoadingView) mLoadView.findViewById(R.id.view_loading);

            // A null text shows the loading view with its default text; any other string,
            // including an empty one, goes to show(text).
            if (text == null) {
                mLoadingView.show();
            } else {
                mLoadingView.show(text);
            }

            if (!mLoadView.isShown()) {
                mLoadView.setVisibility(View.VISIBLE);
            }
        }
    }

    public synchronized void displayInnerLoadView(String text, int part) {
        if (mLoadView == null) {
            YunTaiLog.i(TAG, "_fun#displayInnerLoadView: is null");
        } else {
            LoadingView mLoadingView = (LoadingView) mLoadView.findViewById(R.id.view_loading);
            // Here the overlay is made visible first, and a null or empty text posts nothing to
            // the handler.
            if (!mLoadView.isShown()) {
                mLoadView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(text)) {
                // mr keeps only the most recent runnable; each call creates a new one and queues
                // it on the handler's looper.
                mr = new ChatTransferRunnable(handler, mLoadingView, text, part);
                handler.post(mr);
            }
        }
    }

    public synchronized void hideInnerLoadView() {
        if (mLoadView != null) {
            // GONE hides the overlay and also removes it from layout.
            mLoadView.setVisibility(View.GONE);
        }
    }

    public void displayChatAlertMessage(CharSequence message, CharSequence lText, View.OnClickListener lListener,
                                        CharSequence rText, View.OnClickListener rListener) {
        // Unlike the alert helpers below, this uses ChatDialog, and both use the activity's
        // framework fragment manager.
        new ChatDialog.Builder()
                .setMessage(message)
                .setLeftButton(lText, lListener)
                .setRightButton(rText, rListener)
                .show(getActivity().getFragmentManager());
    }

    public void displayAlertMessage(int msgResId) {
        displayAlertMessage(getResources().getString(msgResId));
    }

    public void displayAlertMessage(CharSequence message) {
        // Shows the message with no button texts or listeners.
        displayAlertMessage(message, null, null, null, null);
    }

    public void displayAlertMessage(CharSequence message,
                                    CharSequence lText, View.OnClickListener lListener,
                                    CharSequence rText, View.OnClickListener rListener) {
        // Alerts shown through this overload are not cancelable.
        displayAlertMessage(message, false,
                lText, lListener,
                rText, rListener);
    }

    public void displayAlertMessage(CharSequence message,
                                    Boolean cancelable,
                                    CharSequence lText, View.OnClickListener lListener,
                                    CharSequence rText, View.OnClickListener rListener) {
        new ListCustomDialog.Builder()
                .setMessage(message)
                .setCancelable(cancelable)
                .setLeftButton(lText, lListener)
                .setRightButton(rText, rListener)
                .show(getActivity().getFragmentManager());
    }

    public YunTaiUserInfo getUserInfo() {
        // Reads through mContext, which is the activity captured in onCreateView, so before that
        // it passes null.
        YunTaiUserInfo mUserInfo = YunTaiChatConfig.getInstance(mContext)
                .getUserInfo();
        return mUserInfo;
    }

}
