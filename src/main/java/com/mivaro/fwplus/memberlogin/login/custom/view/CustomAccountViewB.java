/*
 * Builds a 44dp-high login input row and, when setAccountViewUi is called, configures it as an
 * account field, a phone field or a bound-phone field. Each constructor inflates the layout, adds
 * it at full width, and then fills a ViewHolder with the account autocomplete field, a second
 * phone field, a delete icon and a choose-account area. setAccountViewUi chooses by source which
 * field is visible and which callbacks it wires: 1 reports through LoginAccountListener, 2 and 4
 * report through LoginPhoneListener, and 3 uses etPhone with no outward callbacks. Each callback
 * reads its listener field when the event fires, so listeners may be set before or after the UI is
 * configured.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

/**
 * 登录账号组合控件
 */
public class CustomAccountViewB extends LinearLayout {
    private final static String TAG = "CustomAccountView";
    private Context mContext;
    private ViewHolder mHolder;
    private int source;
    /**
     * Both listener fields stay null until their setter is called, and every callback checks for
     * null, so events that fire earlier are dropped.
     */
    private LoginAccountListener mLoginAccountListener;
    private LoginPhoneListener mLoginPhoneListener;

    public void setLoginAccountListener(LoginAccountListener loginAccountListener) {
        this.mLoginAccountListener = loginAccountListener;
    }

    public void setLoginPhoneListener(LoginPhoneListener loginPhoneListener) {
        this.mLoginPhoneListener = loginPhoneListener;
    }

    /**
     * Receives events only when setAccountViewUi was called with source 1.
     */
    public interface LoginAccountListener {
        void accountChoose();

        void accountGlobalLayout();

        void accountGlobalLayoutChoose();

        void accountOnFocusChange(boolean hasFocus);

        void accountAfterTextChanged(Editable editable);
    }

    /**
     * Receives events when setAccountViewUi was called with source 2 or 4.
     */
    public interface LoginPhoneListener {
        void phoneChoose();

        void phoneGlobalLayout();

        void phoneGlobalLayoutChoose();

        void phoneOnFocusChange(boolean hasFocus);

        void phoneAfterTextChanged(Editable editable);
    }

    public interface FocusChangeListener {
        void onHasFocus();

        void onLostFocus();
    }

