/*
 * Builds a single full-width login row, 44 dp tall, made of an autocomplete text field, a clear
 * button and a choose-account area, and relays the row's events to one of two listener interfaces.
 * After construction the caller picks a mode with setAccountViewUi. Account mode routes clicks,
 * layout passes, text edits and focus changes to LoginAccountListener. Phone mode sends the same
 * events to LoginPhoneListener and limits input to numbers. Callbacks read the listener fields
 * when an event fires, so a listener may be set before or after the mode is chosen.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class CustomAccountView extends LinearLayout {

    /**
     * Mode codes for setAccountViewUi; any other value leaves the field as the layout inflated it,
     * with no hint, length cap or listeners attached.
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

    /**
     * Inflating with a null parent means the layout's root params are not applied; addView then
     * sets width to match parent and height to 44 dp converted to pixels. The findViewById lookups
     * work only after addView, because that is where the inflated views become children of this
     * view. The clear button is bound to the text field, and its click empties the field and
     * records a click statistic.
     */
    private void initView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(mContext, R.layout.login_account_view_zm, null), layoutParams);
        mHolder = new ViewHolder();
        mHolder.actvAccount = (AutoCompleteTextView) findViewById(R.id.account);
        mHolder.imgDeleteAccount = (DelImgView) findViewById(R.id.img_delete_account);
        mHolder.llChooseAccount = (LinearLayout) findViewById(R.id.choose_account);
        mHolder.ivChooseAccount = (ImageView) findViewById(R.id.iv_choose_account);
        mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
        mHolder.imgDeleteAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.actvAccount.setText("");
                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl3");
            }
        });
    }

    /**
     * Each call registers new global-layout observers and text watchers next to any from an
     * earlier call, while the click and focus listeners replace the previous ones, so calling it
     * once per view keeps each callback to one call per event.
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

        // The setFilters call below replaces every earlier filter, including any from the layout,
        // so the 64-character cap becomes the only input filter.
        mHolder.actvAccount.setVisibility(View.VISIBLE);
        // 设置最大长度
        mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountChoose();
                }
            }
        });

        // A global-layout listener runs on every layout pass of the view tree, not just once, and
        // nothing here removes it, so accountGlobalLayout can be called many times.
        mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLoginAccountListener != null) {
                    mLoginAccountListener.accountGlobalLayout();
                }
            }
        });

        // Only afterTextChanged forwards, passing the live Editable after each edit, including the
        // setText calls from setAccountText and the clear button.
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

        // The clear button appears only when the field gains focus while it holds text. Focusing
        // on "abc" shows it, while focusing an empty field or losing focus hides it with GONE.
        // Typing after focus is gained does not change it in this listener.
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

        // Once both views are attached they share one tree observer, so accountGlobalLayout and
        // accountGlobalLayoutChoose fire on the same layout passes.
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
     * Works like account mode but sets the phone hint, an 11-character cap and TYPE_CLASS_NUMBER,
     * which replaces any input type from the layout. Events go to LoginPhoneListener instead.
     */
    private void sePhoneVerificationInit() {
        // 设置Hint
        mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new_phone));
        // 设置最大长度
        mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mHolder.actvAccount.setInputType(InputType.TYPE_CLASS_NUMBER);// 限制只能输入数字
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

        mHolder.actvAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mLoginPhoneListener != null) {
                    mLoginPhoneListener.phoneAfterTextChanged(s);
                }
            }
        });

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
        // INVISIBLE keeps the clear button's space in the row, unlike the GONE used by the focus
        // listeners. If a mode was set, setText also triggers the afterTextChanged forwarding.
        mHolder.actvAccount.setText(text);
        mHolder.imgDeleteAccount.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取内容
     */
    public String getAccountText() {
        // Strips leading and trailing whitespace, so "  abc " returns "abc" and a field holding
        // only spaces returns an empty string.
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
     * Places the cursor at the trimmed length, which is the end only when the text has no
     * surrounding whitespace. For " abc" the trimmed length is 3, so the cursor lands before 'c'.
     */
    public void setActvAccountSelection() {
        mHolder.actvAccount.setSelection(getAccountText().length());
    }

    /**
     * Holds the four child views found once in initView, so later methods reuse them instead of
     * looking them up again.
     */
    private class ViewHolder {
        private AutoCompleteTextView actvAccount;
        private DelImgView imgDeleteAccount;
        private LinearLayout llChooseAccount;
        private ImageView ivChooseAccount;
    }


    /**
     * Sets the accessibility description of the clear button, which screen readers announce; it
     * does nothing if the holder or the button is null.
     */
    public void setDelImgViewDes(String contentDescription){
        if(mHolder!=null&&mHolder.imgDeleteAccount!=null){
            mHolder.imgDeleteAccount.setContentDescription(contentDescription);
        }
    }

    /**
     * Account-mode callbacks, each matching one event wired in setAccountDensityInit.
     */
    public interface LoginAccountListener {
        void accountGlobalLayout();

        void accountGlobalLayoutChoose();

        void accountChoose();

        void accountAfterTextChanged(Editable s);

        void accountOnFocusChange(boolean hasFocus);
    }

    /**
     * Phone-mode counterparts of the account callbacks, wired in sePhoneVerificationInit.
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
