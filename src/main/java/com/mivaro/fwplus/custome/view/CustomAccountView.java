/*
 * Builds a login input row by inflating the account_view layout into a fixed-height container and
 * caching its child views. It then wires those children to one of two callback interfaces
 * depending on the login mode. The host creates the view, calls setAccountViewUi once with the
 * mode, and attaches LoginAccountListener or LoginPhoneListener. Every handler reads the listener
 * field when the event fires, so listeners may be attached before or after the mode is set. In
 * both modes typing happens in the autocomplete field and the separate phone field is hidden,
 * while the getters and setters give the host direct access to that field's text, focus and
 * cursor.
 */
package com.mivaro.fwplus.custome.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.DimenUtils;
import com.mivaro.fwplus.utils.StringUtils;

/**
 * 登录账户信息View
 *
 */

public class CustomAccountView extends LinearLayout {
    private static final String TAG = "CustomAccountView";
    /**
     * Filled by initView from each constructor; every other method dereferences it, so a
     * constructor that skipped initView would make them throw NullPointerException.
     */
    private ViewHolder mHolder;
    private Context mContext;
    private int source;

    /**
     * Only stores the listener; the handlers installed by setAccountViewUi check this field for
     * null each time they fire, so while it is null those events are dropped.
     */
    public void setLoginAccountListener(LoginAccountListener loginAccountListener) {
        this.mLoginAccountListener = loginAccountListener;
    }

    /**
     * Read only by the handlers of mode 2; in mode 1 this listener is never called.
     */
    public void setLoginPhoneListener(LoginPhoneListener loginPhoneListener) {
        this.mLoginPhoneListener = loginPhoneListener;
    }

    private LoginAccountListener mLoginAccountListener;
    private LoginPhoneListener mLoginPhoneListener;

