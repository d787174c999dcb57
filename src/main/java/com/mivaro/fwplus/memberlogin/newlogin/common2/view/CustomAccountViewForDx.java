/*
 * Provides the same 44 dp login row as the plain account view, with mode selection, clear button
 * and listener interfaces, but on a different layout whose text field is a PhoneEditText. Account
 * mode forwards click, layout and focus events to LoginAccountListener. Phone mode sets a 15 dp
 * hint, caps input at 13 characters and hands text watching and the phone listener to the
 * PhoneEditText itself. That listener must therefore be set before the mode is chosen. The getters
 * still expose the field as a plain AutoCompleteTextView.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomAccountViewForDx extends LinearLayout {

    /**
     * Mode codes for setAccountViewUi; any other value leaves the field as inflated, with no hint,
     * cap or listeners.
     */
    public static final int ACCOUNT_DENSITY_INIT_ID = 1;
    public static final int PHONE_VERIFICATION_INIT_ID = 2;
    private Context mContext;
    private ViewHolder mHolder;
    private int source;
    private LoginAccountListener mLoginAccountListener;
    private LoginPhoneListener mLoginPhoneListener;

    public void setLoginAccountListener(LoginAccountListener loginAccountListener) {
        this.mLoginAccountListener = loginAccountListener;
    }

    public void setLoginPhoneListener(LoginPhoneListener loginPhoneListener) {
        this.mLoginPhoneListener = loginPhoneListener;
    }

    public CustomAccountViewForDx(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomAccountViewForDx(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * The cast needs the layout's account view to be a PhoneEditText or a subclass; otherwise
     * construction throws ClassCastException. The findViewById lookups work only because addView
     * has already attached the inflated views. The clear button records its own click statistic.
     */
    private void initView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(mContext, R.layout.login_account_view2, null), layoutParams);
        mHolder = new ViewHolder();

        mHolder.actvAccount = (PhoneEditText) findViewById(R.id.account);
        mHolder.imgDeleteAccount = (DelImgView) findViewById(R.id.img_delete_account);
        mHolder.llChooseAccount = (LinearLayout) findViewById(R.id.choose_account);
        mHolder.ivChooseAccount = (ImageView) findViewById(R.id.iv_choose_account);
        mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
        mHolder.imgDeleteAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.actvAccount.setText("");
                StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr3");
            }
        });
    }

    /**
     * The size span covers the whole hint string, so the hint is drawn at 15 dp whatever the
     * field's text size. The true flag makes 15 a dp value, scaled by screen density.
     */
    private void initHintSize(final AutoCompleteTextView actvAccount) {
        SpannableString ss = new SpannableString(mContext.getString(R.string.login_logon_account_hint_new_phone2));//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        actvAccount.setHint(ss);
    }

    /**
     * Each call adds new layout observers, and in phone mode another text watcher, next to earlier
     * ones; click and focus listeners replace the old ones instead.
     */
    public void setAccountViewUi(int source) {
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
     * 密度登录
     */
    private void setAccountDensityInit() {
        // 设置Hint
        mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new2));
        // 设置最大长度
        mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        // 显示输入框
        mHolder.actvAccount.setVisibility(View.VISIBLE);

        // The click is forwarded only if an account listener is set when it happens; the field is
        // read at click time, not when this listener is registered.
        mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountChoose();
                }
            }
        });

        // This runs on every layout pass of the tree and is never removed here, so
        // accountGlobalLayout can fire many times.
        mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountGlobalLayout();
                }
            }
        });

        // The clear button shows only if the field gains focus while holding text. Focusing on
        // "abc" shows it, and losing focus or focusing an empty field hides it with GONE.
        mHolder.actvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountOnFocusChange(hasFocus);
                }
                if (hasFocus && !TextUtils.isEmpty(mHolder.actvAccount.getText())) {
                    mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        // Once attached, the icon and the field share one tree observer, so both layout callbacks
        // fire on the same passes.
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
     * The 13-character cap replaces any filters from the layout. No input type is set here, so the
     * layout's own input type stays in effect.
     */
    private void sePhoneVerificationInit() {
        // 设置Hint
        initHintSize(mHolder.actvAccount);
        // 设置最大长度
        mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        // 显示输入框
        mHolder.actvAccount.setVisibility(View.VISIBLE);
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

        // The phone listener is handed over only if it is already set, so setLoginPhoneListener
        // must come before setAccountViewUi(PHONE_VERIFICATION_INIT_ID) for the PhoneEditText to
        // receive it. A later setter call updates only this view's field.
        if (mLoginPhoneListener != null) {
            mHolder.actvAccount.setLoginAccountListener(mLoginPhoneListener);
        }

        // The field is registered as its own TextWatcher, so text-change handling for phone mode
        // lives in PhoneEditText rather than in a watcher defined here.
        mHolder.actvAccount.addTextChangedListener(mHolder.actvAccount);
        mHolder.actvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneOnFocusChange(hasFocus);
                }
                if (hasFocus && !TextUtils.isEmpty(mHolder.actvAccount.getText())) {
                    mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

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
     * 设置内容
     */
    public void setAccountText(String text) {
        // INVISIBLE keeps the clear button's space, unlike the GONE used on focus changes, and
        // setText also reaches the field's own text watcher once phone mode is set.
        mHolder.actvAccount.setText(text);
        mHolder.imgDeleteAccount.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取内容
     */
    public String getAccountText() {
        // Trims surrounding whitespace, so "  abc " returns "abc" and a blank field returns an
        // empty string.
        return mHolder.actvAccount.getText().toString().trim();
    }

    public void setChooseAccountLayoutVisibility(int visibility) {
        mHolder.llChooseAccount.setVisibility(visibility);
    }

    /**
     * 判断账号输入框是否有焦点
     */
    public boolean hasAccountFocus() {
        return mHolder.actvAccount.hasFocus();
    }

    public boolean requestActvAccountFocus() {
        return mHolder.actvAccount.requestFocus();
    }

    public AutoCompleteTextView getActvAccount() {
        return mHolder.actvAccount;
    }

    public ImageView getIvChooseAccount() {
        return mHolder.ivChooseAccount;
    }

    /**
     * Uses the trimmed length, so with leading spaces the cursor stops short of the end. For "
     * abc" it lands at index 3, before 'c'.
     */
    public void setActvAccountSelection() {
        mHolder.actvAccount.setSelection(getAccountText().length());
    }

    /**
     * Holds the child views found once in initView; the field is typed as PhoneEditText so phone
     * mode can call its own methods.
     */
    private class ViewHolder {
        private PhoneEditText actvAccount;
        private DelImgView imgDeleteAccount;
        private LinearLayout llChooseAccount;
        private ImageView ivChooseAccount;
    }


    /**
     * Sets the clear button's accessibility description for screen readers, and skips the call
     * when the holder or the button is null.
     */
    public void setDelImgViewDes(String contentDescription) {
        if (mHolder != null && mHolder.imgDeleteAccount != null) {
            mHolder.imgDeleteAccount.setContentDescription(contentDescription);
        }
    }

    /**
     * Account-mode callbacks matching the events wired in setAccountDensityInit.
     */
    public interface LoginAccountListener {
        void accountGlobalLayout();

        void accountGlobalLayoutChoose();

        void accountChoose();

        void accountAfterTextChanged(Editable s);

        void accountOnFocusChange(boolean hasFocus);
    }

    /**
     * Phone-mode callbacks. Besides this view, the PhoneEditText also receives the listener in
     * phone mode.
     */
    public interface LoginPhoneListener {
        void phoneGlobalLayout();

        void phoneGlobalLayoutChoose();

        void phoneChoose();

        void phoneAfterTextChanged(Editable s);

        void phoneOnFocusChange(boolean hasFocus);
    }

    public interface FocusChangeListener {
        void onHasFocus();
        void onLostFocus();
    }
}
