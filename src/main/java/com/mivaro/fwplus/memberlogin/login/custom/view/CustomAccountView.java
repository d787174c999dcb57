/*
 * A login input row that inflates login_account_view into a 44dp-tall LinearLayout. It caches the
 * layout's account text box, choose-account area, arrow image and delete icon in a ViewHolder.
 * After construction a caller picks a mode with setAccountViewUi: account-password mode caps input
 * at 64 characters, and phone mode caps it at 11 with numeric input. Each mode routes click,
 * layout, text and focus events to its own listener interface. Listeners are looked up when each
 * event fires, so they may be set before or after the mode is chosen. The remaining public methods
 * read or adjust the cached child views directly.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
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
 * 自定义登录账号控件
 */
public class CustomAccountView extends LinearLayout {
    /**
     * Filled by initView from each constructor; every other method relies on the four views having
     * been found in the inflated layout.
     */
    private ViewHolder mHolder;

    /**
     * The constructor's context, used for inflating, dp conversion and string lookup.
     */
    private Context mContext;
    /**
     * 账密登录样式
     */
    public static final int ACCOUNT_DENSITY_INIT_ID = 1;

    /**
     * 手机号验证样式
     */
    public static final int PHONE_VERIFICATION_INIT_ID = 2;

    private int source;

    private LoginAccountListener mLoginAccountListener;
    private LoginPhoneListener mLoginPhoneListener;

    /**
     * Receives events only in account-password mode; in phone mode LoginPhoneListener gets the
     * matching calls instead.
     */
    public interface LoginAccountListener {
        void accountChoose();
        void accountGlobalLayout();
        void accountGlobalLayoutChoose();
        void accountAfterTextChanged(Editable s);
        void accountOnFocusChange(boolean hasFocus);
    }

    public interface LoginPhoneListener {
        void phoneChoose();
        void phoneGlobalLayout();
        void phoneGlobalLayoutChoose();
        void phoneAfterTextChanged(Editable s);
        void phoneOnFocusChange(boolean hasFocus);
    }

    public void setLoginAccountListener(LoginAccountListener loginAccountListener) {
        mLoginAccountListener = loginAccountListener;
    }

    public void setLoginPhoneListener(LoginPhoneListener loginPhoneListener) {
        mLoginPhoneListener = loginPhoneListener;
    }

    private class ViewHolder {
        private AutoCompleteTextView actvAccount;
        private LinearLayout llChooseAccount;
        private ImageView ivChooseAccount;
        private DelImgView imgDeleteAccount;
    }


    public interface FocusChangeListener {
        void onHasFocus();

        void onLostFocus();
    }

    public CustomAccountView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public CustomAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Width fills the parent and height is 44dp, converted to pixels by DimenUtils for the
        // screen density.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        // Inflating with a null root drops the layout root's own layout params, so explicit
        // LayoutParams are passed to addView.
        addView(View.inflate(mContext, R.layout.login_account_view, null),
                layoutParams);

        mHolder = new ViewHolder();
        mHolder.actvAccount = (AutoCompleteTextView) findViewById(R.id.account);
        mHolder.imgDeleteAccount = (DelImgView) findViewById(R.id.img_delete_account);
        mHolder.llChooseAccount = (LinearLayout) findViewById(R.id.choose_account);
        mHolder.ivChooseAccount = (ImageView) findViewById(R.id.iv_choose_account);


        // Links the delete icon to the text box it acts on.
        mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
        mHolder.imgDeleteAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs the afterTextChanged watcher of whichever mode is
                // set, so that listener sees the empty value; StatistUtil then records the click.
                mHolder.actvAccount.setText("");
                StatistUtil.setSPMClick("1Jej","zmdl","zmdl4");
            }
        });
    }

    /**
     * 调用方传进来的数据
     * @param source
     */
    public void setAccountViewUi(int source) {
        // Any other value leaves the row unwired, keeping the layout's own hint and filters. A
        // repeated call adds more text watchers and global layout listeners, because those are
        // added rather than replaced, while the click and focus listeners are replaced.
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
     * 根据来源，动态UI处理-账密登录
     * 动态密码
     */
    private void setAccountDensityInit() {
        mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new2));
        mHolder.actvAccount.setVisibility(VISIBLE);
        // setFilters replaces any filters from the layout. Input type is not touched here, so a
        // row first set to phone mode keeps numeric input.
        mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});

        mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountChoose();
                }
            }
        });

        // A global layout listener runs on every layout pass of the tree, not just once, and is
        // never removed here, so accountGlobalLayout can be called many times.
        mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountGlobalLayout();
                }
            }
        });


        // Only afterTextChanged forwards anything; the other two methods are required by
        // TextWatcher and do nothing.
        mHolder.actvAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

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
                // The delete icon is shown only when focus arrives on a non-empty box; this
                // listener does not react to typing, only to focus changes.
                if (hasFocus && !TextUtils.isEmpty(mHolder.actvAccount.getText())) {
                    mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        // Fires on each layout pass of the arrow image's tree, like the listener on the text box.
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
     * 根据来源，动态UI处理-手机动态密码登录
     */
    private void sePhoneVerificationInit() {
        mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new_phone));
        // Eleven characters is the cap, and TYPE_CLASS_NUMBER limits the keyboard to digits.
        mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mHolder.actvAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        mHolder.actvAccount.setVisibility(VISIBLE);

        // Same wiring as account mode, but each event goes to mLoginPhoneListener, so
        // mLoginAccountListener is not called in this mode.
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

        mHolder.actvAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
     * 设置账号信息
     *
     * @param accountText
     */
    public void setAccountText(String accountText) {
        mHolder.actvAccount.setText(accountText);
        // INVISIBLE keeps the icon's space in the row, unlike the GONE used by the focus
        // listeners, and hides it even if the box is focused.
        mHolder.imgDeleteAccount.setVisibility(INVISIBLE);
    }

    public String getAccountText() {
        // Leading and trailing whitespace is trimmed, so an entry of only spaces yields an empty
        // string.
        return mHolder.actvAccount.getText().toString().trim();
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setChooseAccountLayoutVisibility(int visibility) {
        mHolder.llChooseAccount.setVisibility(visibility);
    }

    public boolean hasAccountFocus() {
        return mHolder.actvAccount.hasFocus();
    }

    /**
     * Returns whether the text box actually took focus, as reported by View.requestFocus.
     */
    public boolean requestActvAccountFocus() {
        return mHolder.actvAccount.requestFocus();
    }

    /**
     * Hands out the child itself; a focus listener set on it replaces the one installed by
     * setAccountViewUi.
     */
    public AutoCompleteTextView getActvAccount() {
        return mHolder.actvAccount;
    }

    public ImageView getIvChooseAccount() {
        return mHolder.ivChooseAccount;
    }

    public void setActvAccountSelection() {
        // Uses the trimmed length, which puts the cursor at the end when the text has no
        // surrounding whitespace.
        mHolder.actvAccount.setSelection(getAccountText().length());
    }

    /**
     * 无障碍使用
     * 设置删除按钮的无障碍描述
     */
    public void setDelImgViewDes(String des) {
        // Sets the spoken accessibility label for the delete icon; the null checks make the call
        // do nothing if the holder or icon is absent.
        if (mHolder != null && mHolder.imgDeleteAccount != null) {
            mHolder.imgDeleteAccount.setContentDescription(des);
        }
    }

}
