/*
 * Drives the phone-number login page: it checks the typed number, asks the server whether a
 * captcha is needed, shows either a slider or a picture captcha, and sends the SMS-code request
 * before opening LoginSecondActivity. Typing in the account field reaches this class through a
 * LoginPhoneListener, which updates mPhone, re-checks captcha need and fills an autocomplete
 * dropdown from stored phone history. A separate popup lists the history loaded at construction
 * and lets the user pick or clear entries. Both network tasks report to onResult, split by task
 * id, and the need-verify reply sets isNeedVerifyCode and isSlideVerifycode, which toLogin then
 * reads to choose which task to build.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.assistant;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.common.ui.HideArrayAdapter;
import com.mivaro.fwplus.memberlogin.login.common.ui.MailAdapterB;
import com.mivaro.fwplus.memberlogin.memberservice.MemberService;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginSecondActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomAccountViewForDx;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.task.SendPhoneVerifyCodeNewTask;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新版登录 的帮助类 对 多功能登陆 页（手机号）进行处理
 *
 */
public class LoginDXDispose extends LoginBaseDispose implements SuningNetTask.OnResultListener {

    /**
     * Autocomplete adapter for the account field; its list is cleared and refilled on each history
     * lookup in dealPhoneLoginHistory.
     */
    private MailAdapterB phoneAdapter;
    /**
     * Set once the account view reports a global layout; until then the filtered dropdown is
     * filled but not shown.
     */
    private boolean isPhoneMailSetup = false;
    private boolean isPhoneEdited = false;

    /**
     * Adapter and backing list for the history popup; refreshPhonePopWindow refills
     * mLoginPhoneList in place so this adapter sees the change.
     */
    private HideArrayAdapter<String> mPhoneChooseAdapter;
    private List<String> mLoginPhoneList;
    private List<LoginPhoneHistory> mLoginPhoneHistoryList;
    /**
     * Created lazily by phoneGlobalLayoutChoose, so phoneChoose and refreshPhonePopWindow depend
     * on that callback having run first.
     */
    private PopupWindow mPWPhoneChoose;
    public      CustomAccountViewForDx mPhoneView;
    /**
     * True until the popup is first built; later layout callbacks only refresh it.
     */
    private     boolean isPhoneShowPop = true;

    /**
     * Task ids let the shared onResult callback tell the two requests apart.
     */
    private static final int TASK_ID_NEEDVERIFY = 101;//判断是否需要验证码
    private static final int TASK_ID_SENDPHONEVERIFYCODE = 104;

    private View accountViewLine;

    /**
     * Wires the autocomplete adapter and phone listener into the account view, then loads history
     * and may prefill the last logon account.
     */
    public LoginDXDispose(LoginNewActivity loginNewActivity, CustomAccountViewForDx popupAccountView,
                          View viewLine, CustomNewPicVerifyCodeView customPicVerifyView,
                          SlidingButtonLayout slidingLayout) {
        super(loginNewActivity, customPicVerifyView, slidingLayout, false);
        accountViewLine = viewLine;

        this.mPhoneView = popupAccountView;
        phoneAdapter = new MailAdapterB(loginNewActivity);
        mPhoneView.getActvAccount().setAdapter(phoneAdapter);
        // Suggestions begin from the first typed character.
        mPhoneView.getActvAccount().setThreshold(1);

        mPhoneView.setLoginPhoneListener(mPhoneListerner);
        mPhoneView.setAccountViewUi(2);
        isIarVertifycode = false;

        // Runs last so the adapter and listener are in place before the field may be prefilled and
        // a need-verify request sent.
        initChoosePhone();
    }

    /**
     * 登录
     */
    @Override
    public void toLogin() {
        StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr6");

        // Only one task is built, chosen by the captcha flags from the last need-verify reply.
        if (checkIsOk(mPhone)) {
            SendPhoneVerifyCodeNewTask task = null;
            if (!isNeedVerifyCode) {
                task = new SendPhoneVerifyCodeNewTask(mPhone);
            } else if (isSlideVerifycode) {
                task = new SendPhoneVerifyCodeNewTask(mPhone, mSliderCode);
            } else if (mPicVfyCodeView.checkImgCode()) {
                task = new SendPhoneVerifyCodeNewTask(mPhone, mPicVfyCodeView.getUuid(), mPicVfyCodeView.getPicCode());
            }
            // The loading view is shown only after a task was started; onResult hides it for the
            // send-code task.
            if (task != null) {
                task.setId(TASK_ID_SENDPHONEVERIFYCODE);
                StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
                task.setOnResultListener(this);
                task.execute();
                mActivity.showLoadingView();
            }
        }
    }

