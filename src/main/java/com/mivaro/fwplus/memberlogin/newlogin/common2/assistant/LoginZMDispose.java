/*
 * Runs the account-and-password login mode whose account field suggests mail suffixes as the user
 * types. The constructor wires listeners onto the account and password views, and those callbacks
 * drive everything else. Typing builds suggestions from local login history and suffix tables, and
 * a popup lists stored accounts. When the account field loses focus or a stored account is picked,
 * a task asks whether a verification step is needed, and onResult stores the answer in inherited
 * flags that refreshFkLayout turns into the IAR, slider or image view. toLogin validates the
 * input, builds a request with an RSA-encrypted password, attaches the proof for the chosen mode
 * and sends it; onLoginResult saves history on success and opens the next screen.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.assistant;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.login.LoginPresenter;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.MyMail;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.fwplus.memberlogin.login.common.task.GetIarVerifyCodeTicketTask;
import com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeNewTask;
import com.mivaro.fwplus.memberlogin.login.common.ui.MailAdapterB;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.memberservice.MemberService;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.Risk;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common2.adapter.HideNewArrayAdapter;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomAccountView;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomPasswordView;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Discription: 登录处理:自动填充邮箱方式
 */

public class LoginZMDispose extends LoginBaseDispose implements SuningNetTask.OnResultListener {
    /**
     * Ids set on each net task so onResult can tell the IAR ticket reply from the verify-code
     * reply, since both tasks report to this same listener.
     */
    private static final int TASK_ID_GETIAR_TICKET = 110;
    private static final int TASK_ID_NEW_NEEDVERIFY = 109;
    /**
     * Five suffixes offered when the input ends right after "@"; dealMailAndLoginHistory indexes
     * this array with a fixed bound of 5, so its length must stay 5.
     */
    private static final String[] mailArray = {"qq.com", "163.com", "126.com", "sina.com",
            "sohu.com"};
    /**
     * 输入含后缀时用于匹配的所有邮箱后缀
     */
    private static final String[] allMailArray = {"qq.com", "163.com", "126.com", "sohu.com", "sina.com", "hotmail.com",
            "foxmail.com", "139.com", "189.cn", "tom.com", "hotmail.com.cn", "sina.cn", "vip.qq.com",
            "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net", "netease.com"};
    /**
     * Lower bound checked in beforeLoginCheckOk; the upper bound of 20 is written inline there.
     */
    private final int pwdMinLen = 6;// 密码长度
    private LoginPresenter mLoginPresenter;

    /**
     * Backing list handed to the history popup adapter; refreshAccountPopWindow refills this same
     * instance rather than replacing it, so notifyDataSetChanged on that adapter sees the new
     * names.
     */
    private List<String> mLoginIdList;
    /**
     * 登陆历史信息接口
     */
    private List<LoginHistory> mLoginHistoryList;

    private View mAccountViewLine;
    private View phoneVerifycodeLine;
    /**
     * 字母数字账号输入区域
     */
    public CustomAccountView mAccountView;
    /**
     * 密码输入区域
     */
    private CustomPasswordView mPasswordView;
    /**
     * 弹出的历史用户信息
     */
    private PopupWindow mPWAccountChoose;
    /**
     * Created once in initAccountPopWindowView over mLoginIdList; later refreshes only notify it.
     */
    private HideNewArrayAdapter<String> mAccountChooseAdapter;

    /**
     * adapter
     */
    private MailAdapterB mailAdapter;
    /**
     * 邮件事件控制
     */
    private boolean isAccountMailSetup = false;
    /**
     * True until the first layout callback builds the popup, after which later layout callbacks
     * only refresh it.
     */
    private boolean isAccountShowPop = true;
    /**
     * Set while an IAR ticket request is in flight so initIarVertify does not start a second one;
     * cleared when that task's result arrives.
     */
    private volatile boolean isIarRunning;
    /**
     * Ticket from the IAR ticket task; while it is empty showIarDialog falls back to the common
     * verify code.
     */
    private String mIarTicket;
    /**
     * Plain password kept from the latest text change or pre-login read, and encrypted in
     * createRequestModel.
     */
    private String mPassword;

