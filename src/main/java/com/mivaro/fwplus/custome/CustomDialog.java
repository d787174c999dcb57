/*
 * Alert dialog fragment whose layout is built in code: three text rows and a row of up to two
 * buttons. The Builder writes fields straight into one instance before any view exists, and
 * onCreateView binds them when the views are made. The public setters store a value and also
 * update the view when it already exists, so text can change while the dialog is showing.
 */
package com.mivaro.fwplus.custome;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * Alert dialog of the app: title, second title, message and one or two buttons. A button closes
 * the dialog, then runs its listener.
 */
public class CustomDialog extends FWPDialogFragment {

    private static final String TAG = "CustomDialog";

    /**
     * Content and button settings are held here so they survive until the views are built.
     */
    private CharSequence mTitle;
    private CharSequence mSecondTitle;
    private CharSequence mMessage;
    private CharSequence mLeftText;
    private CharSequence mRightText;
    private int mLeftBgColorRes;
    private int mRightBgColorRes;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;

    /**
     * Null before onCreateView; bindText skips null views, and onCreateView rebinds the stored
     * fields.
     */
    private TextView mTitleView;
    private TextView mSecondTitleView;
    private TextView mMessageView;

    @Override
    public String getName() {
        // Returns this class's fixed TAG string.
        return TAG;
    }

    public CustomDialog setTitle(CharSequence title) {
        mTitle = title;
        bindText(mTitleView, title);
        return this;
    }

    public CustomDialog setSecondTitle(CharSequence secondTitle) {
        mSecondTitle = secondTitle;
        bindText(mSecondTitleView, secondTitle);
        return this;
    }

    public CustomDialog setMessage(CharSequence message) {
        mMessage = message;
        bindText(mMessageView, message);
        return this;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    private static void bindText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            // Empty or null text hides the row, so unused titles take no space.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title, and the transparent background lets the rounded white drawable
        // set in onCreateView show its corners.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizes are in dp scaled by density. At density 2, pad is 32 px with 16 px above and below
        // each text, the minimum width is 560 px, the corners 16 px and the button row 96 px.
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);

        mTitleView = newText(root, 18, Typeface.BOLD, pad);
        mSecondTitleView = newText(root, 15, Typeface.NORMAL, pad);
        mMessageView = newText(root, 15, Typeface.NORMAL, pad);
        bindText(mTitleView, mTitle);
        bindText(mSecondTitleView, mSecondTitle);
        bindText(mMessageView, mMessage);

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is added even when no button text is set, so it still takes its 48 dp.
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // The left button is added before the right one, and a button with empty text is left out.
        if (!TextUtils.isEmpty(mLeftText)) {
            addButton(buttons, mLeftText, mLeftBgColorRes, mLeftListener);
        }
        if (!TextUtils.isEmpty(mRightText)) {
            addButton(buttons, mRightText, mRightBgColorRes, mRightListener);
        }
        return root;
    }

    private TextView newText(LinearLayout root, int sizeSp, int style, int pad) {
        TextView tv = new TextView(root.getContext());
        // setTextSize with no unit is read as sp.
        tv.setTextSize(sizeSp);
        tv.setTypeface(null, style);
        tv.setTextColor(0xff333333);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void addButton(LinearLayout buttons, CharSequence text, int bgColorRes, final View.OnClickListener listener) {
        TextView button = new TextView(buttons.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(buttons.getResources().getColor(R.color.color_c65100));
        // Resource id 0 means no background; the overloads without a colour pass 0.
        if (bgColorRes != 0) {
            button.setBackgroundColor(buttons.getResources().getColor(bgColorRes));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, even when the listener is null.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Weight 1 each: two buttons split the width, a single one fills it.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public static class Builder {
        /**
         * Every setter fills this one instance, and create returns the same object each time it is
         * called.
         */
        private final CustomDialog mDialog = new CustomDialog();

        public Builder setTitle(CharSequence title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setSecondTitle(CharSequence secondTitle) {
            mDialog.mSecondTitle = secondTitle;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            return setLeftButton(text, 0, listener);
        }

        public Builder setLeftButton(CharSequence text, int bgColorResId, View.OnClickListener listener) {
            mDialog.mLeftText = text;
            mDialog.mLeftBgColorRes = bgColorResId;
            mDialog.mLeftListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            return setRightButton(text, 0, listener);
        }

        public Builder setRightButton(CharSequence text, int bgColorResId, View.OnClickListener listener) {
            mDialog.mRightText = text;
            mDialog.mRightBgColorRes = bgColorResId;
            mDialog.mRightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // This goes to DialogFragment.setCancelable, which controls whether back or an outside
            // touch may close the dialog.
            mDialog.setCancelable(cancelable);
            return this;
        }

        public CustomDialog create() {
            return mDialog;
        }
    }
}