    public CustomAccountViewB(Context context) {
        super(context);
        this.mContext = context;
        // All three constructors run the same steps. The layout is added at MATCH_PARENT width and
        // 44dp converted to pixels, and only then does initView run, because findViewById searches
        // the children that addView has just attached.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(
                mContext, 44));
        addView(View.inflate(context, R.layout.login_account_view_b, null), layoutParams);
        initView();
    }

    public CustomAccountViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(
                mContext, 44));

        addView(View.inflate(context, R.layout.login_account_view_b, null), layoutParams);
        initView();
    }


    public CustomAccountViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(
                mContext, 44));
        addView(View.inflate(context, R.layout.login_account_view_b, null), layoutParams);
        initView();
    }

    /**
     * Looks up the five children once by id. If the inflated layout lacks an id, that holder field
     * stays null and any later method that uses it throws a NullPointerException.
     */
    private void initView() {
        mHolder = new ViewHolder();
        mHolder.actvAccount = findViewById(R.id.account);
        mHolder.etPhone = findViewById(R.id.phone);

        mHolder.imgDeleteAccount = (DelImgView) findViewById(R.id.img_delete_account);
        mHolder.llChooseAccount = (LinearLayout) findViewById(R.id.choose_account);
        mHolder.ivChooseAccount = (ImageView) findViewById(R.id.iv_choose_account);

    }

    /**
     * 外部调用--设置source来展示不同账号框
     */
    public void setAccountViewUi(int source) {
        //账号登录
        if (source == 1) {
            // Source 1 shows actvAccount with the account hint and wires its events to
            // mLoginAccountListener. Any source other than 1 to 4 leaves the row exactly as the
            // layout file defines it.
            mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new2));
            mHolder.actvAccount.setVisibility(View.VISIBLE);
            //设置actvAccount的leftmargin
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 30dp left margin is converted by the manager and cast to int, which drops any
            // fraction. These new params replace the field's XML params completely, so their
            // width, gravity and weight are the ones that take effect.
            lp.setMargins((int) EBuyViManager.getManager(mContext).dp2px(30), 0, 0, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.weight = 1;
            mHolder.actvAccount.setLayoutParams(lp);

            // Only one of the two input fields is visible in each mode, and the delete icon is
            // pointed at whichever field is shown.
            mHolder.etPhone.setVisibility(View.GONE);
            mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
            mHolder.llChooseAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLoginAccountListener != null) {
                        mLoginAccountListener.accountChoose();
                    }
                }
            });


            // The listener is never removed, so accountGlobalLayout runs on every layout pass of
            // the view tree, not just the first one.
            mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoginAccountListener != null) {
                        mLoginAccountListener.accountGlobalLayout();
                    }
                }
            });

            // Only afterTextChanged is forwarded; the other two TextWatcher methods are left
            // empty.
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
            mHolder.actvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mLoginAccountListener != null) {
                        mLoginAccountListener.accountOnFocusChange(hasFocus);
                    }
                    // The delete icon is shown only when the field gains focus while holding text.
                    // For example, focusing an empty field hides it, and typing afterwards does
                    // not show it, because this check runs only on focus changes.
                    if (hasFocus
                            && !TextUtils.isEmpty(mHolder.actvAccount
                            .getText())) {
                        mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.imgDeleteAccount.setVisibility(View.GONE);
                    }
                }
            });
            // Runs on every layout pass of the choose-account arrow, just like the listener on the
            // field.
            mHolder.ivChooseAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoginAccountListener != null) {
                        mLoginAccountListener.accountGlobalLayoutChoose();
                    }
                }
            });

        }
        //手机号登录
        else if (source == 2) {
            mHolder.actvAccount.setHint(mContext.getString(R.string.login_logon_account_hint_new_phone));
            // setFilters replaces any filters set earlier, so the field keeps only this limit of
            // 11 characters. TYPE_CLASS_NUMBER brings up a numeric keyboard. Apart from the hint,
            // this branch matches source 4, and neither branch applies the 30dp margin that source
            // 1 sets.
            mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mHolder.actvAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            mHolder.actvAccount.setVisibility(View.VISIBLE);

            mHolder.etPhone.setVisibility(View.GONE);
            mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
            mHolder.llChooseAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLoginPhoneListener != null) {
                        // In sources 2 and 4, tapping the choose-account area reports phoneChoose
                        // rather than accountChoose.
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
            mHolder.actvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mLoginPhoneListener != null) {
                        mLoginPhoneListener.phoneOnFocusChange(hasFocus);
                    }
                    if (hasFocus
                            && !TextUtils.isEmpty(mHolder.actvAccount
                            .getText())) {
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
        //銀聯绑定手机号
        else if (source == 3) {
            // Source 3 hides actvAccount and shows etPhone with its own hint. No click, text or
            // layout callbacks are wired in this mode, so the two listener interfaces receive
            // nothing.
            mHolder.etPhone.setHint(mContext.getString(R.string.login_union_logon_phonenumber_hint));
            mHolder.actvAccount.setVisibility(View.GONE);
            mHolder.etPhone.setVisibility(View.VISIBLE);

            mHolder.imgDeleteAccount.setOperEditText(mHolder.etPhone);
            mHolder.etPhone.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus
                            && !TextUtils.isEmpty(mHolder.etPhone.getText())) {
                        mHolder.imgDeleteAccount.setVisibility(View.VISIBLE);
                    } else {
                        // Uses INVISIBLE rather than GONE, so the hidden icon keeps its space in
                        // the row in this mode only.
                        mHolder.imgDeleteAccount.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        //手机号
        else if (source == 4) {
            mHolder.actvAccount.setHint(mContext.getString(R.string
                    .login_logon_phone_hint));
            mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mHolder.actvAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            mHolder.actvAccount.setVisibility(View.VISIBLE);

            mHolder.etPhone.setVisibility(View.GONE);
            mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
            mHolder.llChooseAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            mHolder.actvAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mLoginPhoneListener != null) {
                        mLoginPhoneListener.phoneOnFocusChange(hasFocus);
                    }
                    if (hasFocus
                            && !TextUtils.isEmpty(mHolder.actvAccount
                            .getText())) {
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


    }


    /**
     * 设置--账号框文本
     */
    public void setAccountText(String s) {
        // Hides the delete icon whatever the focus state. It reappears only on the field's next
        // focus change, under the focus-and-text rule set up in setAccountViewUi.
        mHolder.actvAccount.setText(s);
        mHolder.imgDeleteAccount.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取--账号框文本
     */
    public String getAccountText() {
        // Leading and trailing whitespace is removed, so " 138 " comes back as "138".
        return mHolder.actvAccount.getText().toString().trim();
    }

    public void setPhoneText(String s) {
        // Unlike setAccountText, this leaves the delete icon's visibility unchanged.
        mHolder.etPhone.setText(s);
    }

    /**
     * 设置--选择账号布局是否显示
     */
    public void setChooseAccountLayoutVisibility(int visibility) {
        // Takes one of View.VISIBLE, View.INVISIBLE or View.GONE and passes it straight through.
        mHolder.llChooseAccount.setVisibility(visibility);
    }


    public boolean hasAccountFocus() {
        return mHolder.actvAccount.hasFocus();
    }

    /**
     * 获取账号编辑框焦点
     */
    public boolean requestActvAccountFocus() {
        // Returns false when the field cannot take focus, for example in source 3, where
        // actvAccount is GONE.
        return mHolder.actvAccount.requestFocus();
    }

    public AutoCompleteTextView getActvAccount() {
        return mHolder.actvAccount;
    }

    public ImageView getIvChooseAccount() {
        return mHolder.ivChooseAccount;
    }

    /**
     * 光标移至账号文本末尾
     */
    public void setActvAccountSelection() {
        // The cursor index comes from the trimmed text, so it lands at the real end only when
        // there is no trailing whitespace. For "abc " the trimmed length is 3, which puts the
        // cursor before the space.
        mHolder.actvAccount.setSelection(getAccountText().length());
    }

    /**
     * Caches the child views found once by initView, so later calls do not repeat the lookups.
     */
    private class ViewHolder {
        private AutoCompleteTextView actvAccount;
        private EditText etPhone;
        private DelImgView imgDeleteAccount;
        private LinearLayout llChooseAccount;
        private ImageView ivChooseAccount;
    }

    /**
     * 设置删除账号ImgView尾框 contentDescription
     */
    public void setDelImgViewDes(String contentDescription) {
        // If either the holder or the icon is null, the call does nothing and raises no error.
        if (mHolder != null && mHolder.imgDeleteAccount != null) {
            mHolder.imgDeleteAccount.setContentDescription(contentDescription);
        }
    }
}