    /**
     * Takes the views the activity already inflated; the base constructor receives the picture and
     * slider views that refreshFkLayout later shows or hides.
     */
    public LoginZMDispose(LoginNewActivity activity, CustomAccountView accountView, CustomPasswordView passwordView,
                          View accountViewLine, View phoneVerifycodeLine, CustomNewPicVerifyCodeView picVerifyCodeView, SlidingButtonLayout slidingButtonLayout, OnShowPassWrongDialogListener onShowPassWrongDialogListener) {
        super(activity, picVerifyCodeView, slidingButtonLayout, true);

        mAccountViewLine = accountViewLine;
        this.phoneVerifycodeLine = phoneVerifycodeLine;
        setOnShowPassWrongDialogListener(onShowPassWrongDialogListener);
        mAccountView = accountView;
        mPasswordView = passwordView;

        // The mail adapter feeds the account field's own autocomplete drop-down, and a threshold
        // of 1 lets that drop-down react from the first character.
        mailAdapter = new MailAdapterB(mActivity);
        mAccountView.setAccountViewUi(1);
        mAccountView.getActvAccount().setAdapter(mailAdapter);
        mAccountView.getActvAccount().setThreshold(1);

        // Both listener fields are instance initializers, which run before this constructor body,
        // so they are already built when registered here.
        mAccountView.setLoginAccountListener(mAccountListener);
        passwordView.setLoginPasswordListener(mPasswordListener);
        initChooseAccount();
    }

