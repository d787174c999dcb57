/*
 * Shows a centred dialog with an optional message and up to two buttons, reusing the chat dialog
 * layout and view ids and configured through its nested Builder. Builder writes the message,
 * button texts and cancelable flag into the arguments Bundle and hands the listeners to the
 * instance. create() is public here, so a caller can get the instance without showing it, while
 * show() creates and adds it in one step. onCreate sets the frameless style, onCreateView decides
 * visibility from the arguments, and onStart sizes the window before the base class shows it.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class ListCustomDialog extends DialogFragment{
    /**
     * Public and used as the fragment tag in show(), so a caller can find a shown dialog with
     * findFragmentByTag.
     */
    public static final String TAG = "ListCustomDialog";

    /**
     * Argument keys written by Builder and read back in onCreateView; this class defines no title
     * key.
     */
    protected static final String KEY_MESSAGE = "c_message";
    protected static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";
    protected static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";
    protected static final String KEY_CANCELABLE = "cancelable";

    /**
     * Read at click time, so replacing a listener after the view is built changes what a click
     * runs but not whether the button is visible.
     */
    private View.OnClickListener mLeftBtnClickListener;
    private View.OnClickListener mRightBtnClickListener;

    private TextView mLeftButton;
    private TextView mRightButton;

    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the layout defaults stay, no click handlers are attached, and
        // cancelability keeps the DialogFragment default.
        View containerView = inflater.inflate(R.layout.dialog_custom_chat, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            CharSequence message = bundle.getCharSequence(KEY_MESSAGE);
            TextView contentView = containerView.findViewById(R.id.chat_alter_message);
            // An empty or absent message hides the message view.
            if (TextUtils.isEmpty(message)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message);
            }

            CharSequence leftBtnText = bundle.getCharSequence(KEY_LEFT_BTN_TEXT);
            mLeftButton =  containerView.findViewById(R.id.tv_chat_dialog_calcel);
            // Non-empty text shows the button with that text. Empty text shows it with the layout
            // label only if a listener exists, and hides it otherwise. In either visible case a
            // click runs the listener, if any, and then closes the dialog.
            if (!TextUtils.isEmpty(leftBtnText)) {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setText(leftBtnText);
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mLeftBtnClickListener) {
                            mLeftBtnClickListener.onClick(v);
                        }
                        // Allowing state loss lets the dialog close even after the host has saved
                        // its instance state.
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                if (null == mLeftBtnClickListener) {
                    mLeftButton.setVisibility(View.GONE);
                } else {
                    mLeftButton.setVisibility(View.VISIBLE);
                    mLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mLeftBtnClickListener) {
                                mLeftBtnClickListener.onClick(v);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }

            CharSequence rightBtnText = bundle.getCharSequence(KEY_RIGHT_BTN_TEXT);
            mRightButton =  containerView.findViewById(R.id.tv_chat_dialog_del);
            // The right button follows the same rules as the left one.
            if (!TextUtils.isEmpty(rightBtnText)) {
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setText(rightBtnText);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mRightBtnClickListener) {
                            mRightBtnClickListener.onClick(v);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                if (null == mRightBtnClickListener) {
                    mRightButton.setVisibility(View.GONE);
                } else {
                    mRightButton.setVisibility(View.VISIBLE);
                    mRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mRightBtnClickListener) {
                                mRightBtnClickListener.onClick(v);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }
            // An absent flag means the dialog is cancellable.
            boolean cancelable = bundle.getBoolean(KEY_CANCELABLE, true);
            setCancelable(cancelable);
        }
        return containerView;
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        mLeftBtnClickListener = listener;
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        mRightBtnClickListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener mOnShowListener){
        this.mOnShowListener = mOnShowListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, com.mivaro.vfast.R.style.customdialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel comes from back press and similar actions. Button clicks dismiss without
        // cancelling, so only the dismiss listener hears them.
        super.onCancel(dialog);
        if (null != mOnCancelListener) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
    @Override
    public void onStart(){

        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
            Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);

        // Width is 90% of the display width, truncated: a 720-pixel display gives 648. It is set
        // before super.onStart(), which shows the dialog.
        window.getAttributes().width = (int) (windowSize.x * 0.9f);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // Attached before super.onStart() so that it sees the first show.
        getDialog().setOnShowListener(mOnShowListener);
        super.onStart();

    }

    public static class Builder {
        private Bundle mmBundle;
        private View.OnClickListener mmLeftBtnClickListener;
        private View.OnClickListener mmRightBtnClickListener;

        private DialogInterface.OnCancelListener mmOnCancelListener;
        private DialogInterface.OnDismissListener mmOnDismissListener;
        private DialogInterface.OnShowListener mmOnShowListener;

        public Builder() {
            mmBundle = new Bundle();
        }

        /**
         * Returns the builder without storing the title.
         */
        public Builder setTitle(CharSequence title) {
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        /**
         * Null or empty text with a non-null listener still shows the button, using the layout's
         * label.
         */
        public Builder setLeftButton(CharSequence leftBtnText, View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_LEFT_BTN_TEXT, leftBtnText);
            mmLeftBtnClickListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence rightBtnText, View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_RIGHT_BTN_TEXT, rightBtnText);
            mmRightBtnClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mmOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mmOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener){
            mmOnShowListener = onShowListener;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current Bundle and listeners; the
         * caller must then show it through a FragmentManager.
         */
        public ListCustomDialog create() {
            ListCustomDialog dialog = new ListCustomDialog();
            dialog.setArguments(mmBundle);
            dialog.setLeftBtnClickListener(mmLeftBtnClickListener);
            dialog.setRightBtnClickListener(mmRightBtnClickListener);
            dialog.setOnCancelListener(mmOnCancelListener);
            dialog.setOnDismissListener(mmOnDismissListener);
            dialog.setOnShowListener(mmOnShowListener);

            return dialog;
        }

        public void show(FragmentManager fm) {
            // With no FragmentManager, the call only logs an error.
            if (null == fm) {
                YunTaiLog.e(TAG, "show error : fragment manager is null.");
                return;
            }

            ListCustomDialog dialog = create();
            YunTaiLog.d(TAG, "show custom dialog.");
            dialog.show(fm, TAG);
        }
    }
}
