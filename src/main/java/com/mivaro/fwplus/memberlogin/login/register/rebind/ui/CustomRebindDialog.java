/*
 * Builds and shows a full-window dialog with a title, a message, up to two buttons and a row that
 * expands or collapses a reason panel. A nested Builder puts the texts, colour resource ids and
 * the cancelable flag into an arguments Bundle, and keeps the listeners in its own fields. Its
 * create() passes both to a new dialog instance. onCreateView reads the Bundle to fill the views
 * and wire the buttons. onStart sizes the window, attaches the show listener and shows the button
 * divider only when both buttons are visible. The button listeners must be set before the view is
 * created, because button visibility depends on them.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 二次封装对话框类
 */
public class CustomRebindDialog extends SuningDialogFragment {
    /**
     * Listeners are plain fields, not Bundle entries. onCreateView reads the two button listeners
     * when it decides visibility, so they must be set before the view is inflated; Builder.create
     * does this.
     */
    private View.OnClickListener mLeftBtnClickListener;
    private View.OnClickListener mRightBtnClickListener;
    private View.OnLongClickListener mContentLongClickListener;

    private Button mLeftButton;
    private Button mRightButton;

    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;

    /**
     * True while the reason panel is expanded. It starts false, and only the tap handler on the
     * "why" row flips it, together with the panel visibility and the arrow icon.
     */
    private ImageView ivShowHide;
    private boolean reasonIsShow = false;
    private LinearLayout llReason;

    /**
     * Argument keys shared by the dialog and its Builder: the Builder writes them and onCreateView
     * reads them back.
     */
    protected static final String KEY_CANCELABLE = "cancelable";
    protected static final String KEY_TITLE = "c_title";
    protected static final String KEY_MESSAGE = "c_message";
    protected static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";
    protected static final String KEY_LEFT_BTN_TEXT_COLOR = "c_left_btn_text_color";
    protected static final String KEY_LEFT_BTN_BG_COLOR = "c_left_btn_bg_color";
    protected static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";
    protected static final String KEY_RIGHT_BTN_TEXT_COLOR = "c_right_btn_text_color";
    protected static final String KEY_RIGHT_BTN_BG_COLOR = "c_right_btn_bg_color";

