/*
 * Dialog fragment that builds its title, message and two buttons from the argument bundle in
 * onCreateView and hides any part with no content. The Builder collects texts, colour resource ids
 * and flags into one bundle and listeners into its own fields, then fill copies both onto a
 * dialog. Button clicks run the given listener and then dismiss the dialog. Cancel and dismiss are
 * handled by the superclass first and then passed on to the stored listeners. The show listener is
 * attached in onStart.
 */
package com.mivaro.mobile.components.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Title, message and up to two buttons. Texts, colour ids and flags travel in the arguments,
 * listeners in fields set by the Builder.
 */
public class CustomDialog extends SuningDialogFragment {

    private static final String NAME = "CustomDialog";

    /**
     * Argument keys shared by the Builder and onCreateView; the subclass access lets derived
     * dialogs read the same bundle.
     */
    protected static final String KEY_CANCELABLE = "cancelable";
    protected static final String KEY_TITLE = "c_title";
    protected static final String KEY_MESSAGE = "c_message";
    protected static final String KEY_CONTENT_GRAVITY = "c_content_gravity";
    protected static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";
    protected static final String KEY_LEFT_BTN_TEXT_COLOR = "c_left_btn_text_color";
    protected static final String KEY_LEFT_BTN_BG_COLOR = "c_left_btn_bg_color";
    protected static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";
    protected static final String KEY_RIGHT_BTN_TEXT_COLOR = "c_right_btn_text_color";
    protected static final String KEY_RIGHT_BTN_BG_COLOR = "c_right_btn_bg_color";

    /**
     * Listeners are held in fields and not in the arguments, and they are read when the view is
     * built.
     */
    private View.OnClickListener mLeftBtnClickListener;
    private View.OnClickListener mRightBtnClickListener;
    private View.OnLongClickListener mContentLongClickListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;

