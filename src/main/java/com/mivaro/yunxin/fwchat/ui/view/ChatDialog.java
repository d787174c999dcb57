/*
 * Shows a centred confirmation dialog with an optional message and up to two buttons, built
 * through the nested Builder. Builder puts the texts and the cancelable flag into a Bundle that
 * becomes the fragment's arguments, and passes the listeners straight into the dialog's fields.
 * show() is the Builder's only public way to produce a dialog. onCreate sets the frameless style,
 * onCreateView reads the arguments to decide what is visible, and onStart sizes the window before
 * the base class shows it. A button click runs the caller's listener and then dismisses, which
 * reaches the dismiss listener but not the cancel listener.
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

public class ChatDialog extends DialogFragment{
    protected static final String TAG = "ChatDialog";

    /**
     * Keys into the arguments Bundle; Builder writes under them, and onCreateView reads the
     * message, button texts and cancelable flag back.
     */
    protected static final String KEY_MESSAGE = "c_message";
    protected static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";
    protected static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";
    protected static final String KEY_CANCELABLE = "cancelable";
    protected static final String KEY_TITLE = "c_title";

    /**
     * Click callbacks live in fields, not in the arguments, and are looked up when a button is
     * pressed. A listener set after the view exists therefore still runs, but it no longer changes
     * whether the button is shown.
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
        // Inflated without attaching, since the DialogFragment places the returned view in its
        // dialog. With no arguments every view keeps the layout's defaults, no click handler is
        // attached and cancelability is left untouched.
        View containerView = inflater.inflate(R.layout.dialog_custom_chat, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            CharSequence message = bundle.getCharSequence(KEY_MESSAGE);
            TextView contentView = containerView.findViewById(R.id.chat_alter_message);
            // A null or empty message hides the text view, so the dialog shows only the buttons.
            if (TextUtils.isEmpty(message)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message);
            }


            CharSequence leftBtnText = bundle.getCharSequence(KEY_LEFT_BTN_TEXT);
            mLeftButton =  containerView.findViewById(R.id.tv_chat_dialog_calcel);
            // Each button has three cases. With text, it is shown with that text. With no text but
            // a listener, it is shown with the layout's own label. With neither, it is hidden. For
            // example, setLeftButton(null, l) shows the layout label and still runs l.
            if (!TextUtils.isEmpty(leftBtnText)) {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setText(leftBtnText);
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mLeftBtnClickListener) {
                            mLeftBtnClickListener.onClick(v);
                        }
                        // dismissAllowingStateLoss closes the dialog even if the host has already
                        // saved its instance state, where a plain dismiss could throw.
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

            // The second button view follows the same three cases as the left one.
            CharSequence rightBtnText = bundle.getCharSequence(KEY_RIGHT_BTN_TEXT);
            mRightButton =  containerView.findViewById(R.id.tv_chat_dialog_del);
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
            // A missing key defaults to true, so the dialog can be cancelled unless
            // Builder.setCancelable(false) was called.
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
        // The style must be in place before the base class builds the dialog, which happens after
        // onCreate. STYLE_NO_FRAME drops the default frame, and the theme comes from a separate
        // resource class.
        setStyle(STYLE_NO_FRAME, com.mivaro.vfast.R.style.customdialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Fires for cancel actions such as back press, not for button clicks, which only dismiss.
        super.onCancel(dialog);
        if (null != mOnCancelListener) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after every dismissal, including the one each button click triggers.
        super.onDismiss(dialog);
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
    @Override
    public void onStart(){

        // The window is adjusted before super.onStart(), which is where the base class shows the
        // dialog. Width is 90% of the display width, truncated: a 1080-pixel display gives 972.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
            Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);

        window.getAttributes().width = (int) (windowSize.x * 0.9f);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The show listener has to be attached before super.onStart() shows the dialog; set
        // afterwards, it would miss the first show.
        getDialog().setOnShowListener(mOnShowListener);
        super.onStart();

    }

    /**
     * Collects settings through chained calls. Each setter overwrites the previous value for its
     * key or listener.
     */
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

        public Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        /**
         * Null or empty text leaves visibility to the listener: the button is shown with the
         * layout label if the listener is non-null, and hidden otherwise.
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
        //create是唯一的生成对象的方法，添加的数据存入Bundle，Bundle 作为Fragment的参数
        private ChatDialog create() {
            ChatDialog dialog = new ChatDialog();
            // The texts and flag travel in the arguments, while the listeners are set directly on
            // the new instance.
            dialog.setArguments(mmBundle);
            dialog.setLeftBtnClickListener(mmLeftBtnClickListener);
            dialog.setRightBtnClickListener(mmRightBtnClickListener);
            dialog.setOnCancelListener(mmOnCancelListener);
            dialog.setOnDismissListener(mmOnDismissListener);
            dialog.setOnShowListener(mmOnShowListener);

            return dialog;
        }

        public void show(FragmentManager fm) {
            // A null FragmentManager is logged, and the call returns without creating a dialog.
            if (null == fm) {
                YunTaiLog.e(TAG, "show error : fragment manager is null.");
                return;
            }

            ChatDialog dialog = create();
            YunTaiLog.d(TAG, "show custom dialog.");
            // Adds the fragment under the tag "ChatDialog"; the window itself appears once the
            // fragment reaches onStart.
            dialog.show(fm, TAG);
        }
    }
}