    /**
     * All three constructors do the same work: inflate account_view, add it at full width with a
     * height taken from DimenUtils.dip2px(mContext, 44), then look up the children.
     */
    public CustomAccountView(Context context) {
        super(context);
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext,44));
        addView(View.inflate(context, R.layout.account_view, null), layoutParams);
        initView();
    }

    public CustomAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext,44));
        addView(View.inflate(context, R.layout.account_view, null), layoutParams);
        initView();
    }

    public CustomAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext,44));
        addView(View.inflate(context, R.layout.account_view, null), layoutParams);
        initView();
    }

    /**
     * Looks up children by id inside the inflated layout; the casts throw ClassCastException if
     * the layout's view types differ from these.
     */
    private void initView() {
        mHolder = new ViewHolder();
        mHolder.tvTag = (TextView) findViewById(R.id.textView);
        mHolder.actvAccount = (AutoCompleteTextView) findViewById(R.id.account);
        mHolder.etPhone = (EditText) findViewById(R.id.phone);
        mHolder.imgDeleteAccount = (DelImgView) findViewById(R.id.img_delete_account);
        mHolder.llChooseAccount = (LinearLayout) findViewById(R.id.choose_account);
        mHolder.ivChooseAccount = (ImageView) findViewById(R.id.iv_choose_account);
        //设置加载出提示框背景
        mHolder.actvAccount.setDropDownBackgroundResource(R.drawable.bg_login_account_history);

    }

    /**
     * 设置用户账户UI
     *
     * @param source 1：账号登录，2：联合登录（手机号）
     */
    public void setAccountViewUi(final int source) {
        // Only 1 and 2 are handled; any other value leaves the children with no handlers and with
        // their layout defaults.
        if(source == 1){
            mHolder.actvAccount.setHint(mContext.getString(R.string.login_username_hint));
            mHolder.actvAccount.setVisibility(View.VISIBLE);
            mHolder.etPhone.setVisibility(View.GONE);
            mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
            mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLoginAccountListener != null){
                        mLoginAccountListener.accountChoose();
                    }
                }
            });
            // Global layout listeners are never removed, so accountGlobalLayout runs on every
            // layout pass, not once; calling setAccountViewUi again adds another listener and the
            // callback then fires twice per pass.
            mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoginAccountListener != null){
                        mLoginAccountListener.accountGlobalLayout();
                    }
                }
            });
            // addTextChangedListener also accumulates across calls; only afterTextChanged is
            // forwarded, passing the live Editable.
            mHolder.actvAccount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mLoginAccountListener != null){
                        mLoginAccountListener.accountAfterTextChanged(s);
                    }
                }
            });
            // Setting a focus listener replaces any earlier one, unlike the watchers and layout
            // listeners above.
            mHolder.actvAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (mLoginAccountListener != null){
                        mLoginAccountListener.accountOnFocusChange(hasFocus);
                        // The delete icon shows only while the field is focused and its trimmed
                        // text is non-empty, so focusing a field holding "  " hides it; this
                        // toggle sits inside the null check, so without a listener the icon keeps
                        // its previous state.
                        if (hasFocus && !StringUtils.isEmpty(getAccountText())) {
                            mHolder.imgDeleteAccount.setVisibility(VISIBLE);
                        } else {
                            mHolder.imgDeleteAccount.setVisibility(GONE);
                        }
                    }
                }
            });
            // Fires on each layout pass like the field's listener above, but is reported
            // separately as accountGlobalLayoutChoose.
            mHolder.ivChooseAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoginAccountListener != null){
                        mLoginAccountListener.accountGlobalLayoutChoose();
                    }
                }
            });
        } else if(source == 2){
            // Mode 2 reuses the account field for phone input: only the label text and the length
            // cap differ from mode 1, and events go to LoginPhoneListener instead.
            mHolder.tvTag.setText(mContext.getString(R.string.union_logon_phonenumber));
            mHolder.actvAccount.setHint(mContext.getString(R.string.login_username_hint));
            // setFilters replaces any filters already on the field; with this cap, pasting a
            // 13-digit string keeps only its first 11 characters.
            mHolder.actvAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mHolder.actvAccount.setVisibility(View.VISIBLE);
            mHolder.etPhone.setVisibility(View.GONE);
            mHolder.imgDeleteAccount.setOperEditText(mHolder.actvAccount);
            mHolder.llChooseAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLoginPhoneListener != null){
                        mLoginPhoneListener.phoneChoose();
                    }
                }
            });
            mHolder.actvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoginPhoneListener != null){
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
                    if (mLoginPhoneListener != null){
                        mLoginPhoneListener.phoneAfterTextChanged(s);
                    }
                }
            });
            // Unlike mode 1, this focus handler leaves the delete icon's visibility alone.
            mHolder.actvAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (mLoginPhoneListener != null){
                        mLoginPhoneListener.phoneOnFocusChange(hasFocus);
                    }

                }
            });
            mHolder.ivChooseAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoginPhoneListener != null){
                        mLoginPhoneListener.phoneGlobalLayoutChoose();
                    }
                }
            });
        }
    }

    /**
     * 设置用户名的内容
     */
    public void setAccountText(String text) {
        // Goes through setText, so the afterTextChanged watcher installed by setAccountViewUi also
        // fires for text set here.
        mHolder.actvAccount.setText(text);
    }

    /**
     * 获取用户名内容
     */
    public String getAccountText() {
        // Returned text is trimmed, so "  alice " yields "alice" and all-space input yields an
        // empty string.
        return mHolder.actvAccount.getText().toString().trim();
    }

    /**
     * 设置电话号码内容
     */
    public void setPhoneText(String text) {
        mHolder.etPhone.setText(text);
    }

    /**
     * 设置选择账号布局是否隐藏
     */
    public void setChooseAccountLayoutVisibility(int isVisibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the whole
        // choose-account area.
        mHolder.llChooseAccount.setVisibility(isVisibility);
    }

    /**
     * 获取账户是否有焦点
     *
     * @return boolean
     */
    public boolean hasAccountFocus() {
        // hasFocus is also true when a descendant holds focus, unlike isFocused.
        return mHolder.actvAccount.hasFocus();
    }

    /**
     * 获取账户输入框焦点
     *
     * @return boolean
     */
    public boolean requestActvAccountFocus() {
        // Returns false when the field cannot take focus, for example while it is hidden.
        return mHolder.actvAccount.requestFocus();
    }

    /**
     * 获取账号输入框
     *
     * @return AutoCompleteTextView
     */
    public AutoCompleteTextView getActvAccount() {
        return mHolder.actvAccount;
    }

    public ImageView getIvChooseAccount() {
        return mHolder.ivChooseAccount;
    }

    public void setActvAccountSelection(){
        // The cursor goes to the length of the trimmed text, which is the end only when there are
        // no leading or trailing spaces; " ab" puts it at index 2, before "b". Trimmed length
        // never exceeds the real length, so setSelection stays in range.
        mHolder.actvAccount.setSelection(getAccountText().length());
    }

    /**
     * Caches the child views so findViewById runs only once, in initView.
     */
    private class ViewHolder{
        private TextView tvTag;
        /** 账号输入框 */
        private AutoCompleteTextView actvAccount;
        /** 电话输入框 */
        private EditText etPhone;
        private DelImgView imgDeleteAccount;
        /** 账户选择布局 */
        private LinearLayout llChooseAccount;
        /** 账户选择箭头 */
        private ImageView ivChooseAccount;
    }

    /**
     * Callbacks for mode 1: accountChoose on a tap of the choose area, the two GlobalLayout
     * methods on layout passes, accountAfterTextChanged after each edit, and accountOnFocusChange
     * on focus gain or loss.
     */
    public interface LoginAccountListener{
        void accountChoose();
        void accountGlobalLayout();
        void accountAfterTextChanged(Editable s);
        void accountOnFocusChange(boolean hasFocus);
        void accountGlobalLayoutChoose();
    }

    /**
     * Mode 2 counterpart with the same triggers, each method prefixed phone.
     */
    public interface LoginPhoneListener{
        void phoneChoose();
        void phoneGlobalLayout();
        void phoneAfterTextChanged(Editable s);
        void phoneOnFocusChange(boolean hasFocus);
        void phoneGlobalLayoutChoose();
    }

}