    private Button mLeftButton;
    private Button mRightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cpt_dialog_custom, container, false);
        // A dialog made without the Builder has no arguments; an empty bundle then hides the
        // title, message and both buttons.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();

        TextView titleView = (TextView) root.findViewById(R.id.tv_cdialog_title);
        CharSequence title = bundle.getCharSequence(KEY_TITLE);
        // The title is hidden when null or empty, and setText still runs with that value.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);

        TextView contentView = (TextView) root.findViewById(R.id.tv_cdialog_content);
        CharSequence message = bundle.getCharSequence(KEY_MESSAGE);
        if (TextUtils.isEmpty(message)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(message);
            // When no gravity was given, the message is centred.
            contentView.setGravity(bundle.getInt(KEY_CONTENT_GRAVITY, Gravity.CENTER));
            contentView.setOnLongClickListener(mContentLongClickListener);
        }

        mLeftButton = (Button) root.findViewById(R.id.btn_cdialog_left);
        // The default of -1 means no colour or background is applied, as bindButton only uses ids
        // above 0.
        bindButton(mLeftButton, bundle.getCharSequence(KEY_LEFT_BTN_TEXT), mLeftBtnClickListener,
                bundle.getInt(KEY_LEFT_BTN_TEXT_COLOR, -1), bundle.getInt(KEY_LEFT_BTN_BG_COLOR, -1));
        mRightButton = (Button) root.findViewById(R.id.btn_cdialog_right);
        bindButton(mRightButton, bundle.getCharSequence(KEY_RIGHT_BTN_TEXT), mRightBtnClickListener,
                bundle.getInt(KEY_RIGHT_BTN_TEXT_COLOR, -1), bundle.getInt(KEY_RIGHT_BTN_BG_COLOR, -1));

        View divider = root.findViewById(R.id.view_cdialog_btn_divider);
        if (divider != null) {
            // The divider appears only when both buttons show, and the layout may lack it, hence
            // the null check.
            divider.setVisibility(mLeftButton.getVisibility() == View.VISIBLE
                    && mRightButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }

        // Cancelable unless the Builder set it false.
        setCancelable(bundle.getBoolean(KEY_CANCELABLE, true));
        return root;
    }

    private void bindButton(Button button, CharSequence text, final View.OnClickListener listener,
                            int textColorResId, int bgResId) {
        // A button is hidden only when it has neither text nor listener; with a listener but no
        // text it shows the layout's own text.
        if (TextUtils.isEmpty(text) && listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener still dismisses, so a text-only button acts as a close
                // button.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Allowing state loss lets a click that arrives after the host saved its state
                // still close the dialog without throwing.
                dismissAllowingStateLoss();
            }
        });
        if (textColorResId > 0) {
            button.setTextColor(getResources().getColor(textColorResId));
        }
        if (bgResId > 0) {
            button.setBackgroundResource(bgResId);
        }
    }

    @Override
    public void onStart() {
        if (getDialog() != null) {
            // DialogFragment.onStart shows the dialog, so the show listener must be set before
            // super.onStart or the first show would be missed.
            getDialog().setOnShowListener(mOnShowListener);
        }
        super.onStart();
        if (getDialog() != null) {
            Window w = getDialog().getWindow();
            if (w != null) {
                // Gravity is applied after super.onStart, once the dialog window exists and is
                // shown.
                w.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The superclass runs first; the stored listener may be null.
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

    public void setLeftBtnClickListener(View.OnClickListener l) {
        mLeftBtnClickListener = l;
    }

    public void setRightBtnClickListener(View.OnClickListener l) {
        mRightBtnClickListener = l;
    }

    public void setContentLongClickListener(View.OnLongClickListener l) {
        mContentLongClickListener = l;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        mOnCancelListener = l;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        mOnDismissListener = l;
    }

    public void setOnShowListener(DialogInterface.OnShowListener l) {
        mOnShowListener = l;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class Builder {

        /**
         * One bundle per Builder: calling create twice hands the same bundle to both dialogs, so a
         * later setter changes both.
         */
        private Bundle mmBundle = new Bundle();
        private View.OnClickListener mmLeftBtnClickListener;
        private View.OnClickListener mmRightBtnClickListener;
        private View.OnLongClickListener mmContentLongClickListener;
        private DialogInterface.OnCancelListener mmOnCancelListener;
        private DialogInterface.OnDismissListener mmOnDismissListener;
        private DialogInterface.OnShowListener mmOnShowListener;

        public Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(message, null);
        }

        public Builder setMessage(CharSequence message, View.OnLongClickListener contentLongClickListener) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            mmContentLongClickListener = contentLongClickListener;
            return this;
        }

        public Builder setContentTextGravity(int gravity) {
            mmBundle.putInt(KEY_CONTENT_GRAVITY, gravity);
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            // -1 ids mean the button keeps the layout's text colour and background.
            return setLeftButton(text, -1, -1, listener);
        }

        public Builder setLeftButton(CharSequence text, int textColorResId, int bgResId,
                                     View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_LEFT_BTN_TEXT, text);
            mmBundle.putInt(KEY_LEFT_BTN_TEXT_COLOR, textColorResId);
            mmBundle.putInt(KEY_LEFT_BTN_BG_COLOR, bgResId);
            mmLeftBtnClickListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            return setRightButton(text, -1, -1, listener);
        }

        public Builder setRightButton(CharSequence text, int textColorResId, int bgResId,
                                      View.OnClickListener listener) {
            mmBundle.putCharSequence(KEY_RIGHT_BTN_TEXT, text);
            mmBundle.putInt(KEY_RIGHT_BTN_TEXT_COLOR, textColorResId);
            mmBundle.putInt(KEY_RIGHT_BTN_BG_COLOR, bgResId);
            mmRightBtnClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) {
            mmOnCancelListener = l;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) {
            mmOnDismissListener = l;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener l) {
            mmOnShowListener = l;
            return this;
        }

        public CustomDialog create() {
            return fill(new CustomDialog());
        }

        /**
         * Hands this builder's texts and listeners to a dialog of a subclass.
         */
        public <T extends CustomDialog> T fill(T dialog) {
            // Any listener not set on the Builder is passed as null, replacing what the dialog
            // held before.
            dialog.setArguments(mmBundle);
            dialog.setLeftBtnClickListener(mmLeftBtnClickListener);
            dialog.setRightBtnClickListener(mmRightBtnClickListener);
            dialog.setContentLongClickListener(mmContentLongClickListener);
            dialog.setOnCancelListener(mmOnCancelListener);
            dialog.setOnDismissListener(mmOnDismissListener);
            dialog.setOnShowListener(mmOnShowListener);
            return dialog;
        }

        public void show(FragmentManager fm) {
            // A null manager is logged and nothing is shown, so no dialog is created.
            if (fm == null) {
                SuningLog.e(NAME, "show error : fragment manager is null.");
                return;
            }
            CustomDialog dialog = create();
            // The dialog's name serves as the fragment tag, so this dialog is always tagged with
            // NAME.
            dialog.show(fm, dialog.getName());
        }
    }
}
