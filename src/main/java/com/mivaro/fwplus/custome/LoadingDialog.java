/*
 * Shows a progress spinner with an optional white message in a title-less dialog with a
 * transparent background, driven through the nested Controller, which owns exactly one
 * LoadingDialog. Controller writes the message and back listener straight into that instance.
 * onCreateView reads mMessage only when the view is built, so set the message before show. show
 * and dismiss check isAdded, so a repeated call does nothing, and both go through the
 * state-loss-allowing variants. Back presses reach the listener only when the dialog is not
 * cancelable.
 */
package com.mivaro.fwplus.custome;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator shown over a screen while a request runs. Back on a cancelable loading
 * dialog closes it; on one that is not cancelable it goes to the listener.
 */
public class LoadingDialog extends FWPDialogFragment {

    private static final String TAG = "LoadingDialog";

    private CharSequence mMessage;
    private OnBackPressedListener mOnBackPressedListener;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateDialog returns. The transparent background leaves only the spinner and
        // text visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the key-up of back is taken, so one press calls the listener once, and
                // returning true consumes it. Returning false lets the default handling run, which
                // closes the dialog only when it is cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !isCancelable() && mOnBackPressedListener != null) {
                    mOnBackPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(inflater.getContext()));
        // A null or empty message leaves only the spinner.
        if (!TextUtils.isEmpty(mMessage)) {
            TextView text = new TextView(inflater.getContext());
            text.setText(mMessage);
            text.setTextColor(Color.WHITE);
            root.addView(text);
        }
        return root;
    }

    /** Shows and hides one loading dialog for a screen. */
    public static class Controller {
        /**
         * Created once with the controller, so every show, dismiss and setter acts on the same
         * fragment.
         */
        private final LoadingDialog mDialog = new LoadingDialog();

        public LoadingDialog getLoadingDialg() {
            return mDialog;
        }

        public void setMessage(CharSequence message) {
            mDialog.mMessage = message;
        }

        public void setOnBackPressedListener(OnBackPressedListener listener) {
            mDialog.mOnBackPressedListener = listener;
        }

        public void show(FragmentManager manager) {
            // Guarding on isAdded keeps a second show from adding the same fragment twice.
            if (!mDialog.isAdded()) {
                mDialog.showAllowingStateLoss(manager, TAG);
            }
        }

        public void dismiss() {
            if (mDialog.isAdded()) {
                mDialog.dismissAllowingStateLoss();
            }
        }
    }
}