    /**
     * Returned by getName. Builder.show uses it as the fragment tag and as the log tag.
     */
    private static final String NAME = "CustomRebindDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.login_dialog_custom_rebind, container,
                false);

        // The views are filled only when arguments exist. With no Bundle the inflated layout is
        // returned as is, no listeners are wired and the cancelable flag stays at the fragment
        // default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            CharSequence title = bundle.getCharSequence(KEY_TITLE);
            TextView titleView = (TextView) containerView
                    .findViewById(R.id.tv_cdialog_title);
            // An empty or missing title hides the title view so that it takes no space.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            CharSequence message = bundle.getCharSequence(KEY_MESSAGE);
            TextView contentView = (TextView) containerView
                    .findViewById(R.id.tv_cdialog_content);
            if (TextUtils.isEmpty(message)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message);
                // The long-click listener is attached only when there is a message, so with an
                // empty message it is never attached.
                contentView.setOnLongClickListener(mContentLongClickListener);
            }

            CharSequence leftBtnText = bundle.getCharSequence(KEY_LEFT_BTN_TEXT);
            mLeftButton = (Button) containerView.findViewById(R.id.btn_cdialog_left);
            // The button is shown when it has text or a listener. With text, its label is
            // replaced; with only a listener, it keeps the label from the layout. Either way a
            // click calls the listener, if there is one, and then dismisses with state loss
            // allowed, so a click after the activity saved its state does not fail.
            if (!TextUtils.isEmpty(leftBtnText)) {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setText(leftBtnText);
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
                // Without text, visibility depends only on whether a listener was set before this
                // view was created.
                if (mLeftBtnClickListener == null) {
                    mLeftButton.setVisibility(View.GONE);
                } else {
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

            CharSequence rightBtnText = bundle.getCharSequence(KEY_RIGHT_BTN_TEXT);
            mRightButton = (Button) containerView.findViewById(R.id.btn_cdialog_right);
            // Same rules as the left button: text or a listener shows it, and a click always ends
            // in dismissal.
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


            // Visibility is read after both buttons are configured, so the colour overrides below
            // apply only to buttons that are shown.
            boolean isLeftBtnVisible = mLeftButton.getVisibility() == View.VISIBLE;
            boolean isRightBtnVisible = mRightButton.getVisibility() == View.VISIBLE;

            // The default is -1, and only ids above zero are applied. For example, the
            // two-argument setLeftButton stores -1 for both ids, so this branch is skipped and the
            // layout's background stays.
            int leftBtnBgColorResId = bundle.getInt(KEY_LEFT_BTN_BG_COLOR, -1);
            if (isLeftBtnVisible && leftBtnBgColorResId > 0) {
                mLeftButton.setBackgroundDrawable(getResources().getDrawable(leftBtnBgColorResId));
            }

            int leftBtnTextColorResId = bundle.getInt(KEY_LEFT_BTN_TEXT_COLOR, -1);
            if (isLeftBtnVisible && leftBtnTextColorResId > 0) {
                mLeftButton.setTextColor(getResources().getColor(leftBtnTextColorResId));
            }

            int rightBtnBgColorResId = bundle.getInt(KEY_RIGHT_BTN_BG_COLOR, -1);
            if (isRightBtnVisible && rightBtnBgColorResId > 0) {
                mRightButton.setBackgroundDrawable(getResources().getDrawable(rightBtnBgColorResId));
            }

            int rightBtnTextColorResId = bundle.getInt(KEY_RIGHT_BTN_TEXT_COLOR, -1);
            if (isRightBtnVisible && rightBtnTextColorResId > 0) {
                mRightButton.setTextColor(getResources().getColor(rightBtnTextColorResId));
            }
            // Each tap on the "why" row records a click event, with a different code for expanding
            // and collapsing. It then flips reasonIsShow, toggles the reason panel and swaps the
            // arrow between down and up.
            LinearLayout  llWhy = (LinearLayout) containerView.findViewById(R.id.ll_registered_why);
            llReason = (LinearLayout) containerView.findViewById(R.id.ll_registered_reason);
            ivShowHide = (ImageView) containerView.findViewById(R.id.iv_reason_show_hide);
            llWhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reasonIsShow) {
                        StatisticsTools.setClickEvent("899001004");
                        reasonIsShow = false;
                        llReason.setVisibility(View.GONE);
                        ivShowHide.setImageResource(R.drawable.login_down_arrow_gray);
                    } else {
                        StatisticsTools.setClickEvent("899001003");
                        reasonIsShow = true;
                        llReason.setVisibility(View.VISIBLE);
                        ivShowHide.setImageResource(R.drawable.login_up_arrow_gray);
                    }
                }
            });

            // cancelable属性单独设置
            setCancelable(bundle.getBoolean(KEY_CANCELABLE, true));
        }

        return containerView;
    }

    /**
     * Called by Builder.create before the dialog is shown. The button setters only take effect on
     * visibility if they run before onCreateView.
     */
    public void setLeftBtnClickListener(View.OnClickListener leftBtnClickListener) {
        this.mLeftBtnClickListener = leftBtnClickListener;
    }

    public void setRightBtnClickListener(View.OnClickListener rightBtnClickListener) {
        this.mRightBtnClickListener = rightBtnClickListener;
    }

    public void setContentLongClickListener(View.OnLongClickListener contentLongClickListener) {
        this.mContentLongClickListener = contentLongClickListener;
    }

    /**
     * The cancel and dismiss listeners are called from this fragment's own onCancel and onDismiss
     * overrides, after the superclass handling.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set in onCreate, before the dialog is created, so the frameless style and
        // the theme apply to it.
        super.onCreate(savedInstanceState);

        // 设置dialog全屏
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.customrebinddialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    /**
     * Runs for each close, including button clicks that call dismissAllowingStateLoss and cancels
     * by back press or outside touch when cancelable.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        // 设置dialog全屏
        Window w = getDialog().getWindow();
        if (null != w) {
            WindowManager wm = w.getWindowManager();
            Point p = new Point();
            Display d = wm.getDefaultDisplay();
            d.getSize(p);
            // Width and height are set to MATCH_PARENT and the window is centred, so the layout
            // controls where the dialog content sits on screen.
            w.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;// 设置宽度
            w.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;// 设置高度
            w.setGravity(Gravity.CENTER);
        }

        // The show listener is attached before super.onStart because the superclass shows the
        // dialog there; attached later, it would miss the show event.
        getDialog().setOnShowListener(mOnShowListener);
        super.onStart();

        // The divider is checked after super.onStart, when the view and buttons exist. It is
        // visible only if both buttons are visible, so a one-button dialog hides it.
        if (null != getView()) {
            View buttonDivider = getView().findViewById(R.id.view_cdialog_btn_divider);
            if (null != mLeftButton && null != mRightButton && null != buttonDivider) {
                if (mLeftButton.getVisibility() == View.VISIBLE && mRightButton.getVisibility() == View.VISIBLE) {
                    buttonDivider.setVisibility(View.VISIBLE);
                } else {
                    buttonDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Collects the dialog settings. mmBundle holds the values that go into the fragment arguments,
     * and the listener fields hold the callbacks, which create() passes to the dialog through its
     * setters.
     */
    public static class Builder {

        private Bundle mmBundle;
        private View.OnClickListener mmLeftBtnClickListener;
        private View.OnClickListener mmRightBtnClickListener;
        private View.OnLongClickListener mmContentLongClickListener;

        private DialogInterface.OnCancelListener mmOnCancelListener;
        private DialogInterface.OnDismissListener mmOnDismissListener;
        private DialogInterface.OnShowListener mmOnShowListener;

        public Builder() {
            mmBundle = new Bundle();
        }

        /**
         * 设置对话框标题
         *
         * @param title 标题内容
         */
        public Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }


        /**
         * 设置对话框内容
         *
         * @param message 对话框内容
         */
        public Builder setMessage(CharSequence message) {
            // Passes a null long-click listener, which replaces any listener set by an earlier
            // setMessage call.
            return setMessage(message, null);
        }

        /**
         * 设置对话框内容和内容部分的长按监听事件
         *
         * @param message                    对话框内容
         * @param contentLongClickListener 长按监听事件
         */
        public Builder setMessage(CharSequence message, View.OnLongClickListener contentLongClickListener) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            mmContentLongClickListener = contentLongClickListener;
            return this;
        }

        /**
         * 设置左边按钮的属性
         *
         * @param leftBtnText          左边按钮的内容
         * @param leftBtnClickListener 左边按钮的点击监听事件
         */
        public Builder setLeftButton(CharSequence leftBtnText, View.OnClickListener leftBtnClickListener) {
            // Stores -1 for both colour ids, which onCreateView treats as no override because it
            // applies only ids above zero.
            setLeftButton(leftBtnText, -1, -1, leftBtnClickListener);
            return this;
        }

        /**
         * 设置左边按钮的属性
         *
         * @param leftBtnText          左边按钮的内容
         * @param leftBtnTextColorResId 左边按钮的文本颜色Id
         * @param leftBtnBgColorResId  左边按钮的背景颜色Id
         * @param leftBtnClickListener 左边按钮的点击监听事件
         */
        public Builder setLeftButton(CharSequence leftBtnText, int leftBtnTextColorResId, int leftBtnBgColorResId,
                                     View.OnClickListener leftBtnClickListener) {
            // Null text with a listener still shows the button with its layout label. Null text
            // with a null listener hides the button.
            mmBundle.putCharSequence(KEY_LEFT_BTN_TEXT, leftBtnText);
            mmBundle.putInt(KEY_LEFT_BTN_TEXT_COLOR, leftBtnTextColorResId);
            mmBundle.putInt(KEY_LEFT_BTN_BG_COLOR, leftBtnBgColorResId);
            mmLeftBtnClickListener = leftBtnClickListener;
            return this;
        }

        /**
         * 设置右边按钮的属性
         *
         * @param rightBtnText          右边按钮的内容
         * @param rightBtnClickListener 右边按钮的点击监听事件
         */
        public Builder setRightButton(CharSequence rightBtnText, View.OnClickListener rightBtnClickListener) {
            // Same as the left-button overload: -1 for both colour ids leaves the layout colours
            // unchanged.
            setRightButton(rightBtnText, -1, -1, rightBtnClickListener);
            return this;
        }

        /**
         * 设置右边按钮的属性
         *
         * @param rightBtnText          右边按钮的内容
         * @param rightBtnTextColorResId 右边按钮的文本颜色Id
         * @param rightBtnBgColorResId  右边按钮的背景颜色Id
         * @param rightBtnClickListener 右边按钮的点击监听事件
         */
        public Builder setRightButton(CharSequence rightBtnText, int rightBtnTextColorResId, int rightBtnBgColorResId,
                                      View.OnClickListener rightBtnClickListener) {
            mmBundle.putCharSequence(KEY_RIGHT_BTN_TEXT, rightBtnText);
            mmBundle.putInt(KEY_RIGHT_BTN_TEXT_COLOR, rightBtnTextColorResId);
            mmBundle.putInt(KEY_RIGHT_BTN_BG_COLOR, rightBtnBgColorResId);
            mmRightBtnClickListener = rightBtnClickListener;
            return this;
        }

        /**
         * 设置是否可以取消
         *
         * @param cancelable 若设为true，点击AlertDialog以外的区域或者点击返回键，AlertDialog会消失；
         *                   若设为false，点击AlertDialog以外的区域或者返回键，AlertDialog不会消失
         */
        public Builder setCancelable(boolean cancelable) {
            // Read back in onCreateView with a default of true, so a dialog built without this
            // call can be cancelled.
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }


        /**
         * 当AlertDialog取消时的回调函数
         *
         * @param onCancelListener 回调方法
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mmOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * 当AlertDialog 的dismiss回调函数
         *
         * @param onDismissListener 不管是关闭还是取消窗口，都会调用此方法
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mmOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * 设置AlertDialog显示的回调
         *
         * @param onShowListener 回调方法
         */
        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            mmOnShowListener = onShowListener;
            return this;
        }

        /**
         * Builds a new dialog instance on each call from the current Bundle and listener fields.
         */
        public CustomRebindDialog create() {
            CustomRebindDialog customBaseDialog = new CustomRebindDialog();
            customBaseDialog.setArguments(mmBundle);
            customBaseDialog.setLeftBtnClickListener(mmLeftBtnClickListener);
            customBaseDialog.setRightBtnClickListener(mmRightBtnClickListener);
            customBaseDialog.setContentLongClickListener(mmContentLongClickListener);
            customBaseDialog.setOnCancelListener(mmOnCancelListener);
            customBaseDialog.setOnDismissListener(mmOnDismissListener);
            customBaseDialog.setOnShowListener(mmOnShowListener);
            return customBaseDialog;
        }

        /**
         * A null FragmentManager is logged and the call returns without showing anything.
         * Otherwise a new dialog is created and shown, with getName() as its tag.
         */
        public void show(FragmentManager fm) {

            if (fm == null) {
                SuningLog.e(NAME, "show error : fragment manager is null.");
                return;
            }

            CustomRebindDialog customBaseDialog = create();
            SuningLog.d(NAME, "show custom dialog.");
            customBaseDialog.show(fm, customBaseDialog.getName());
        }
    }
}
