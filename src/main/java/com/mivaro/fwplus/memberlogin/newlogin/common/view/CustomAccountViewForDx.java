/*
 * A single-row login input, fixed at 44dp high, holding an autocomplete text field, a clear button
 * and a "choose account" area; setAccountViewUi switches it into one of two modes. Account mode
 * caps input at 64 characters and forwards click, layout, text and focus events to
 * LoginAccountListener. Phone mode caps input at 13 characters, uses the phone keyboard, formats
 * the number as it is typed and forwards the same events to LoginPhoneListener. Each handler reads
 * its listener field when the event fires, so a listener may be set before or after the mode is
 * chosen. Until setAccountViewUi runs, the choose area and focus handling are not wired at all.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.view;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

/**
 * 登录中输入账号的公用view,便于多处使用
 */
public class CustomAccountViewForDx extends LinearLayout {

    /**
     * 账号输入模式
     */
    public static final int ACCOUNT_DENSITY_INIT_ID = 1;

    /**
     * 手机号输入模式
     */
    public static final int PHONE_VERIFICATION_INIT_ID = 2;
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 布局中的控件
     */
    private ViewHolder mHolder;

    private int source;

    /**
     * Set through setLoginAccountListener and read only by handlers installed in account mode;
     * while it is null, those events are silently dropped.
     */
    private LoginAccountListener mLoginAccountListener;

    /**
     * Counterpart of mLoginAccountListener for phone mode; it is read only by handlers installed
     * in sePhoneVerificationInit.
     */
    private LoginPhoneListener mLoginPhoneListener;


    public void setLoginAccountListener(LoginAccountListener loginAccountListener) {
        this.mLoginAccountListener = loginAccountListener;
    }

    public void setLoginPhoneListener(LoginPhoneListener loginPhoneListener) {
        this.mLoginPhoneListener = loginPhoneListener;
    }

    public interface FocusChangeListener {
        void onHasFocus();

        void onLostFocus();
    }