    /**
     * 创建登陆历史信息查看下拉框
     */
    private void initAccountPopWindow(List<LoginHistory> loginHistoryList, int pwWidth, int pwHeight, final ImageView imageView) {
        // Builds the content view (which also fills mLoginIdList) before wrapping it in a
        // focusable popup that closes on an outside touch.
        View pwAccountChooseView = initAccountPopWindowView(loginHistoryList);

        mPWAccountChoose = new PopupWindow(pwAccountChooseView, pwWidth, pwHeight);
        mPWAccountChoose.setTouchable(true);
        mPWAccountChoose.setFocusable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        mPWAccountChoose.setBackgroundDrawable(new BitmapDrawable());
        mPWAccountChoose.setOutsideTouchable(true);
        mPWAccountChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal, the arrow is reset to point down and focus goes back to the
                // account field, unless the password field already holds focus.
                imageView.setImageResource(R.drawable.login_triangle_down_bg);
                if (!mPasswordView.isPasswordFocus()) {
                    mAccountView.getActvAccount().requestFocus();
                }
            }
        });
    }

    /**
     * 初始化历史账户pop
     */
    private View initAccountPopWindowView(List<LoginHistory> loginHistoryList) {
        View pwAccountChooseView = LayoutInflater.from(mActivity).inflate(
                R.layout.login_view_accountchoose_new, null);

        // Focusable in touch mode so the view can receive the key events handled below.
        pwAccountChooseView.setFocusableInTouchMode(true);
        pwAccountChooseView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            mPWAccountChoose.dismiss();
                            break;
                    }
                }
                // Returns true for every key, so the popup consumes all keys; only the down action
                // of back or menu closes it.
                return true;
            }
        });
        // Fills mLoginIdList first, because the adapter created next is built over that list.
        refreshAccountPopWindow(loginHistoryList);
        ListView lvLoginHistory = (ListView) pwAccountChooseView.findViewById(R.id.lv_loginhistory);
        mAccountChooseAdapter = new HideNewArrayAdapter<String>(
                mActivity, R.layout.login_view_accountchoose_item_new, android.R.id.text1,
                mLoginIdList);
        lvLoginHistory.setAdapter(mAccountChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a stored account clears the password, moves focus to it and runs the
                // verify-code check for the new account, so the captcha mode matches that account.
                mAccountView.setAccountText(mLoginIdList.get(position));
                mAccountView.getActvAccount().clearFocus();
                mPasswordView.setPasswordText("");
                mPasswordView.requestPasswordFocus();
                mPWAccountChoose.dismiss();
                requestNeedVerifyCode();
            }
        });
        TextView tv = (TextView) pwAccountChooseView.findViewById(R.id.history_clear);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除pop内容
                LoginHistoryDao loginDao = new LoginHistoryDao(databaseHelper);
                // Deletes every stored history row and empties the in-memory list as well, so a
                // later refresh of the popup does not show the deleted names again.
                loginDao.deleteAllHistoryUser();
                mLoginHistoryList.clear();
                mPWAccountChoose.dismiss();
                // With no history left, the choose arrow is hidden and both fields are cleared.
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
                mAccountView.setAccountText("");
                mPasswordView.setPasswordText("");

                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl4");
            }
        });
        return pwAccountChooseView;
    }

    // 刷新下拉框数据
    private void refreshAccountPopWindow(List<LoginHistory> loginHistoryList) {
        // A null list is treated as empty, which leaves mLoginIdList empty; null entries are
        // skipped, so the name list can be shorter than the history list.
        int size = 0;
        if (loginHistoryList != null) {
            size = loginHistoryList.size();
        }
        if (mLoginIdList == null) {
            mLoginIdList = new ArrayList<String>();
        }
        mLoginIdList.clear();
        for (int i = 0; i < size; i++) {
            LoginHistory loginHistory = loginHistoryList.get(i);
            if (loginHistory != null) {
                mLoginIdList.add(loginHistory.getUsername());
            }
        }
    }

    /**
     * 请求是否需要输入验证码
     */
    @Override
    public void requestNeedVerifyCode() {
        // Reads the current account text; an empty account sends no request, so the verify flags
        // keep their previous values.
        mAccount = mAccountView.getAccountText();
        if (!TextUtils.isEmpty(mAccount)) {
            NeedVerifyCodeNewTask needVerifyCodeTask = new NeedVerifyCodeNewTask(mAccount);
            StatsUtils.setPageName(needVerifyCodeTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            // The reply comes back to onResult under TASK_ID_NEW_NEEDVERIFY, which stores the
            // three flags and calls refreshFkLayout.
            needVerifyCodeTask.setId(TASK_ID_NEW_NEEDVERIFY);
            needVerifyCodeTask.setOnResultListener(this);
            needVerifyCodeTask.execute();
        }
    }

    /**
     * 刷新验证码
     */
    @Override
    public void refreshFkLayout() {
        // Picks one mode by priority: IAR first, then slider, then picture; when no code is
        // needed, both the slider and picture views are hidden.
        if (isNeedVerifyCode) {
            if (isIarVertifycode) {
                // 准备IAR
                initIarVertify();
                mSlidingLayout.setVisibility(View.GONE);
                mPicVerifyCodeView.setVisibility(View.GONE);
            } else if (isSlideVerifycode) {
                mSlidingLayout.setVisibility(View.VISIBLE);
                // The slider is reset and mSliderCode cleared, so a proof from an earlier slide
                // cannot be sent with a new account.
                mSlidingLayout.refreshToInitStatus();
                mSliderCode = "";
                mPicVerifyCodeView.setVisibility(View.GONE);
            } else {
                mPicVerifyCodeView.setVisibility(View.VISIBLE);
                // Loads a fresh picture each time this mode is chosen.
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
     * 初始化登录，初始数据等
     */
    private void initChooseAccount() {
        // 所有历史用户
        mLoginHistoryList = new LoginHistoryDao(databaseHelper).getTop5LoginHistory();
        // 上次一登录用户
        mLastLoginAccount = MemberService.get().getUserService().getLogonAccount();
        // 如果上次一登录用户信息存在且为手机号，则设置手机号
        if (TextUtils.isEmpty(mLastLoginAccount)) {
            // The choose-account arrow shows only when stored history exists.
            if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                mAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
            }
        } else {
            // 有历史用户显示箭头
            if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                mAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
            }
            if (LoginNewUtil.getLoginType() == 1) {// 当前为自动填充邮箱型登录
                mAccountView.getActvAccount().setText(mLastLoginAccount);// 设置AutoCompleteTextView显示
                mAccount = mLastLoginAccount;
            }
            // Records whether the last account looks like a phone number; mAccountIsPhone and
            // mPhone are inherited fields.
            if (isLegalPhone(mLastLoginAccount)) {
                mAccountIsPhone = true;
                mPhone = mLastLoginAccount;
            } else {
                mAccountIsPhone = false;
            }
        }
    }

    /**
     * 账户输入框可输入也可选择历史账户，根据输入内容自动填充邮箱
     */
    private void dealMailAndLoginHistory() {
        // The suggestion list is rebuilt from scratch on every call.
        mailAdapter.getmList().clear();
        String input = mAccountView.getAccountText();
        // Empty input shows the drop-down with the list just cleared; UI exceptions from showing
        // it are ignored so typing never crashes the screen.
        if (input.length() < 1) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            try {
                mailAdapter.notifyDataSetChanged();
                mAccountView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_number);
                mAccountView.getActvAccount().setDropDownVerticalOffset(1);
                mAccountView.getActvAccount().showDropDown();
            } catch (Exception e) {
            }

        } else {
            // The input must start with a word character or hyphen and hold only word characters,
            // dots, @ and hyphens; for example "ab@16" matches, while "@ab" or "a b" produce no
            // new suggestions.
            Pattern p = Pattern.compile("[\\w-][\\w.@-]*$", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(input);
            if (m.matches()) {

                // 查询与输入项匹配成功的登录历史信息
                List<LoginHistory> loginHistoryList = new LoginHistoryDao(
                        databaseHelper).getContainsInputLoginHistory(input);
                int size = 0;
                if (loginHistoryList != null && !loginHistoryList.isEmpty()) {
                    size = loginHistoryList.size();
                }
                // 下拉列表加上匹配成功的登录历史信息
                for (int i = 0; i < size; i++) {
                    mailAdapter.getmList().add(loginHistoryList.get(i).getUsername());
                }

                // Suffix suggestions need at least two characters, an @, and no doubled @.
                if (input.length() > 1 && input.contains("@") && !input.contains("@@")) {
                    // split drops trailing empty strings, so "ab@" yields one part and "ab@16"
                    // yields two; three or more parts, as in "a@b@c", add no suffixes.
                    String[] arr = input.split("\\@");
                    int arrSize = arr.length;
                    if (arrSize < 2) {
                        // Input ending in @, e.g. "ab@", gets the five short suffixes appended
                        // directly, giving "ab@" plus each of them.
                        for (int i = 0; i < 5; i++) {
                            String mailStr = arr[0] + "@" + mailArray[i];
                            if (!mailAdapter.getmList().contains(mailStr)) {
                                mailAdapter.getmList().add(new MyMail(input + mailArray[i]));
                            }
                        }
                    } else if (arrSize == 2) {
                        for (int i = 0; i < allMailArray.length; i++) {
                            String mailStr = arr[0] + "@" + allMailArray[i];
                            if (!mailAdapter.getmList().contains(mailStr) && allMailArray[i].startsWith(arr[1])
                                    && !allMailArray[i].equals(arr[1])) {
                                mailAdapter.getmList().add(new MyMail(mailStr));
                            }
                        }
                    }
                } else {
                    // Without a usable @ and with no history match, any open drop-down is closed.
                    if ((loginHistoryList == null || loginHistoryList.isEmpty()) && mActivity != null && !mActivity.isFinishing()) {
                        try {
                            mAccountView.getActvAccount().dismissDropDown();
                        } catch (Exception e) {
                        }
                    }
                }

                // The drop-down is shown only after the account view's first global layout has set
                // isAccountMailSetup.
                if (isAccountMailSetup) {
                    mailAdapter.notifyDataSetChanged();
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mAccountView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_number);
                        mAccountView.getActvAccount().setDropDownVerticalOffset(1);
                        mAccountView.getActvAccount().showDropDown();
                    }
                }
            }
        }
    }

    /**
     * IAR验证码页面相关逻辑
     */
    private void initIarVertify() {
        // Starts at most one ticket request at a time, and none once a ticket is held; the reply
        // is stored by onResult under TASK_ID_GETIAR_TICKET.
        if (!isIarRunning && TextUtils.isEmpty(mIarTicket)) {
            GetIarVerifyCodeTicketTask getIarVerifyCodeTicketTask = new GetIarVerifyCodeTicketTask(mAccountView.getAccountText());
            StatsUtils.setPageName(getIarVerifyCodeTicketTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            getIarVerifyCodeTicketTask.setId(TASK_ID_GETIAR_TICKET);
            getIarVerifyCodeTicketTask.setOnResultListener(this);
            getIarVerifyCodeTicketTask.execute();
            isIarRunning = true;
        }
    }

    /**
     * IAR弹出DIALOG输入验证码
     */
    private void showIarDialog(final LoginRequestModel model) {
        // Without a ticket, the login is sent right away using the common verify code from the
        // base class, marked as the OTHER risk type.
        if (TextUtils.isEmpty(mIarTicket)) {// 取不到ticket，用原来方式
            model.setmRisk(new Risk(Risk.Type.OTHER, getCommonVerifyCode()));
            mActivity.showLoadingView();
            MemberService.get().getLoginService().login(model, this);
        } else {
            String environment = SuningUrl.ENVIRONMENT;
            // The captcha SDK takes this environment under a different name, so "prexg" is renamed
            // before init; other names pass through unchanged.
            if ("prexg".equals(environment)) {
                environment = "xgpre";
            }
            SnCaptchaApp.getInstance().init(mActivity,
                    mIarTicket,
                    0, 0, environment);

            SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {

                @Override
                public void snDialogSuccess() {

                }

                @Override
                public void snDialogReady() {

                }

                @Override
                public void snCancelDialog() {
                    // Cancelling only shows a toast; no login is sent and the loading view is not
                    // shown.
                    CUtils.showToast(mActivity, R.string.login_iar_cancle);
                }

                @Override
                public void snDialogOnError() {

                }

                @Override
                public void snDialogClose() {

                }

                @Override
                public void snGetDialogResult(String s) {
                    // An empty dialog result falls back to the common verify code; a non-empty one
                    // is sent as a puzzle proof.
                    if (TextUtils.isEmpty(s)) { // 降级方案，使用原来的验证码
                        model.setmRisk(new Risk(Risk.Type.OTHER, getCommonVerifyCode()));
                    } else {
                        model.setmRisk(new Risk(Risk.Type.PUZZLE, s));
                    }
                    // 提交登录请求
                    mActivity.showLoadingView();
                    // On the IAR path with a ticket, this callback is the only place the login
                    // request is sent; toLogin does not send it itself.
                    MemberService.get().getLoginService().login(model, LoginZMDispose.this);
                }
            });
        }
    }

    /**
     * 登录
     */
    @Override
    public void toLogin() {
        // Records the click and hides the keyboard before validation, so both happen even when the
        // checks fail.
        StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl10");
        CUtils.hideSoftKey(mActivity);
        if (beforeLoginCheckOk()) {
            LoginRequestModel model = createRequestModel();
            if (isNeedVerifyCode) {
                // Each branch attaches its own risk proof before sending: IAR hands off to
                // showIarDialog, the picture mode needs a passing checkImgCode, and the slider
                // needs a non-empty mSliderCode, or a toast is shown and nothing is sent.
                if (isIarVertifycode) {// IAR验证码兼容所有验证码方式
                    showIarDialog(model);
                } else if (!isSlideVerifycode) {// 图片验证码
                    if (mPicVfyCodeView.checkImgCode()) {
                        // The image proof carries the typed code and the uuid of the picture it
                        // was typed for.
                        model.setmRisk(new Risk(Risk.Type.IMAGE, mPicVfyCodeView.getPicCode(),
                                mPicVfyCodeView.getUuid()));
                        mActivity.showLoadingView();// 发起登录请求并显示进度对话框
                        MemberService.get().getLoginService().login(model, this);
                    }
                } else {// 滑动验证码
                    if (TextUtils.isEmpty(mSliderCode)) {
                        CUtils.showToast(mActivity, R.string.login_act_login_slide_to_right);
                    } else {
                        model.setmRisk(new Risk(Risk.Type.SLIDE, mSliderCode));
                        // 发起登录请求并显示进度对话框
                        mActivity.showLoadingView();
                        MemberService.get().getLoginService().login(model, this);
                    }
                }
            } else {
                // 发起登录请求并显示进度对话框
                mActivity.showLoadingView();
                // Without verification the request goes out with no risk set; every path that
                // sends passes this instance as the callback for onLoginResult.
                MemberService.get().getLoginService().login(model, this);
            }
        }
    }


    /**
     * 创建登陆请求Model
     *
     * @return {@link LoginRequestModel}
     */
    private LoginRequestModel createRequestModel() {
        LoginRequestModel model = new LoginRequestModel();
        // RSA公钥
        String lpeKey = "";
        // The public key depends on the environment: production uses the first embedded key, every
        // other environment the second, and the local environment then replaces it with
        // NetworkConstants.RSA_KEY.
        if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            lpeKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxF"
                    + "sOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
        } else {
            lpeKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4B"
                    + "NGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
        }
        if (SuningUrl.ENV_LOCAL.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            // the stand-in passport of the local environment has its own key pair
            lpeKey = NetworkConstants.RSA_KEY;
        }

        String encrypedPassport = "";
        try {
            // If encryption throws, the encrypted field is sent empty rather than stopping the
            // login.
            encrypedPassport = SNEncryptionUtil.encryptRSA(mPassword, lpeKey);
        } catch (Exception e) {
            encrypedPassport = "";
        }

        // The request carries both the plain and the RSA-encrypted password, plus the account, a
        // fixed version "1.0" and the location service.
        model.setmVersion("1.0").setLoginName(mAccount).setPassword(mPassword)
                .setEncrypedPassword(encrypedPassport)
                .setmLocation(LoginApplication.getInstance().getLocationService());


        DeviceInfoService deviceInfoService = LoginApplication.getInstance().getDeviceInfoService();
        // The app version is set only when the device info service is available.
        if (deviceInfoService != null) {
            model.setAppVersion(deviceInfoService.versionName);
        }

        return model;
    }

    /**
     * 此方法是在登录请求之前作的验证检查等
     *
     * @return true为信息正确
     */
    private boolean beforeLoginCheckOk() {
        boolean result = false;
        // Fails with a network toast when offline; otherwise it re-reads both fields, so the
        // checks use the current text and not stale listener values.
        if (!mActivity.isNetworkAvailable()) {
            mActivity.showNetworkErrorToast();
        } else {
            //普通模式
            mAccount = mAccountView.getAccountText();
            mPassword = mPasswordView.getPasswordText();
            if (TextUtils.isEmpty(mAccount)) {
                CUtils.showToast(mActivity, R.string.login_act_logon_no_username);
            } else if (TextUtils.isEmpty(mPassword) || mPassword.length() < pwdMinLen || mPassword.length() > 20) {
                CUtils.showToast(mActivity, R.string.login_act_logon_pwd_error_tip1);
            } else {
                result = true;
            }

        }
        return result;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results are ignored once the task is cancelled or the activity is finishing, so no view
        // is touched after the screen closes.
        if (mActivity == null || task.isCanceled()
                || mActivity.isFinishing()) {
            return;
        }
        switch (task.getId()) {
            case TASK_ID_NEW_NEEDVERIFY:// 是验证码task
                if (result.isSuccess()) {
                    NeedVerifyCodeNewModel needVerifyCode = (NeedVerifyCodeNewModel) result.getData();
                    if (needVerifyCode != null) {
                        // The three flags are stored before refreshFkLayout reads them; a failed
                        // or null reply leaves the previous flags in place.
                        isNeedVerifyCode = needVerifyCode.isNeedVerifyCode();
                        isIarVertifycode = needVerifyCode.isUseIarVertifycode();
                        isSlideVerifycode = needVerifyCode.isUseSlideVerifycode();
                        //是否需要显示验证码处理
                        refreshFkLayout();
                    }
                }
                break;
            case TASK_ID_GETIAR_TICKET:// iar ticket
                // The running flag is cleared on success or failure, but the ticket is stored only
                // on success, so a failed fetch can be retried by the next initIarVertify.
                isIarRunning = false;
                if (result.isSuccess()) {
                    mIarTicket = (String) result.getData();
                }
                break;
            default:
                break;
        }

    }


    // 登陆账户事件
    private CustomAccountView.LoginAccountListener mAccountListener = new CustomAccountView.LoginAccountListener() {

        @Override
        public void accountChoose() {
            // Uses mPWAccountChoose, which accountGlobalLayoutChoose creates, so the layout
            // callback must come first; a second tap while the popup is open does nothing here.
            if (!mPWAccountChoose.isShowing()) {
                mAccountView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                // The popup is shown 37dp to the right of the account view, which is half of the
                // 74dp taken off its width in accountGlobalLayoutChoose.
                mPWAccountChoose.showAsDropDown(mAccountView,
                        DimenUtils.dip2px(mActivity, 37),
                        0);
                //埋点
                StatistUtil.exposureClick("kkrp1", "zmdl", "nzmdl2");

                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl2");
                StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl4");
            }
        }

        @Override
        public void accountGlobalLayout() {
            // Marks that the account view has been laid out, which lets dealMailAndLoginHistory
            // show its drop-down.
            isAccountMailSetup = true;
        }

        @Override
        public void accountGlobalLayoutChoose() {
            if (isAccountShowPop) {
                // The first layout builds the popup at screen width minus 74dp; later layouts
                // reload mLoginIdList from mLoginHistoryList and update the existing popup.
                initAccountPopWindow(mLoginHistoryList,
                        mActivity.getScreenWidth() - DimenUtils.dip2px(mActivity, 74),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        mAccountView.getIvChooseAccount());
                isAccountShowPop = false;
            } else {
                refreshAccountPopWindow(mLoginHistoryList);
                mAccountChooseAdapter.notifyDataSetChanged();
                mPWAccountChoose.update();
            }
        }

        @Override
        public void accountAfterTextChanged(Editable s) {
            // The account and its phone flag are updated on every change, but suggestions are
            // built only while the field has focus.
            mAccount = mAccountView.getAccountText();
            mAccountIsPhone = isLegalPhone(mAccount);
            if (mAccountView.hasAccountFocus()) {
                dealMailAndLoginHistory();
            }
        }

        @Override
        public void accountOnFocusChange(boolean hasFocus) {
            if (!hasFocus) {
                // Leaving the account field runs the verify-code check, so the captcha mode is
                // known before the user taps login.
                requestNeedVerifyCode();
            }
            changeLine(hasFocus, mAccountViewLine);
        }
    };

    // 登陆密码事件
    private CustomPasswordView.LoginPasswordListener mPasswordListener = new CustomPasswordView.LoginPasswordListener() {

        @Override
        public void passwordAfterTextChanged(Editable s) {
            // Keeps mPassword current; beforeLoginCheckOk reads the field again anyway.
            mPassword = mPasswordView.getPasswordText();
        }

        @Override
        public void passworOnFocusChange(boolean hasFocus) {
            changeLine(hasFocus, phoneVerifycodeLine);
        }

        @Override
        public void passwordOnStateChanged(boolean isSelectLeft) {
            // The left state shows the password as plain text and the other state masks it; each
            // records the click and the exposure of the opposite option.
            if (isSelectLeft) {
                mPasswordView.getEtPassword().setTransformationMethod(
                        HideReturnsTransformationMethod.getInstance());

                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl7");
                StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl6");
            } else {
                mPasswordView.getEtPassword().setTransformationMethod(
                        PasswordTransformationMethod.getInstance());

                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl6");
                StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl7");
            }
            // Moves the cursor to the end of the password after the switch.
            mPasswordView.getEtPassword().setSelection(mPasswordView.getPasswordText().length());
        }
    };

    @Override
    public void onLoginResult(LoginResultModel loginResultModel) {
        // The base class handles the result first; this method then returns early if the activity
        // is gone.
        super.onLoginResult(loginResultModel);

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        /**
         * login success result
         */
        if (loginResultModel.isSuccess()) {
            //记录当前登录类型 1=自动填充邮箱模式
            LoginNewUtil.saveLoginType(1);
            // Saving the login type and the account on success is what lets initChooseAccount
            // prefill this account next time.
            saveLoginHistory();

            if (mLoginPresenter == null) {
                mLoginPresenter = new LoginPresenter();
            }

            // The login cookie is set before the presenter fetches user info for the account.
            NetworkUtils.getInstance().setLoginCookie();
            mLoginPresenter.loginSuccess(loginResultModel, mAccount)
                    .subscribe(new BaseModel<UserInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(UserInfo entity) {
                            super.onNext(entity);
                            mLoginPresenter.saveUserInfo(entity, mAccount);
                            // Once the user info is saved, an identity value of 0 opens the
                            // identity guide, any other value opens the main screen, and this
                            // activity is finished either way.
                            if (entity.getData().getSfbIdentity() == 0) { // 身份未绑定
                                mActivity.startActivity(new Intent(mActivity, IdentityGuideActivity.class));
                            } else {
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                mActivity.startActivity(intent);
                            }
                            mActivity.finish();
                        }
                    });

        } else {
            final String errorCode = loginResultModel.getErrorCode();
            // Only these three error codes clear the password field; other failures keep what the
            // user typed.
            if ("E4700440".equalsIgnoreCase(errorCode) ||
                    "E4700456".equalsIgnoreCase(errorCode) ||
                    "E4700A37".equalsIgnoreCase(errorCode)) { // 特定错误码时清空密码框
                if (mPasswordView != null) {
                    if (mPasswordView.getPasswordText().length() > 0) {
                        mPasswordView.setPasswordText("");
                    }
                }
            }
        }
    }

    /**
     * 保存登录历史到数据库
     */
    private void saveLoginHistory() {
        // Nothing is saved for an empty account; otherwise the row is created or updated with a
        // timestamp such as "2000-01-31 13:05:09".
        if (!TextUtils.isEmpty(mAccount)) {
            LoginHistoryDao loginDao = new LoginHistoryDao(databaseHelper);
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.setUsername(mAccount);
            String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            loginHistory.setDate(str);
            loginDao.createOrUpdateLoginHistory(loginHistory);
        }
    }

}
