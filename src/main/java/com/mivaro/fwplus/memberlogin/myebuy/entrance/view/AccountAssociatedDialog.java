/*
 * Shows a frameless, centred dialog with a title, an optional title image, two message lines, two
 * buttons and a cancel flag, all chosen through the nested Builder. The Builder collects texts and
 * the cancel flag in an arguments Bundle and keeps the five listeners in its own fields. create()
 * makes the fragment, attaches the Bundle and then passes each listener to the fragment's private
 * setters. onCreateView reads the Bundle to show or hide each view and wire the buttons, and
 * onStart sizes the window and shows the divider between the buttons only when both are visible. A
 * button with a click handler runs its listener first and then dismisses the dialog.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class AccountAssociatedDialog extends SuningDialogFragment {

    /**
     * Used both as getName()'s result, which show() passes as the fragment tag, and as the log tag
     * in Builder.show().
     */
    private static final String NAME = "AccountAssociatedDialog";

    // 标题文本
    private static final String KEY_TITLE = "c_title";

    /**
     * The value picks the title image in onCreateView: "1" and "2" each map to their own drawable,
     * and empty or any other value hides the image.
     */
    private static final String KEY_TITLE_DRAWABLE = "c_title_drawable";
    // 内容文本
    private static final String KEY_MESSAGE = "c_message";

    /**
     * Second message line, filled by Builder.setMessageBottom and shown below the first one.
     */
    private static final String KEY_MESSAGE_2 = "c_message_2";

    // 左侧按钮文本
    private static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";

    /**
     * Assigned in onCreateView only when arguments exist; it stays null otherwise, and onStart
     * then skips the divider logic.
     */
    private Button mLeftButton;
    // 右侧按钮文本
    private static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";

    private Button mRightButton;

    /**
     * Read with a default of true, so a dialog built without setCancelable can be cancelled by the
     * user.
     */
    private static final String KEY_CANCELABLE = "cancelable";

    /**
     * Listeners are held only in these fields and set through Builder.create(); the arguments
     * Bundle carries none of them, so an instance made any other way starts with all five null.
     */
    private View.OnClickListener mLeftBtnClickListener;
    private View.OnClickListener mRightBtnClickListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;


    public AccountAssociatedDialog() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments, every view keeps its layout defaults, because all the
        // checks below run only inside the bundle branch.
        View contentView = inflater.inflate(R.layout.login_dialog_account_asscociated, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // title 检测
            CharSequence title = bundle.getCharSequence(KEY_TITLE);
            TextView titleTv = (TextView) contentView.findViewById(R.id.tv_cdialog_title);
            if (TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }

            // The empty-string default sends a missing key into the hide branch.
            CharSequence titleDrawable = bundle.getCharSequence(KEY_TITLE_DRAWABLE, "");
            ImageView titleIv = (ImageView) contentView.findViewById(R.id.iv_cdialog_title_image);
            if (TextUtils.isEmpty(titleDrawable)) {
                titleIv.setVisibility(View.GONE);
            } else {
                titleIv.setVisibility(View.VISIBLE);
                // Only the exact strings "1" and "2" give an image; for example "3" reaches the
                // last branch, and the view is hidden again after being made visible.
                if (TextUtils.equals(titleDrawable,"1")) {
                    titleIv.setBackgroundResource(R.drawable.my_ebuy_ass_acc_ensure);
                }else if (TextUtils.equals(titleDrawable,"2"))
                {
                    titleIv.setBackgroundResource(R.drawable.my_ebuy_ass_acc_cancel);

                }else
                {
                    titleIv.setVisibility(View.GONE);
                }
            }
            // message 检测
            CharSequence message = bundle.getCharSequence(KEY_MESSAGE);
            TextView messageTv = (TextView) contentView.findViewById(R.id.tv_cdialog_content);
            if (TextUtils.isEmpty(message)) {
                messageTv.setVisibility(View.GONE);
            } else {
                messageTv.setVisibility(View.VISIBLE);
                messageTv.setText(message);
            }

            CharSequence message2 = bundle.getCharSequence(KEY_MESSAGE_2);
            TextView messageTv2 = (TextView) contentView.findViewById(R.id.tv_cdialog_content2);
            if (TextUtils.isEmpty(message2)) {
                messageTv2.setVisibility(View.GONE);
            } else {
                messageTv2.setVisibility(View.VISIBLE);
                messageTv2.setText(message2);
            }



            // 左右按钮文本检测
            CharSequence leftBtnText = bundle.getCharSequence(KEY_LEFT_BTN_TEXT);
            mLeftButton = (Button) contentView.findViewById(R.id.btn_cdialog_left);
            CharSequence rightBtnText = bundle.getCharSequence(KEY_RIGHT_BTN_TEXT);
            mRightButton = (Button) contentView.findViewById(R.id.btn_cdialog_right);

            // If either message line is missing, both buttons get the #ff5500 text colour. With
            // both lines present, the right button keeps its layout colour and the left one is
            // recoloured only by the prefix check below.
            if (TextUtils.isEmpty(message)||TextUtils.isEmpty(message2))
            {
                mLeftButton.setTextColor(Color.parseColor("#ff5500"));
                mRightButton.setTextColor(Color.parseColor("#ff5500"));

            }

            if (!TextUtils.isEmpty(leftBtnText)) {
                mLeftButton.setVisibility(View.VISIBLE);
                // The null check keeps toString() from failing when no message was set; the prefix
                // must match exactly, and it is checked only when left text is present.
                if (message != null && (message.toString()).startsWith("当前微信已关联")) {
                    mLeftButton.setTextColor(Color.parseColor("#ff5500"));
                }
                mLeftButton.setText(leftBtnText);
                // The listener runs before dismissal, and dismissAllowingStateLoss lets the
                // dismissal go through even after the host's state has been saved.
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLeftBtnClickListener != null) {
                            mLeftBtnClickListener.onClick(v);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                // 文本为空时，无外部监听则隐藏按钮，否则显示按钮并在点击时调用外部监听回调
                if (mLeftBtnClickListener == null) {
                    mLeftButton.setVisibility(View.GONE);
                } else {
                    // No text is set in this branch, so the button shows whatever text the layout
                    // gives it.
                    mLeftButton.setVisibility(View.VISIBLE);
                    mLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLeftBtnClickListener != null) {
                                mLeftBtnClickListener.onClick(v);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                }

            }
            // Same rules as the left button, without the colour override for a message prefix.
            if (!TextUtils.isEmpty(rightBtnText)) {
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setText(rightBtnText);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRightBtnClickListener != null) {
                            mRightBtnClickListener.onClick(v);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                // 文本为空时，无外部监听则隐藏按钮，否则显示按钮并在点击时调用外部监听回调
                if (mRightBtnClickListener == null) {
                    mRightButton.setVisibility(View.GONE);
                } else {
                    mRightButton.setVisibility(View.VISIBLE);
                    mRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRightBtnClickListener != null) {
                                mRightBtnClickListener.onClick(v);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }

            // 弹窗是否可以取消
            boolean cancelable = bundle.getBoolean(KEY_CANCELABLE, true);
            setCancelable(cancelable);
        }

        return contentView;
    }

    /**
     * 设置左侧按钮的点击事件
     */
    private void setLeftBtnClickListener(View.OnClickListener listener) {
        // Private, so Builder.create() is its caller here. The field is read in onCreateView to
        // decide visibility when the text is empty, and again at click time.
        mLeftBtnClickListener = listener;
    }

    /**
     * 设置右侧按钮的点击事件
     */
    private void setRightBtnClickListener(View.OnClickListener listener) {
        mRightBtnClickListener = listener;
    }

    /**
     * Stored for onCancel below, where it is called after the superclass handles the cancel.
     */
    private  void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    private  void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Applied to the dialog in onStart rather than here, since the fragment's Dialog is created
     * later than Builder.create() runs.
     */
    private void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle after super.onCreate still takes effect because the dialog and its theme are
        // built later, when the fragment first needs its layout inflater.
        super.onCreate(savedInstanceState);

        // dialog without frame
        setStyle(STYLE_NO_FRAME, R.style.pingo_customdialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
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

        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager wm = window.getWindowManager();
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            // Width is 88% of the display width, truncated: a 1080 px wide display gives 950 px
            // (1080 × 0.88 = 950.4).
            window.getAttributes().width = (int) (point.x * 0.88f);
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
        }

        // 设置显示监听
        getDialog().setOnShowListener(mOnShowListener);

        // The show listener is attached above, before this call, because super.onStart() is where
        // DialogFragment shows the dialog; attached afterwards it would miss that first show.
        super.onStart();

        // Runs after super.onStart and reads the button visibility fixed in onCreateView; with one
        // button hidden, the divider is hidden too.
        if (getView() != null) {
            View dividerView = getView().findViewById(R.id.view_cdialog_btn_divider);
            if (mLeftButton != null && mRightButton!= null && dividerView!=null) {
                if (mLeftButton.getVisibility() == View.VISIBLE
                        && mRightButton.getVisibility() == View.VISIBLE) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }


    public static class Builder {
        /**
         * Collects texts and the cancel flag under the dialog's keys; calling a setter again for
         * the same key replaces the earlier value.
         */
        private Bundle mmBundle = new Bundle();
        private View.OnClickListener mmLeftBtnClickListener;
        private View.OnClickListener mmRightBtnClickListener;
        private DialogInterface.OnCancelListener mmOnCancelListener;
        private DialogInterface.OnDismissListener mmOnDismissListener;
        private DialogInterface.OnShowListener mmOnShowListener;

        public Builder() {}

        public AccountAssociatedDialog.Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }

        public AccountAssociatedDialog.Builder setTitleDrawable(CharSequence title_drawable) {
            mmBundle.putCharSequence(KEY_TITLE_DRAWABLE, title_drawable);
            return this;
        }

        public AccountAssociatedDialog.Builder setMessage(CharSequence message) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        public AccountAssociatedDialog.Builder setMessageBottom(CharSequence messageBottom) {
            mmBundle.putCharSequence(KEY_MESSAGE_2, messageBottom);
            return this;
        }

        /**
         * Text and listener are set together. With null or empty text and a non-null listener, the
         * button is still shown, using the layout's text.
         */
        public AccountAssociatedDialog.Builder setLeftButton(CharSequence leftBtnText, View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_LEFT_BTN_TEXT, leftBtnText);
            mmLeftBtnClickListener = listener;
            return this;
        }

        public AccountAssociatedDialog.Builder setRightButton(CharSequence rightBtnText, View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_RIGHT_BTN_TEXT, rightBtnText);
            mmRightBtnClickListener = listener;
            return this;
        }

        public AccountAssociatedDialog.Builder setCancelable(boolean cancelable) {
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public AccountAssociatedDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mmOnCancelListener = onCancelListener;
            return this;
        }

        public AccountAssociatedDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mmOnDismissListener = onDismissListener;
            return this;
        }

        public AccountAssociatedDialog.Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            mmOnShowListener = onShowListener;
            return this;
        }

        public AccountAssociatedDialog create() {
            AccountAssociatedDialog dialogFragment = new AccountAssociatedDialog();
            // Listeners are passed only after setArguments, through the private setters, and never
            // enter the Bundle.
            dialogFragment.setArguments(mmBundle);

            // Fragment 实例创建之后，传入缓存的监听
            dialogFragment.setLeftBtnClickListener(mmLeftBtnClickListener);
            dialogFragment.setRightBtnClickListener(mmRightBtnClickListener);
            dialogFragment.setOnCancelListener(mmOnCancelListener);
            dialogFragment.setOnDismissListener(mmOnDismissListener);
            dialogFragment.setOnShowListener(mmOnShowListener);
            return dialogFragment;
        }

        public void show(FragmentManager fragmentManager) {
            // A null manager only logs an error and returns without creating a dialog; otherwise
            // each call makes a new fragment and shows it under the NAME tag.
            if (fragmentManager == null) {
                SuningLog.e(NAME, "show error : fragment manager is null.");
                return;
            }
            AccountAssociatedDialog dialogFragment = create();
            SuningLog.d(NAME, "show custom dialog.");
            dialogFragment.show(fragmentManager, dialogFragment.getName());

        }
    }
}