    /**
     * All three constructors store the context and call initView, so mHolder is filled before any
     * public method can run.
     */
    public CustomAccountViewForDx(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomAccountViewForDx(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public CustomAccountViewForDx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化view布局
     */
    private void initView() {

        // Width matches the parent and height is fixed at 44dp in pixels, whatever size the
        // inflated layout declares for its root.
        LayoutParams l = new LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtils.dip2px(
                mContext, 44.0f));
        // Inflating with a null parent drops the root's own layout attributes, which is why the
        // params built above are passed to addView.
        View root = View.inflate(mContext, R.layout.login_account_view, null);
        addView(root, l);
        mHolder = new ViewHolder();
        // The lookups run after addView, so these ids must exist inside login_account_view or the
        // casts below get null views.
        mHolder.actvAccount = (AutoCompleteTextView) this
                .findViewById(R.id.account);

        mHolder.imgDeleteAccount = (DelImgView) findViewById(R.id.img_delete_account);
        mHolder.llChooseAccount = (LinearLayout) findViewById(R.id.choose_account);
        mHolder.ivChooseAccount = (ImageView) findViewById(R.id.iv_choose_account);
        // Links the clear button to the field; the click handler then empties the text and records
        // a click statistic.
        mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
        mHolder.imgDeleteAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the field's text watchers, so in either mode the
                // listener's after-text callback receives the emptied text.
                mHolder.actvAccount.setText("");
                StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr3");
            }
        });
    }

    /**
     * 根据输入框来源设置view UI
     *
     * @param source
     */
    public void setAccountViewUi(int source) {
        // A value other than the two constants leaves the field with no hint, length limit or
        // forwarding listeners.
        switch (source) {
            case ACCOUNT_DENSITY_INIT_ID:
                setAccountDensityInit();
                break;
            case PHONE_VERIFICATION_INIT_ID:
                sePhoneVerificationInit();
                break;
            default:
                break;
        }
    }

    /**
     * 设置账号输入模式下的UI
     */
    private void setAccountDensityInit() {
        mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new2));
        // setFilters replaces every filter on the field, so the last mode chosen decides the
        // limit: 64 here and 13 in phone mode.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(64)
        };
        mHolder.actvAccount.setFilters(filters);
        mHolder.actvAccount.setVisibility(VISIBLE);
        mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountChoose();
                }
            }
        });
        // A global layout callback fires on every layout pass of the window's view tree, so
        // accountGlobalLayout may be called many times, not once.
        mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountGlobalLayout();
                }
            }
        });

        // Only afterTextChanged forwards anything; the other two callbacks are left empty.
        mHolder.actvAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountAfterTextChanged(s);
                }
            }
        });

        mHolder.actvAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountOnFocusChange(hasFocus);
                }
                // The clear button shows only while the field is focused and not empty: focusing
                // "abc" shows it, and losing focus sets GONE, which also frees its space.
                if (hasFocus && !TextUtils.isEmpty(mHolder.actvAccount.getText())) {
                    mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        // 选择账号图标的布局监听
        mHolder.ivChooseAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountGlobalLayoutChoose();
                }
            }
        });
    }

    /**
     * Lets the caller show or hide the choose area with any View visibility constant, independent
     * of the chosen mode.
     */
    public void setChooseAccountLayoutVisibility(int visibility) {
        mHolder.llChooseAccount.setVisibility(visibility);
    }

    public boolean hasAccountFocus() {
        return mHolder.actvAccount.hasFocus();
    }


    /**
     * Returns requestFocus's result, false when the field could not take focus; on success the
     * focus handler above updates the clear button.
     */
    public boolean requestActvAccountFocus() {
        return mHolder.actvAccount.requestFocus();
    }

    /**
     * Changes made directly on the returned field bypass setAccountText, so the clear button
     * visibility is left to the focus handler.
     */
    public AutoCompleteTextView getActvAccount() {
        return mHolder.actvAccount;
    }

    public ImageView getIvChooseAccount() {
        return mHolder.ivChooseAccount;
    }

    /**
     * 设置手机号输入模式下的UI
     */
    private void sePhoneVerificationInit() {
        mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new_phone2));
        // The 13-character cap also counts the separators the formatting watcher inserts, so, for
        // example, 11 digits plus 2 separators fill it exactly.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(13)
        };
        mHolder.actvAccount.setFilters(filters);
        // Only phone mode sets an input type; account mode keeps whatever type the layout gives
        // the field.
        mHolder.actvAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        mHolder.actvAccount.setVisibility(VISIBLE);
        mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneChoose();
                }
            }
        });
        mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneGlobalLayout();
                }
            }
        });

        // The super call runs first so the listener sees text already reformatted by
        // PhoneNumberFormattingTextWatcher; overriding keeps the base method synchronized.
        mHolder.actvAccount.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public synchronized void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneAfterTextChanged(s);
                }
            }
        });


        mHolder.actvAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneOnFocusChange(hasFocus);
                }
                // Same visibility rule as account mode: the button is visible only when the field
                // is focused and holds text.
                if (hasFocus && !TextUtils.isEmpty(mHolder.actvAccount.getText())) {
                    mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        // 选择账号图标的布局监听
        mHolder.ivChooseAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneGlobalLayoutChoose();
                }
            }
        });
    }

    /**
     * 设置账号文本并隐藏删除按钮
     */
    public void setAccountText(String s) {
        // setText runs the text watchers first; the button is then hidden with INVISIBLE, which
        // keeps its space, until the next focus change recomputes it.
        mHolder.actvAccount.setText(s);
        mHolder.imgDeleteAccount.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取输入框的account
     */
    public String getAccountText() {
        // Leading and trailing whitespace is trimmed, but in phone mode any separators added by
        // the formatting watcher stay in the result.
        return mHolder.actvAccount.getText().toString().trim();
    }

    /**
     * 设置光标在末尾
     */
    public void setActvAccountSelection() {
        // The cursor index is the trimmed length, so with surrounding spaces it falls short of the
        // end: " ab " trims to "ab", length 2, leaving the cursor after " a".
        mHolder.actvAccount.setSelection(getAccountText().length());
    }

    //设置delImg 内容描述
    public void setDelImgViewDes(String des) {
        // Guards against a missing holder or button before setting the accessibility description
        // of the clear button.
        if (mHolder != null && mHolder.imgDeleteAccount != null)
            mHolder.imgDeleteAccount.setContentDescription(des);
    }

    /**
     * Each method matches one account-mode handler: choose-area click, field layout, text change,
     * focus change and choose-icon layout.
     */
    public interface LoginAccountListener {
        void accountChoose();

        void accountGlobalLayout();

        void accountAfterTextChanged(Editable s);

        void accountOnFocusChange(boolean hasFocus);

        void accountGlobalLayoutChoose();
    }

    /**
     * Phone-mode counterpart of LoginAccountListener, called from the handlers installed in
     * sePhoneVerificationInit.
     */
    public interface LoginPhoneListener {
        void phoneChoose();

        void phoneGlobalLayout();

        void phoneAfterTextChanged(Editable s);

        void phoneOnFocusChange(boolean hasFocus);

        void phoneGlobalLayoutChoose();
    }


    /**
     * 持有布局中的控件
     */
    private class ViewHolder {
        /**
         * Each field is assigned once in initView by looking up its id in the inflated layout.
         */
        private AutoCompleteTextView actvAccount;
        private DelImgView imgDeleteAccount;
        private LinearLayout llChooseAccount;
        private ImageView ivChooseAccount;
    }

}
