package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles the outcome of union, account/password and phone logins. On success it records history
 * and which method was used; on failure it routes each failure type to a page, dialog or toast.
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {

    //公共
    private CustomAccountViewB mPhoneView;
    private VertifyCodeView mPhoneVerifyCodeView;
    private CustomPasswordViewB mPasswordView;
    private Handler authHandler;

    private String mAccount;
    private String mLastLogin;
    private SuningDBHelper databaseHelper;
    private String mPhone;

    private boolean mIsUnionLogin;//联合登录优先级高于本地的两种登录
    private boolean hasEnterSuccess;
    private boolean isSucessFromRegister;
    private boolean isAccountPasswordLogin;// 用户名登录
    private boolean isToRister;//注册成功后直接登录失败时关闭登录页面
    private String couponTicket;//注册送优惠券的ticket
    private String srsBack;//注册时传回的srs_back
    private String srs1;//注册时传回的srs1
    private String swLoginTab;//手机号登录切换开关
    private boolean isNoPassLogin;//无密登录

    private boolean isCmsSuccess;


    /**
     * 联合登录的失败回调
     * @param response
     */
    private void dealUnionLoginFail(UnionLogonModel response) {
        // A null response is treated as a network error.
        if (response == null) {
            showNetworkErrorToast();
            return;
        }

        // An account that needs binding goes to the phone-binding screen under request code 3,
        // instead of showing an error.
        if (response.isBinding()) {
            Intent i = new Intent(this, UnionLogonBindPhoneActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", response);
            i.putExtra("bundle", bundle);
            startActivityForResult(i, 3);
            return;
        }

        String errorCodestr = response.getErrorCode();
        String snapshotId = response.getSnapshotId();
        // "lockedBySelf" is matched case-sensitively here, while the other codes ignore case.
        if ("lockedBySelf".equals(errorCodestr)) {
            String secureUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/lockaccount/show_1.do" + "?ticket="+ snapshotId;
            displayLockedByselfDialog(secureUrl);
        } else if ("highRiskAccount".equalsIgnoreCase(errorCodestr) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) {
            String highRiskUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/highrisk/getinfo_1.do?ticket=";
            highRiskUrl += snapshotId;
            loadUrl(highRiskUrl);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCodestr)) {
            String logonProtectUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId;
            loadUrl(logonProtectUrl);
        }else if ("maliciousRegister".equalsIgnoreCase(errorCodestr)) {
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId;
            loadUrl(malicioursRegisterUrl);
        } else {
            String msg = escapePassportErrorCode(errorCodestr);
            // Codes with no mapped message show nothing.
            if (!TextUtils.isEmpty(msg)) {
                CUtils.showToast(this,msg);
            }
        }
    }

    @Override
    public void onLoginResult(boolean isSuccess, Bundle bundle) {
        hideLoadingView();
        if (isSuccess) {
            hideInputMethod(mPhoneVerifyCodeView);
            if(mIsUnionLogin) {//联合登录成功
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", mLastLogin);
                saveLastUnionShowName();
                // Union login records method "0", the same value as account/password login. It
                // also clears the last account, so no account is prefilled next time.
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "0");
                getUserService().clearLastLogonAccount(); // 三方登录将上次登录账号置空
            } else {
                if(isAccountPasswordLogin) { // 本地登录
                    successAccountLoginBps();
                    saveLoginHistory();
                    getUserService().saveLastLogonAccount(mAccount);
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "0");
                } else {
                    saveLoginPhoneHistory();
                    getUserService().saveLastLogonAccount(mPhone);
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "1");
                }
                // Password-free login keeps the last union state and name; the other local logins
                // wipe them.
                if (!isNoPassLogin) {
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", "");
                    SuningSP.getInstance().putPreferencesVal("login_last_union_name", "");
                }
            }
            getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_HEAD_IMAGE", userInfo.headImageUrl);
                }

                @Override
                public void onQueryFail(int i, String s) {

                }
            });
            // The result and finish are set first. finish() does not stop this method, so the
            // post-login work and the token refresh below still run.
            setResult(1);
            finish();

            //登录成功后统一处理的逻辑
            new AfterLogin(isSucessFromRegister, couponTicket);

            // The login response can ask for the device fingerprint token to be refreshed. This is
            // done only on success.
            if (bundle != null && bundle.getBoolean("dfpTokenExpired")) {
                //如果登录接口提示需要更新dfpToken，则更新一下dfpToken
                DeviceFpManager.updateToken();
            }
        } else {
            //注册流程成功进来的，登录失败的情况
            if (isSucessFromRegister && !hasEnterSuccess) {
                failAccountLoginBps("fk_show", getString(R.string.login_b_nb_accpsw_login_fk_errdetail));
                SuningLog.i("风控 注册成功 登录失败");
            } else {
                if (null != bundle) {
                    dealNormalLoginFail(bundle);
                } else {
                    failAccountLoginBps("bundle null", "传过来的bundle为空");
                    requestNeedVerifyCode();
                    displayLoginFailToast("系统异常，请稍后再试");
                }
                // After a direct login from registration fails, the login page is closed once the
                // error has been handled.
                if (isToRister) {
                    finish();
                }
            }
        }
    }

    private void saveLastUnionShowName() {
        getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                // Only a non-null user info updates the stored union nickname. A failed query
                // leaves the previous value.
                if (userInfo == null) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("login_last_union_name", userInfo.nickName);
            }

            @Override
            public void onQueryFail(int i, String s) {

            }
        });
    }

    /**
     * 保存登录历史
     */
    private void saveLoginHistory() {
        // Nothing is saved for an empty account. The timestamp uses the device's default time
        // zone, in the form yyyy-MM-dd HH:mm:ss.
        if (!TextUtils.isEmpty(mAccount)) {
            LoginHistoryDao loginDao = new LoginHistoryDao(databaseHelper);
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.setUsername(mAccount);
            loginHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginDao.createOrUpdateLoginHistory(loginHistory);
        }
    }

    /**
     * 保存手机号登录历史
     */
    private void saveLoginPhoneHistory() {
        // Nothing is saved for an empty phone number.
        if (!TextUtils.isEmpty(mPhone)) {
            LoginPhoneHistoryDao loginPhoneDao = new LoginPhoneHistoryDao(databaseHelper);
            LoginPhoneHistory loginPhoneHistory = new LoginPhoneHistory();
            loginPhoneHistory.setUsername(mPhone);
            loginPhoneHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginPhoneDao.createOrUpdateLoginHistory(loginPhoneHistory);
        }
    }

    private void dealNormalLoginFail(Bundle bundle) {
        String errorCode;
        String errorMsg;
        // A missing failure type reads as 0 and goes to the default branch.
        int failType = bundle.getInt("loginFailType");

        switch (failType) {
        case 1002:
            errorCode = bundle.getString("loginFailErrorcode");
            errorMsg = getString(R.string.login_act_logon_error_20);
            memberCardLogin();
            break;
        case 1003: // 风控
            dealHighRiskLoginFail(bundle);
            errorCode = "highRiskAccount";
            errorMsg = getString(R.string.login_b_errcode_high_risk);
            break;
        case 1004: // 登录保护
            dealLogonProtectLoginFail(bundle);
            errorCode = "suspiciousLogin";
            errorMsg = getString(R.string.login_b_errcode_suspiciouslogin);
            break;
        case 1005: // 恶意注册
            dealMaliciouesRegisterLoginFail(bundle);
            errorCode = "maliciousRegister";
            errorMsg = getString(R.string.login_b_errcode_maliciousregister);
            break;
        case 1006: //主动锁定
            dealLockBySelfLoginFail(bundle);
            errorCode = "lockedBySelf";
            errorMsg = getString(R.string.login_b_errcode_lockedbyself);
            break;
        case 1007:
            errorCode = bundle.getString("loginFailErrorcode");
            // An empty code is normalised to "unknown" so it still reaches the report at the end,
            // and it falls into the generic branch below.
            if(TextUtils.isEmpty(errorCode)) {
                errorCode = "unknown";
            }
            if("E4700N07".equalsIgnoreCase(errorCode)) {
                errorMsg = getString(R.string.login_errmes_e1);
                memberCardLogin();
            } else if("E4700440".equalsIgnoreCase(errorCode)) {
                errorMsg = getString(R.string.login_errmes_e2);
                View.OnClickListener rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("8980116");
                        StatisticsTools.setSPMClick("MeOZ", "2", "15", null , null);
                        Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
                        intent.putExtra("isCmsSuccess" , isCmsSuccess);
                        intent.putExtra("srs1" , srs1);
                        intent.putExtra("srs_back" , srsBack);
                        startActivityForResult(intent, 0);
                    }
                };
                // The password is cleared only for the account-not-found case. The dialog's
                // confirm button opens registration, carrying the srs values received earlier.
                if(mPasswordView != null && mPasswordView.getPasswordText().length()>0) {
                    mPasswordView.setPasswordText("");
                }
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.login_account_no_exeist_content));
                // The span covers characters 8 to 11 of the account-not-found text, so that string
                // must be at least 12 characters long in every locale, or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cart1_text_ff6600)), 8, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                displayDialog(getText(R.string.login_account_no_exeist_title), spannableString, false, getText(R.string.login_account_no_exeist_content_no), R.color.login_text_222222, R.color.white, null ,getText(R.string.login_account_no_exeist_content_yes), R.color.act_myebuy_text_ff6600, R.color.white, rightClickListener);
            } else {
                errorMsg = escapePassportErrorCode(errorCode);
                if (!TextUtils.isEmpty(errorMsg)) {
                    displayLoginFailToast(errorMsg);
                } else {
                    // When the code has no mapped message, a fixed fallback text is shown, so the
                    // user always sees something.
                    errorMsg = getString(R.string.login_flight_info_pay_error);
                    displayLoginFailToast(errorMsg);
                }
            }
            break;
        case 1008:
            displayLoginFailToast(getString(R.string.login_act_logon_error_26));
            errorCode = "isGraped";
            errorMsg = getString(R.string.login_act_logon_error_26);
            break;
        case 1009:
            errorCode = bundle.getString("loginFailErrorcode");
            int remainTimes = bundle.getInt("loginFailRemainTimes");
            if (remainTimes > 3) {
                errorMsg = getString(R.string.login_act_logon_error_4);
            } else {
                // The count replaces the {0} placeholder, so with 2 attempts left the text reads
                // with "2" in that spot. Counts above 3 use the plain message instead.
                errorMsg = getString(R.string.login_act_logon_account_lock).replace("{0}", Integer.toString(remainTimes));
            }

            // The dialog path needs both this exact remainTimes value and the badPassword.msg1
            // code; any other combination falls through to the toast. Because the value is above
            // 3, errorMsg here is always the generic error_4 text.
            if (remainTimes == 100002 && "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                View.OnClickListener pwdListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("1140118");
                        StatisticsTools.setSPMClick("MeOZ", "1", "1140118", null , null);
                        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
                        String url = SuningUrl.AQ_SUNING_COM
                                + "asc/wap/forgetpsw/show_1.do";
                        loadUrl(url);
                    }
                };
                View.OnClickListener phoneLoginListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("1140119");
                        StatisticsTools.setSPMClick("MeOZ", "1", "1140119", null , null);
                        if ("1".equals(swLoginTab)) {
                            updateLoginTab(false);
                            if (!TextUtils.isEmpty(mAccount) && isLegalPhone(mAccount) && mPhoneView != null) {
                                mPhoneView.setAccountText(mAccount);
                            }
                        }
                    }
                };
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("1140117");
                        StatisticsTools.setSPMClick("MeOZ", "1", "1140117", null , null);
                    }
                };
                // The phone-login button is offered only when the phone tab switch is "1" and the
                // typed account is a legal phone number. Otherwise the dialog shows cancel and
                // find-password.
                if ("1".equals(swLoginTab) && !TextUtils.isEmpty(mAccount) && isLegalPhone(mAccount)) {
                    displayDialog(null, getText(R.string.login_act_logon_pwd_error_tip2), true, getText(R.string.login_act_logon_find_pwd), R.color.black, R.color.white, pwdListener, getText(R.string.login_logon_phone_tab), R.color.white, R.color.login_tab_select_line, phoneLoginListener);
                } else {
                    displayDialog(null, getText(R.string.login_act_logon_pwd_error_tip2), false, getText(R.string.app_dialog_cancel), R.color.black, R.color.white, cancelListener, getText(R.string.login_act_logon_find_pwd), R.color.white, R.color.login_tab_select_line, pwdListener);
                }
            } else {
                displayLoginFailToast(errorMsg);
            }
            mPasswordView.setPasswordText("");
            mPasswordView.requestPasswordFocus();
            break;
        case 1010:
            errorCode = bundle.getString("loginFailErrorcode");
            errorMsg = getString(R.string.myebuy_network_withoutnet);
            // This case shows no toast itself. It only signals message 12 to the handler, and does
            // nothing if no handler is set.
            if (null != authHandler) {
                authHandler.sendEmptyMessage(12);
            }
            break;
        // 1011 and 1012 share the same code and message.
        case 1011:
        case 1012:
            errorCode = "login_error";
            errorMsg = getString(R.string.myebuy_act_register_error_13);
            displayLoginFailToast(getString(R.string.myebuy_act_register_error_13));
            break;
        case 1013:
            displayLoginFailToast(getString(R.string.login_act_logon_error_hk));
            errorCode = "hkaccount";
            errorMsg = getString(R.string.login_act_logon_error_hk);
            break;
        case 1014:
            errorCode = "badIARVerifyCode";
            errorMsg = getString(R.string.login_act_logon_error_iar_wrong2);
            displayLoginFailToast(getString(R.string.login_act_logon_error_iar_wrong2));
            break;

        default:
            errorCode = bundle.getString("loginFailErrorcode");
            // A failure with no error code is shown as a no-network message.
            if(!TextUtils.isEmpty(errorCode)) {
                errorMsg = escapePassportErrorCode(errorCode);
            } else {
                errorMsg = getString(R.string.myebuy_network_withoutnet);
            }

            displayLoginFailToast(errorMsg);
            break;
        }

        // Every branch above must assign both errorCode and errorMsg, because they are reported
        // here. After any failure the verify-code requirement is always queried again.
        failAccountLoginBps(errorCode, errorMsg);
        requestNeedVerifyCode();
    }

    private void displayLoginFailToast(String msg) {
        // Toasts go through the handler as message 11 carrying the text. Without a handler,
        // nothing is shown.
        if(null != authHandler) {
            Message toastMsg = new Message();
            toastMsg.what = 11;
            toastMsg.obj = msg;
            authHandler.sendMessage(toastMsg);
        }
    }

    private void dealLockBySelfLoginFail(Bundle bundle) {
        String secureUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/lockaccount/show_1.do" + "?ticket="+ bundle.getString("loginFailSnapshotId");
        displayLockedByselfDialog(secureUrl);
    }

    private void dealLogonProtectLoginFail(Bundle bundle) {
        String logonProtectUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/loginpro/getinfo.do?ticket=" + bundle.getString("loginFailSnapshotId");
        loadUrl(logonProtectUrl);
    }

    private void dealMaliciouesRegisterLoginFail(Bundle bundle) {
        String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + bundle.getString("loginFailSnapshotId");
        loadUrl(malicioursRegisterUrl);
    }

    private void dealHighRiskLoginFail(Bundle bundle) {
        String snapid = bundle.getString("loginFailSnapshotId");
        String highRiskUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/highrisk/getinfo_1.do?ticket=";
        highRiskUrl += snapid;
        loadUrl(highRiskUrl);
    }

}
