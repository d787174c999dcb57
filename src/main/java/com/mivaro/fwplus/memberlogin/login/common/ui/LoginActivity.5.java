package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.MyMail;
import com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {

    private static final String[] mailArray = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com"};
    private SuningDBHelper databaseHelper;
    private String mAccount;
    private String mPhone;
    private String mAccountSliderCode;
    private String mPhoneSliderCode;
    private String mCheckCode;
    private String mLastLoginAccount;
    private CustomPicVerifyCodeViewB mAccountPicVerifyCodeView;
    private PicVerfifyCodeView mAccountPicVfyCodeView;
    private CustomAccountViewB mAccountView;
    private CustomPicVerifyCodeViewB mPhonePicVerifyCodeView;
    private PicVerfifyCodeView mPhonePicVfyCodeView;
    private CustomAccountViewB mPhoneView;
    private MailAdapterB mailAdapter;
    private MailAdapterB phoneAdapter;
    private boolean mHasHistory;
    private boolean isAccountUseIarVertifycode;
    private boolean isPhoneUseSlideVerifycode;
    private boolean isAccountMailSetup;
    private boolean isPhoneMailSetup;
    private boolean isAccountNeedVerifyCode;
    private boolean isPhoneNeedVerifyCode;
    private boolean isAccoutEdited;
    private boolean isPasswordEdited;
    private boolean isVerifyEdited;
    private boolean isPicVerifyEdited;
    private boolean isPhoneVerifyEdited;
    private boolean isPhoneEdited;
    private boolean showWXLogin;
    private boolean showQQLogin;
    private boolean showYFBLogin;
    private boolean showZFBLogin;
    private boolean mHasUnionLogin;
    private boolean isAccountPasswordLogin;
    private Handler authHandler;
    private LinearLayout mUnionLoginLayout;
    private Button mLogonBtn;
    private View.OnClickListener unionLogonListener;

    private void initData() {
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(getString(R.string.login_upomp_bypay_loginactivity_userlogin));
        }

        mailAdapter = new MailAdapterB(this);
        mAccountView.getActvAccount().setAdapter(mailAdapter);
        // Suggestions open after one typed character.
        mAccountView.getActvAccount().setThreshold(1);
        mAccountPicVfyCodeView = new PicVerfifyCodeView(this, mAccountPicVerifyCodeView.getIvPicCheckCode(), mAccountPicVerifyCodeView.getEtPicCheckCode());
        mAccountPicVfyCodeView.setSceneId("logonImg");

        phoneAdapter = new MailAdapterB(this);
        mPhoneView.getActvAccount().setAdapter(phoneAdapter);
        mPhoneView.getActvAccount().setThreshold(1);
        mPhonePicVfyCodeView = new PicVerfifyCodeView(this, mPhonePicVerifyCodeView.getIvPicCheckCode(), mPhonePicVerifyCodeView.getEtPicCheckCode());
        mPhonePicVfyCodeView.setSceneId("logonImg");

        // The phone image-code view takes the account view's uuid, so both views carry one uuid
        // for the image code.
        mPhonePicVfyCodeView.setUuid(mAccountPicVfyCodeView.getUuid());

        // Stays disabled until updateLogonBtnState finds the inputs complete.
        mLogonBtn.setEnabled(false);

        CUtils.clearSp();
        getUserService().setShouldStatistics(true);
    }


    /**
     * Checks run in this order: network, then phone format, then check-code length, then the
     * verification mode. The keyboard is hidden only once the network is available.
     */
    private void checkVerifyCodeLogin() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (!isNetworkAvailable()) {
            showNetworkErrorToast();
        } else {
            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Exactly 11 digits starting with 1. "12345678901" passes; "1234567890" (10 digits)
            // and "22345678901" fail.
            String PHONE_NO = "^1\\d{10}$";
            Pattern pMobile = Pattern.compile(PHONE_NO);
            Matcher matcher = pMobile.matcher(mPhone);

            if (TextUtils.isEmpty(mPhone)) {
                CUtils.showToast(this, R.string.login_please_enter_email_or_tel);
            } else if (!matcher.matches()) {
                CUtils.showToast(this, R.string.login_register_right_phone_number);
            } else if (TextUtils.isEmpty(mCheckCode) || mCheckCode.length() < 4) {
                CUtils.showToast(this, R.string.login_pls_input_correct_code);
            } else {

                // 如果登录成功，保存该次登陆的手机或者邮箱到偏好
                getUserService().saveLogonAccount(mPhone);

                // 手机登陆
                if (isPhoneNeedVerifyCode) {
                    if (!isPhoneUseSlideVerifycode) {
                        if (mPhonePicVfyCodeView.checkImgCode()) {
                            // The request is sent only when checkImgCode returns true; otherwise
                            // nothing is sent from here.
                            sendVerifyCodeLoginRequest(mPhone, mPhonePicVfyCodeView.getUuid(), mPhonePicVfyCodeView.getPicCode(), "", mCheckCode);
                        }
                    } else {
                        if (TextUtils.isEmpty(mPhoneSliderCode)) {
                            CUtils.showToast(this, R.string.login_act_login_slide_to_right);

                        } else {
                            // With slider verification, the uuid slot carries the literal
                            // "sillerVerifyCode" and the slider token goes in the fourth argument.
                            // The image-code argument stays empty.
                            sendVerifyCodeLoginRequest(mPhone, "sillerVerifyCode", "", mPhoneSliderCode, mCheckCode);
                        }
                    }
                } else {
                    sendVerifyCodeLoginRequest(mPhone, "", "", "", mCheckCode);
                }
            }
        }
    }

    private void requestNeedVerifyCode() {
        if (isAccountPasswordLogin) {
            mAccount = mHasHistory ? mLastLoginAccount : mAccountView.getAccountText();
            if (!TextUtils.isEmpty(mAccount)) {
            }
        } else {
            // A history account replaces the typed text only when it is a legal phone number;
            // otherwise the typed phone text is used.
            mPhone = mHasHistory ? (isLegalPhone(mLastLoginAccount) ? mLastLoginAccount : mPhoneView.getAccountText()) : mPhoneView.getAccountText();
            if (!TextUtils.isEmpty(mPhone)) {
                // Only the phone branch starts a NeedVerifyCodeTask, and only for a non-empty
                // number.
                NeedVerifyCodeTask needVerifyCodeTask = new NeedVerifyCodeTask(mPhone);
                StatsUtils.setPageName(needVerifyCodeTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
                // Id 101 marks this result for the shared onResult callback; the union-login task
                // uses 102.
                needVerifyCodeTask.setId(101);
                needVerifyCodeTask.setOnResultListener(this);
                needVerifyCodeTask.execute();
            }
        }
    }

    /**
     * Account mode enables login when an account is typed or history exists, a password is typed,
     * and one of these holds: no verify code needed, a verify code typed, a slider token present,
     * or isAccountUseIarVertifycode set. Phone mode needs a phone or history plus a typed phone
     * code, and one of: no verify code needed, an image code typed, or a slider token present.
     */
    private void updateLogonBtnState() {
        if (isAccountPasswordLogin) {// 帐号密码登录
            // The third clause reduces to a slider token being present or
            // isAccountUseIarVertifycode being true.
            if (((isAccoutEdited || mHasHistory) && isPasswordEdited && !isAccountNeedVerifyCode)
                    || ((isAccoutEdited || mHasHistory) && isPasswordEdited && isVerifyEdited)
                    || ((isAccoutEdited || mHasHistory) && isPasswordEdited && (!TextUtils.isEmpty(mAccountSliderCode) || (TextUtils.isEmpty(mAccountSliderCode) && isAccountUseIarVertifycode)))) {
                mLogonBtn.setEnabled(true);
            } else {
                mLogonBtn.setEnabled(false);
            }
        } else {// 手机号登录
            if (((isPhoneEdited || mHasHistory) && !isPhoneNeedVerifyCode && isPhoneVerifyEdited)
                    || ((isPhoneEdited || mHasHistory) && isPicVerifyEdited && isPhoneVerifyEdited)
                    || ((isPhoneEdited || mHasHistory) && !TextUtils.isEmpty(mPhoneSliderCode) && isPhoneVerifyEdited)) {
                mLogonBtn.setEnabled(true);
            } else {
                mLogonBtn.setEnabled(false);
            }
        }
    }

    /**
     * 账号登录，匹配登录历史，并补全邮箱后缀
     */
    private void dealMailAndLoginHistory() {
        mailAdapter.getmList().clear();
        String input = mAccountView.getAccountText();
        // Empty input still shows the dropdown, now with the cleared list.
        if (input.length() < 1) {
            mailAdapter.notifyDataSetChanged();
            mAccountView.getActvAccount().setDropDownAnchor(R.id.login_account);
            mAccountView.getActvAccount().setDropDownVerticalOffset(1);
            mAccountView.getActvAccount().showDropDown();
        } else {
            // matches() tests the whole input: a word character or hyphen first, then only word
            // characters, '.', '@' or '-'. Any other input produces no suggestions.
            Pattern p = Pattern.compile("[\\w-][\\w.@-]*$", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(input);
            if (m.matches()) {
                List<LoginHistory> loginHistoryList = new LoginHistoryDao(databaseHelper).getContainsInputLoginHistory(input);
                int listSize = 0;
                if (loginHistoryList != null && !loginHistoryList.isEmpty()) {
                    listSize = loginHistoryList.size();
                }
                int i;
                // 匹配登录历史
                for (i = 0; i < listSize; i++) {
                    mailAdapter.getmList().add(loginHistoryList.get(i).getUsername());
                }
                // split("\\@") drops trailing empty strings. "abc@" gives ["abc"] (size 1, so the
                // five common suffixes are appended). "abc@16" gives ["abc", "16"] (size 2, prefix
                // match). "a@b@c" gives size 3 and no suffix suggestions.
                if (input.length() > 1 && input.contains("@") && !input.contains("@@")) {
                    String[] arr = input.split("\\@");
                    int size = arr.length;
                    if (size < 2) {
                        // 只输入了"@"，补全常用邮箱后缀
                        for (i = 0; i < 5; i++) {
                            String mailStr = arr[0] + "@" + mailArray[i];
                            // Skips a suffix whose full address is already listed as a history
                            // username string.
                            if (!mailAdapter.getmList().contains(mailStr) && size == 1) {
                                mailAdapter.getmList().add(new MyMail(input + mailArray[i]));
                            }
                        }
                    } else if (size == 2) {
                        // 按"@"后已输入的部分匹配邮箱后缀
                        for (i = 0; i < 19; i++) {
                            String mailStr = arr[0] + "@" + allMailArray[i];
                            if (!mailAdapter.getmList().contains(mailStr) && allMailArray[i].startsWith(arr[1])
                                    && !allMailArray[i].equals(arr[1])) {
                                mailAdapter.getmList().add(new MyMail(mailStr));
                            }
                        }
                    }
                } else if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    mAccountView.getActvAccount().dismissDropDown();
                }

                // The dropdown is refreshed and shown only when isAccountMailSetup is true.
                if (isAccountMailSetup) {
                    mailAdapter.notifyDataSetChanged();
                    mAccountView.getActvAccount().setDropDownAnchor(R.id.login_account);
                    mAccountView.getActvAccount().setDropDownVerticalOffset(1);
                    mAccountView.getActvAccount().showDropDown();
                }
            }
        }
    }

    /**
     * 手机登录，匹配登录账号，提示账号
     */
    private void dealPhoneLoginHistory() {
        phoneAdapter.getmList().clear();
        String input = mPhoneView.getAccountText();
        int i;
        if (input.length() < 1) {
            phoneAdapter.notifyDataSetChanged();
            mPhoneView.getActvAccount().setDropDownAnchor(R.id.login_phone);
            mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
            mPhoneView.getActvAccount().showDropDown();
        } else {
            // Digits only. The empty case is handled above, and any other character gives no
            // suggestions.
            String regex = "^[0-9]*$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            if (m.matches()) {
                List<LoginPhoneHistory> loginHistoryList = new LoginPhoneHistoryDao(databaseHelper).getContainsInputLoginHistory(input);
                int listSize = 0;

                if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    mPhoneView.getActvAccount().dismissDropDown();
                } else {
                    listSize = loginHistoryList.size();
                }
                // 匹配登录历史
                for (i = 0; i < listSize; i++) {
                    if (loginHistoryList != null) {
                        LoginPhoneHistory loginPhoneHistory = loginHistoryList.get(i);
                        if (loginPhoneHistory != null) {
                            phoneAdapter.getmList().add(loginPhoneHistory
                                    .getUsername());
                        }
                    }
                }

                if (isPhoneMailSetup == true) {
                    phoneAdapter.notifyDataSetChanged();
                    mPhoneView.getActvAccount().setDropDownAnchor(R.id.login_phone);
                    mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
                    mPhoneView.getActvAccount().showDropDown();
                }
            }
        }
    }

    private void initUnionLogonView() {
        getSwitchValue();
        // These arrays and showOrHideIcons are parallel: index i describes one entry. lastState
        // "1" to "3" maps to index 0 to 2 via i + 1.
        int[] itemIcon = new int[]{R.drawable.iv_wechat, R.drawable.iv_qq, R.drawable.iv_zhifubao, R.drawable.iv_yifubao, R.drawable.iv_mendian_new};
        int[] itemTitle = new int[]{R.string.login_union_logon_wechat, R.string.login_union_logon_qq, R.string.login_union_logon_zfb, R.string.login_union_logon_yfb, R.string.login_union_logon_mendianka};
        int[] contentDes = new int[]{R.string.login_b_des_wx, R.string.login_b_des_qq, R.string.login_b_des_zfb, R.string.login_b_des_yfb, R.string.login_b_des_mdk};

        boolean[] showOrHideIcons = new boolean[]{false, false, false, false, false};
        // Only the first three entries depend on installed packages; their switches and login type
        // 2 can still hide them.
        boolean[] appInstalled = CUtils.isAppInstalled(this, new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone"});
        showOrHideIcons[0] = appInstalled[0];
        showOrHideIcons[1] = appInstalled[1];
        showOrHideIcons[2] = appInstalled[2];

        if (!showWXLogin) {
            showOrHideIcons[0] = false;
        }

        if (!showQQLogin) {
            showOrHideIcons[1] = false;
        }

        if (!showZFBLogin) {
            showOrHideIcons[2] = false;
        }

        // Login type 2 hides the three app-based entries, whatever the switches or installs say.
        if (LoginApplication.getInstance().getLoginType() == 2) {
            showOrHideIcons[0] = false;
            showOrHideIcons[1] = false;
            showOrHideIcons[2] = false;
        }

        int itemsize = 0;

        // Index 3 depends only on its switch and stays visible even with login type 2.
        if (showYFBLogin) {
            showOrHideIcons[3] = true;
        }

        for (boolean isShowed : showOrHideIcons) {
            if (isShowed) {
                itemsize++;
            }
        }

        if (itemsize == 0) {
            mUnionLoginLayout.setVisibility(View.GONE);
        } else {
            mUnionLoginLayout.setVisibility(View.VISIBLE);
            LinearLayout unionLogonContainer = (LinearLayout) findViewById(R.id.ll_union_logon);
            // The weight sum equals the number of visible items, and each added item has weight 1
            // with zero width. So three visible items each take a third of the row.
            unionLogonContainer.setWeightSum(itemsize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER;

            String lastState = SuningSP.getInstance().getPreferencesVal("LOGIN_B_LAST_STATE", "");
            if (!TextUtils.isEmpty(lastState)) {
                // Reports a failure when the remembered entry ("1" to "3") is now hidden; any
                // other non-empty state counts as success.
                if (("1".equals(lastState) && !showOrHideIcons[0]) || ("2".equals(lastState) && !showOrHideIcons[1]) || ("3".equals(lastState) && !showOrHideIcons[2])) {
                    BPSUtils.fail(this.getClass().getName(), R.string.myebuy_new_bps_loginb_lastlogin, R.string.myebuy_new_bps_loginb_lastlogin_errcode, R.string.myebuy_new_bps_loginb_lastlogin_errmes);
                } else {
                    BPSUtils.success(this.getClass().getName(), R.string.myebuy_new_bps_loginb_lastlogin);
                }

                // Set for any non-empty saved state, whether or not its entry is visible.
                mHasUnionLogin = true;
            }

            for (int i = 0; i < itemIcon.length; i++) {
                // Inflated without a parent; its layout params come from addView below.
                LinearLayout unionLogonItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.login_item_logon_unionlogon_b, null);
                ImageView ivLast = (ImageView) unionLogonItem.findViewById(R.id.iv_last_login);
                ImageView iconIV = (ImageView) unionLogonItem.findViewById(R.id.union_logon_icon_iv);
                TextView titleTV = (TextView) unionLogonItem.findViewById(R.id.union_logon_title_tv);

                titleTV.setTextSize(12);
                titleTV.setTextColor(getResources().getColor(R.color.pub_color_eighteen));

                if (Integer.toString((i + 1)).equals(lastState)) {
                }

                ivLast.setVisibility(View.INVISIBLE);

                if (showOrHideIcons[i]) {
                    iconIV.setImageResource(itemIcon[i]);
                    titleTV.setText(getString(itemTitle[i]));
                    // Every item shares unionLogonListener; the tag holds the entry's title
                    // resource id.
                    unionLogonItem.setTag(itemTitle[i]);
                    unionLogonItem.setContentDescription(getString(contentDes[i]));
                    unionLogonItem.setOnClickListener(unionLogonListener);
                    unionLogonContainer.addView(unionLogonItem, params);
                }

            }

        }
    }

    /**
     * Only the exact value "1" turns an entry on. When a switch is absent, weixinLogin and QQLogin
     * default to on, and eppLogin and NewAliPayLogin default to off.
     */
    private void getSwitchValue() {
        String wxSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("weixinLogin", "1");

        String qqSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("QQLogin", "1");

        String yfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("eppLogin", "0");

        String zfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("NewAliPayLogin", "0");

        showWXLogin = "1".equals(wxSwitch);

        showQQLogin = "1".equals(qqSwitch);

        showYFBLogin = "1".equals(yfbSwitch);

        showZFBLogin = "1".equals(zfbSwitch);
    }

    /**
     * 转到第三方登录
     */
    private void go2UnionLogon(Object response) {
        try {
            // optString returns "" when "access_token" is absent. A response that is not a
            // JSONObject throws and is only logged, and no task is started.
            String code = ((JSONObject) response).optString("access_token");
            UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppQQProvider");
            StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            // Id 102 separates this result from the verify-code check (101) in onResult.
            unionLoginTask.setId(102);
            unionLoginTask.setOnResultListener(this);
            unionLoginTask.execute();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    private void memberCardLogin() {
        StatisticsTools.setClickEvent("8970108");
        StatisticsTools.setSPMClick("kg1H5", "1", "8", null, null);
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    /**
     * 微信登录响应
     */
    private void wxLoginClicked() {
        StatisticsTools.setClickEvent("8970105");
        StatisticsTools.setSPMClick("kg1H5", "1", "5", null, null);

        LoginApplication.getInstance().setAuthHandler(authHandler);
        showLoadingView();
    }

    // qq登陆
    private void qqLoginClicked() {
    }

    private void yfbLoginClicked() {
        // Defaults to "0", so without the switch the web flow is used.
        String isPullEpp = SwitchManager.getInstance(this).getSwitchValue("pullEPP", "0");
        if ("1".equals(isPullEpp)) {
            String className = checkEpaAvaliable();
            if (TextUtils.isEmpty(className)) {
                // 跳转到WEB
                toEppForWap();
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.mivaro.mobile.epa", className);
                intent.putExtra("source", "cn_02");
                intent.putExtra("client_id", "suning_01");
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_ALL);
                // Starts only if some activity resolves the explicit intent. Otherwise nothing is
                // launched, and there is no fallback to the web flow.
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            toEppForWap();
        }

    }

    private void toEppForWap() {
        // redirect_uri is already percent-encoded (%2F, %3F, %3D, %26), so its inner query keys
        // stay inside that one parameter instead of becoming top-level parameters of the authorize
        // URL.
        String url = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri="
                + SuningUrl.PASSPORT_SUNING_COM + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap"
                + "&state=state&theme=wap";
        // Without a web view class nothing is launched. Results come back under request code 6.
        if (null != LoginApplication.getInstance().getWebViewClass()) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginApplication.getInstance()
                    .getWebViewClass());
            intent.putExtra("background", url);
            startActivityForResult(intent, 6);
        }
    }

}