    /**
     * Checks in order and toasts only the first problem found, so an invalid phone hides any
     * captcha message.
     */
    private boolean checkIsOk(String phone) {
        if (!isLegalPhone(phone)) {
            mActivity.displayToast(R.string.login_register_right_phone_number);
        } else if (mPicVerifyCodeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mPicVfyCodeView.getCurrentEditString())) {
            mActivity.displayToast(R.string.login_act_phone_get_verify_code_error1);
        } else if (mSlidingLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mSliderCode)) {
            mActivity.displayToast(R.string.login_act_login_slide_to_right);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 校验获取手机验证码
     */
    @Override
    public void requestNeedVerifyCode() {
        // Only spaces are stripped here, e.g. "138 0000 0000" becomes "13800000000"; the request
        // is skipped if the result is not a legal phone.
        String phone = mPhoneView.getAccountText().replaceAll(" ", "");
        if (LoginNewUtil.isLegalPhone(phone)) {
            NeedVerifyCodeTask task = new NeedVerifyCodeTask(phone);
            StatsUtils.setPageName(task,
                    "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            task.setId(TASK_ID_NEEDVERIFY);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    /**
     * 处理验证码布局
     */
    @Override
    public void refreshFkLayout() {
        // With a slider captcha the slider is reset and mSliderCode emptied, so a stale slide
        // result cannot be sent; with a picture captcha a new image is loaded.
        if (isNeedVerifyCode) {
            if (isSlideVerifycode) {
                mSlidingLayout.setVisibility(View.VISIBLE);
                mSlidingLayout.refreshToInitStatus();
                mSliderCode = "";

                mPicVerifyCodeView.setVisibility(View.GONE);
            } else {
                mPicVerifyCodeView.setVisibility(View.VISIBLE);
                mPicVfyCodeView.refreshCheckImg();

                mSlidingLayout.setVisibility(View.GONE);
            }
        } else {
            mSlidingLayout.setVisibility(View.GONE);
            mPicVerifyCodeView.setVisibility(View.GONE);

            mPicVerifyCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from the account view: popup opening, layout, text changes and focus.
     */
    private CustomAccountViewForDx.LoginPhoneListener mPhoneListerner = new CustomAccountViewForDx.LoginPhoneListener() {
        @Override
        public void phoneChoose() {
            // Swaps the arrow icon to point up; the dismiss listener set in initPhonePopWindow
            // turns it back down.
            if (!mPWPhoneChoose.isShowing()) {
                mPhoneView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr4");
                StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr4");

                StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr5");
                // The popup is shifted right by dip2px(37) from the account view's left edge.
                mPWPhoneChoose.showAsDropDown(mPhoneView,
                        DimenUtils.dip2px(mActivity, 37), 0);
            }
        }

        @Override
        public void phoneGlobalLayout() {
            isPhoneMailSetup = true;
        }

        @Override
        public void phoneAfterTextChanged(Editable paramEditable) {
            // All whitespace is removed before the legality check, so each edit yielding a legal
            // number fires a fresh need-verify request.
            mPhone = mPhoneView.getAccountText().replaceAll("\\s", "");
            if (isLegalPhone(mPhone)) {
                requestNeedVerifyCode();
            }
            isPhoneEdited = !TextUtils.isEmpty(paramEditable.toString());
            // History filtering runs only while the field has focus.
            if (mPhoneView.hasAccountFocus())
                dealPhoneLoginHistory();
        }

        @Override
        public void phoneOnFocusChange(boolean hasFocus) {
            // Restyles the separator line under the account field to match focus.
            changeLine(hasFocus, accountViewLine);
        }

        @Override
        public void phoneGlobalLayoutChoose() {
            if (isPhoneShowPop) {
                // Popup width is the screen width minus dip2px(74), with height wrapping the list;
                // the arrow view is passed so dismissal can reset its icon.
                initPhonePopWindow(mLoginPhoneHistoryList, mActivity.getScreenWidth() - DimenUtils.dip2px(mActivity, 74), ViewGroup.LayoutParams.WRAP_CONTENT, mPhoneView.getIvChooseAccount());
                isPhoneShowPop = false;
            } else {
                refreshPhonePopWindow(mLoginPhoneHistoryList);
            }
        }
    };

    /**
     * Builds a touchable, focusable popup that closes on outside taps and, on dismiss, restores
     * the down arrow and gives focus back to the account field.
     */
    private void initPhonePopWindow(List<LoginPhoneHistory> loginPhoneHistoryList,
                                    int width, int height, final ImageView imageView) {
        View pwPhoneChooseView = initPhonePopWindowView(loginPhoneHistoryList);
        mPWPhoneChoose = new PopupWindow(pwPhoneChooseView, width, height);
        mPWPhoneChoose.setTouchable(true);
        mPWPhoneChoose.setFocusable(true);
        // A background drawable is set along with setOutsideTouchable so that taps outside the
        // window dismiss it.
        mPWPhoneChoose.setBackgroundDrawable(new BitmapDrawable());
        mPWPhoneChoose.setOutsideTouchable(true);
        mPWPhoneChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.login_triangle_down_bg);
                if (!mPhoneView.getActvAccount().isFocused())
                    mPhoneView.getActvAccount().requestFocus();
            }
        });
    }

    /**
     * Inflates the history list view, copying each non-null history entry's username into
     * mLoginPhoneList, and hooks item picks and the clear-history action.
     */
    private View initPhonePopWindowView(List<LoginPhoneHistory> loginPhoneHistoryList) {
        View pwPhoneChooseView = LayoutInflater.from(mActivity).inflate(
                R.layout.login_view_accountchoose_new, null);
        pwPhoneChooseView.setFocusableInTouchMode(true);
        // Back and menu key presses close the popup; returning true consumes every key event
        // delivered to this view.
        pwPhoneChooseView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            mPWPhoneChoose.dismiss();
                            break;
                    }
                }
                return true;
            }

        });
        int listSize = 0;
        if (loginPhoneHistoryList != null) {
            listSize = loginPhoneHistoryList.size();
        }
        mLoginPhoneList = new ArrayList<String>();
        for (int i = 0; i < listSize; i++) {
            if (loginPhoneHistoryList != null) {
                LoginPhoneHistory loginPhoneHistory = loginPhoneHistoryList.get(i);
                if (loginPhoneHistory != null) {
                    mLoginPhoneList.add(loginPhoneHistory.getUsername());
                }
            }
        }

        ListView lvLoginHistory = (ListView) pwPhoneChooseView.findViewById(R.id.lv_loginhistory);
        mPhoneChooseAdapter = new HideArrayAdapter<String>(
                mActivity, R.layout.login_view_accountchoose_item_new,
                android.R.id.text1, mLoginPhoneList);
        lvLoginHistory.setAdapter(mPhoneChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mLoginPhoneList directly because the adapter was built on that
                // list.
                mPhoneView.setAccountText(mLoginPhoneList.get(position));
                mPhoneView.getActvAccount().clearFocus();
                mPWPhoneChoose.dismiss();
                // Re-checks captcha need for the chosen number, which may differ from what was
                // typed.
                requestNeedVerifyCode();
            }
        });
        TextView tv = (TextView) pwPhoneChooseView.findViewById(R.id.history_clear);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes all stored history and empties the in-memory list, then hides the
                // chooser and blanks the account field.
                new LoginPhoneHistoryDao(databaseHelper).deleteAllHistoryUser();
                mLoginPhoneHistoryList.clear();
                mPWPhoneChoose.dismiss();
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
                mPhoneView.setAccountText("");
                StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr5");
            }
        });
        return pwPhoneChooseView;
    }

    /**
     * Rebuilds the autocomplete suggestions from mPhone: an empty input shows the dropdown with an
     * empty list, an all-digit input shows stored numbers containing it, and any other input
     * leaves the list cleared without changing the dropdown.
     */
    private void dealPhoneLoginHistory() {
        phoneAdapter.getmList().clear();
        String input = mPhone;
        int listSize = 0;
        // mPhone is not null here since phoneAfterTextChanged sets it just before calling this.
        if (input.length() < 1) {
            // Dropdown calls are skipped once the activity is gone, and exceptions from showing
            // them are swallowed.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            try {
                phoneAdapter.notifyDataSetChanged();
                mPhoneView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_dx_number);
                mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
                mPhoneView.getActvAccount().showDropDown();
            } catch (Exception e) {

            }
        } else {
            // Empty-or-digits pattern; e.g. "138" queries history while "138a" does not.
            String regex = "^[0-9]*$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            if (m.matches()) {
                List<LoginPhoneHistory> loginHistoryList = new LoginPhoneHistoryDao(databaseHelper).getContainsInputLoginHistory(input);
                // When nothing matches the dropdown is closed, and listSize stays 0 so the loop
                // adds nothing.
                if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        try {
                            mPhoneView.getActvAccount().dismissDropDown();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    listSize = loginHistoryList.size();
                }
                for (int i = 0; i < listSize; i++) {
                    if (loginHistoryList != null) {
                        LoginPhoneHistory loginPhoneHistory = loginHistoryList.get(i);
                        if (loginPhoneHistory != null) {
                            phoneAdapter.getmList().add(loginPhoneHistory.getUsername());
                        }
                    }
                }
                // The dropdown is anchored to the number row and shown only after layout has
                // happened.
                if (isPhoneMailSetup) {
                    phoneAdapter.notifyDataSetChanged();
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    mPhoneView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_dx_number);
                    mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
                    mPhoneView.getActvAccount().showDropDown();
                }
            }
        }
    }

    /**
     * Refills the popup from the given history and redraws it; requires initPhonePopWindow to have
     * run so the adapter and window exist.
     */
    private void refreshPhonePopWindow(List<LoginPhoneHistory> loginHistoryList) {
        int listSize = 0;
        if (loginHistoryList != null) {
            listSize = loginHistoryList.size();
        }
        mLoginPhoneList.clear();
        for (int i = 0; i < listSize; i++) {
            if (loginHistoryList != null) {
                LoginPhoneHistory loginPhoneHistory = loginHistoryList.get(i);
                if (loginPhoneHistory != null) {
                    mLoginPhoneList.add(loginPhoneHistory.getUsername());
                }
            }
        }
        mPhoneChooseAdapter.notifyDataSetChanged();
        mPWPhoneChoose.update();
    }

    /**
     * Loads the last logon account and stored history; the chooser arrow shows only when history
     * is non-empty, in both branches.
     */
    private void initChoosePhone() {
        mLastLoginAccount = MemberService.get().getUserService().getLogonAccount();
        mLoginPhoneHistoryList = new LoginPhoneHistoryDao(databaseHelper).getTop5LoginHistory();
        if (TextUtils.isEmpty(mLastLoginAccount)) {
            if (mLoginPhoneHistoryList == null || mLoginPhoneHistoryList.isEmpty()) {
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
            } else {
                mPhoneView.setChooseAccountLayoutVisibility(View.VISIBLE);
            }
        } else {
            // Prefills only when the last account is a legal phone, getLoginType() returns 0 and
            // the field is still empty, so typed text is never overwritten.
            if (isLegalPhone(mLastLoginAccount)
                    && LoginNewUtil.getLoginType() == 0 &&
                    TextUtils.isEmpty(mPhoneView.getAccountText())) {
                mPhoneView.setAccountText(mLastLoginAccount);
                mPhone = mLastLoginAccount;
                requestNeedVerifyCode();
            }
            if (mLoginPhoneHistoryList == null || mLoginPhoneHistoryList.isEmpty()) {
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
            } else {
                mPhoneView.setChooseAccountLayoutVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after the activity is finishing or for canceled tasks are dropped.
        if (mActivity == null || mActivity.isFinishing() ||
                task.isCanceled())
            return;
        switch (task.getId()) {
            case TASK_ID_NEEDVERIFY:
                // On a failed need-verify reply the flags and layout are left unchanged; a null
                // model still refreshes the layout with the existing flags.
                if (result.isSuccess()) {
                    NeedVerifyCodeModel resultData = (NeedVerifyCodeModel) result.getData();
                    if (resultData != null) {
                        isNeedVerifyCode = resultData.isNeedVerifyCode();
                        isSlideVerifycode = resultData.isUseSlideVerifycode();
                    }
                    refreshFkLayout();
                }
                break;
            case TASK_ID_SENDPHONEVERIFYCODE:
                // Hides the loading view shown by toLogin before branching on success.
                mActivity.hideLoadingView();
                if (result.isSuccess()) {
                    Intent intent = new Intent(mActivity, LoginSecondActivity.class);

                    intent.putExtra("phone", mPhone);
                    // Captcha data is added only for the kind that was required, matching what
                    // toLogin sent.
                    if (isNeedVerifyCode) {
                        if (isSlideVerifycode) {
                            intent.putExtra("isSlideVerifycode", true);
                            intent.putExtra("SlideVerifycode", mSliderCode);
                        } else {
                            intent.putExtra("isPicVfyCodeView", true);
                            intent.putExtra("PicVfyCodeView", mPicVfyCodeView.getCurrentEditString());
                            intent.putExtra("uuid", mPicVfyCodeView.getUuid());
                        }
                    }

                    mActivity.startActivityForResult(intent, 100);
                } else {
                    // The failure model may be null, which the handler treats as a network error.
                    dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the captcha view, re-queries captcha need, then maps the result code to a toast
     * message, keeping the server's msg where no branch replaces it.
     */
    private void dealPhoneVerifyCodeLoginFail(VerifyCodeModel response) {
        String errorMsg, resultCode;

        // refreshFkLayout uses the current flags right away; the new need-verify reply arrives
        // later through onResult.
        refreshFkLayout();
        requestNeedVerifyCode();

        // A null model means no parsed reply, so the generic network error is shown.
        if (response == null) {
            mActivity.displayToast(R.string.login_network_error);
            return;
        }
        resultCode = response.getCode();
        errorMsg = response.getMsg();
        // The captcha-related codes override the server message only when a captcha was in use;
        // otherwise getMsg() is kept and may be empty.
        if ("SLR_ERR_0002".equals(resultCode)) {
            if (isNeedVerifyCode) {
                if (!isSlideVerifycode) {
                    errorMsg = mActivity.getString(R.string.login_act_phone_get_verify_code_error2);
                } else {
                    errorMsg = mActivity.getString(R.string.login_act_phone_get_verify_code_error3);
                }
            }
        } else if ("SLR_ERR_0003".equals(resultCode)) {
            if (isNeedVerifyCode) {
                if (!isSlideVerifycode) {
                    mPicVfyCodeView.refreshCheckImg();
                    errorMsg = mActivity.getString(R.string.login_get_voice_verify_code_pic_code_error);
                } else {
                    mSlidingLayout.refreshToInitStatus();
                    mSliderCode = "";
                    errorMsg = mActivity.getString(R.string.login_get_voice_verify_code_siller_code_error);
                }
            }
        } else if ("SLR_ERR_0004".equals(resultCode)) {
            // Codes from here on set a fixed message whatever the captcha state.
            errorMsg = "短信验证码错误或已失效，请重新输入";

        } else if ("SLR_ERR_0010".equals(resultCode)) {
            errorMsg = mActivity.getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("SLR_ERR_0011".equals(resultCode)) {
            SuningLog.i("操作过于频繁，请您稍后再试");
            errorMsg = "操作过于频繁，请您稍后再试";
        } else if ("SLR_ERR_0012".equals(resultCode)) {
            errorMsg = "您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("SLR_ERR_0013".equals(resultCode)) {
            errorMsg = mActivity.getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("SLR_ERR_9999".equals(resultCode)) {
            errorMsg = mActivity.getString(R.string.login_get_voice_verify_code_failed);
        } else {
            // Any code not listed falls back to the network-error text.
            errorMsg = mActivity.getString(R.string.login_network_error);
        }

        // An empty message, e.g. a server msg left empty under the captcha codes, shows no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            mActivity.displayToast(errorMsg);
        }
    }

    /**
     * Sets the account field text directly.
     */
    public void setAccount(String account) {
        mPhoneView.getActvAccount().setText(account);
    }
}
