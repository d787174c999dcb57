/*
 * Shows a phone number with spaces after the 3rd and 7th characters while the user types, and
 * passes each finished change to an optional LoginPhoneListener. afterTextChanged rebuilds the
 * text from its non-space characters. The mFormatting flag skips the nested callback that its own
 * replace triggers.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 手机号输入框：输入时按 3-4-4 加空格显示（取值处会去掉空格），并把变化转给 LoginPhoneListener
 */
public class PhoneEditText extends AutoCompleteTextView implements TextWatcher {

    /**
     * Optional. When null, formatting still happens but no one is told about the change.
     */
    private CustomAccountViewForDx.LoginPhoneListener mLoginPhoneListener;
    /**
     * True only while this class rewrites the text, so the change it causes does not format again
     * or notify the listener twice.
     */
    private boolean mFormatting;

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoginAccountListener(CustomAccountViewForDx.LoginPhoneListener listener) {
        mLoginPhoneListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        // Only whitespace is removed. Other characters are kept and counted when placing the
        // spaces.
        String digits = s.toString().replaceAll("\\s", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For example, "13812345678" becomes "138 1234 5678". Characters past the eleventh get
            // no further spaces, so 12 characters give "138 1234 56789".
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Replacing only when the text differs keeps an already formatted value from causing a
        // needless edit.
        if (!formatted.toString().equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
        }
        // Called once per outer change, with the text already formatted, because the nested call
        // returned before reaching this point.
        if (mLoginPhoneListener != null) {
            mLoginPhoneListener.phoneAfterTextChanged(s);
        }
    }
}
