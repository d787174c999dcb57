/*
 * Wires the login screen's views to two login pagers, Dx and Zm, and switches between them. The
 * constructor reads a remote switch, finds the views and registers this object as their click
 * listener. setPagerType then shows one layout, lazily creates the matching LoginDXDispose or
 * LoginZMDispose and stores it in mLoginDispose, to which the login button, refreshFkLayout and
 * requestNeedVerifyCode delegate. Network results arrive in onResult, where a need-verify-code
 * result can start a single fetch of a ticket kept in mIarTicket. The other public methods route
 * authentication activity results to the UnionLayout's dispose and handle back, forgot-password
 * and wrong-password flows.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.assistant;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.fwplus.memberlogin.login.common.task.GetIarVerifyCodeTicketTask;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountView;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordView;
import com.mivaro.fwplus.memberlogin.login.custom.view.LoginCustomerWidgetView;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomAccountViewForDx;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.UnionLayout;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

/**
 * 登录页面相关控件的一些显示逻辑及事件处理
 */
public class LoginNewViewDispose implements View.OnClickListener, SuningNetTask.OnResultListener {
    /**
     * Task ids that onResult switches on; 0x6d is 109, so the three ids are distinct.
     */
    private static final int TASK_ID_NEEDVERIFY = 101;
    private static final int TASK_ID_GETIAR_TICKET = 110;
    private static final int TASK_ID_NEW_NEEDVERIFY = 0x6d;

    private LoginNewActivity mActivity;

    private ImageView ivLoginTitleBack;
    private Button btnLogon;
    private UnionLayout mUnionLayout;
    private RelativeLayout mUnionTop;
    private LoginCustomerWidgetView llTitleCustom;
    private TextView tvRegAndForgetPw;
    private TextView tvSwichLoginType;

    private CustomAccountView mCustomAccountView;
    private CustomAccountViewForDx mAccountDxNumber;

    private View mPhoneVerifycodeLineZm;
    private View mloginPhoneLineDx;
    private View mloginPhoneLineZm;
    private CustomNewPicVerifyCodeView mPicVerifyCodeViewDx;
    private CustomNewPicVerifyCodeView mPicVerifyCodeViewZm;

    private LinearLayout mDxLayout;
    private LinearLayout mZmLayout;
    private CustomPasswordView mCustomPasswordViewZm;
    private SlidingButtonLayout mSlidingButtonLayoutDx;
    private SlidingButtonLayout mSlidingButtonLayoutZm;

    private TextView tvPhoneLoginNote;

    public static final int PAGER_TYPE_DX_LOGIN = 0;
    public static final int PAGER_TYPE_ZM_LOGIN = 1;

    private LoginDXDispose mLoginDXDispose;
    private LoginZMDispose mLoginZMDispose;
    /**
     * The active pager's handler, assigned only in setZmLoginPager and setDxLoginPager, so
     * setPagerType must run before the login button, refreshFkLayout or requestNeedVerifyCode use
     * it.
     */
    public LoginBaseDispose mLoginDispose;
    /**
     * 是否是免密流程触发的登陆
     */
    private boolean isFromAuth;
    /**
     * True when the "logintabmes" switch is "1" (its default when unset); when false, requests for
     * the Dx pager fall back to Zm and the switch text is hidden.
     */
    private boolean canToDx;
    private int currentPagerType = PAGER_TYPE_DX_LOGIN;
    /**
     * Ticket from the GetIarVerifyCodeTicketTask; while it is non-empty, initIarVertify starts no
     * further request.
     */
    private String mIarTicket;
    /**
     * Set when a ticket task starts and cleared when its result arrives, success or not, so only
     * one ticket request runs at a time.
     */
    private volatile boolean isIarRunning;
    private boolean isFirstShow;

    public LoginNewViewDispose(LoginNewActivity activity) {
        mActivity = activity;
        // The switch is read before initLayout, which needs canToDx to set the switch text's
        // visibility.
        canToDx = "1".equals(SwitchManager.getInstance(mActivity).getSwitchValue("logintabmes", "1"));
        initLayout();
    }

    private void initLayout() {
        mZmLayout = (LinearLayout) mActivity.findViewById(R.id.ll_new_zm);
        mDxLayout = (LinearLayout) mActivity.findViewById(R.id.ll_new_dx);

        ivLoginTitleBack = (ImageView) mActivity.findViewById(R.id.iv_login_title_back);

        mCustomAccountView = (CustomAccountView) mActivity.findViewById(R.id.custom_login_account_number);
        mAccountDxNumber = (CustomAccountViewForDx) mActivity.findViewById(R.id.custom_login_account_dx_number);

        mloginPhoneLineDx = mActivity.findViewById(R.id.floating_login_phone_line_dx);
        mloginPhoneLineZm = mActivity.findViewById(R.id.floating_login_phone_line_zm);
        mCustomPasswordViewZm = (CustomPasswordView) mActivity.findViewById(R.id.login_password_zm);
        mPhoneVerifycodeLineZm = mActivity.findViewById(R.id.login_phone_pic_verifycode_line_zm);
        mSlidingButtonLayoutDx = (SlidingButtonLayout) mActivity.findViewById(R.id.phone_sliding_layout_dx);
        mSlidingButtonLayoutZm = (SlidingButtonLayout) mActivity.findViewById(R.id.phone_sliding_layout_zm);
        mPicVerifyCodeViewDx = (CustomNewPicVerifyCodeView) mActivity.findViewById(R.id.cpvcv_login_phone_verifycode_dx);
        mPicVerifyCodeViewZm = (CustomNewPicVerifyCodeView) mActivity.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
        tvPhoneLoginNote = (TextView) mActivity.findViewById(R.id.tv_phone_login_note);

        btnLogon = (Button) mActivity.findViewById(R.id.btn_logon_first);
        tvSwichLoginType = (TextView) mActivity.findViewById(R.id.tv_swich_login_type);
        // INVISIBLE rather than GONE, so the text still takes up its space when hidden.
        tvSwichLoginType.setVisibility(canToDx ? View.VISIBLE : View.INVISIBLE);

        tvRegAndForgetPw = (TextView) mActivity.findViewById(R.id.tv_swich_reg_to_forget_pw);

        mUnionLayout = (UnionLayout) mActivity.findViewById(R.id.union_parent);
        mUnionTop = (RelativeLayout) mActivity.findViewById(R.id.rl_union_top);
        // At construction isFromAuth still holds its default false, so this shows both union
        // views; setIsFromAuth changes them afterwards.
        if (isFromAuth) {
            mUnionLayout.setVisibility(View.GONE);
            mUnionTop.setVisibility(View.GONE);
        } else {
            mUnionLayout.setVisibility(View.VISIBLE);
            mUnionTop.setVisibility(View.VISIBLE);
        }
        mUnionLayout.setActivity(mActivity);
        llTitleCustom = (LoginCustomerWidgetView) mActivity.findViewById(R.id.ll_login_title_custom);

        ivLoginTitleBack.setOnClickListener(this);
        btnLogon.setOnClickListener(this);
        tvSwichLoginType.setOnClickListener(this);
        tvRegAndForgetPw.setOnClickListener(this);
        // The customer widget only records a statistics click here; it is not routed through
        // onClick and its double-click guard.
        llTitleCustom.setCustomerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr2");
            }
        });
        exposure();
    }

    /**
     * Stores the type first, because resetLayout, reached from both pager setters, reads
     * currentPagerType to choose which holder to ask for the verify-code state.
     */
    public void setPagerType(int type) {
        currentPagerType = type;
        switch (type) {
            case PAGER_TYPE_DX_LOGIN: {
                if (canToDx) {
                    setDxLoginPager();
                } else {
                    // Overwrites the stored type so that resetLayout and later switches treat the
                    // Zm pager as current; for example, setPagerType(0) with canToDx false ends
                    // with currentPagerType 1.
                    currentPagerType = PAGER_TYPE_ZM_LOGIN;
                    setZmLoginPager();
                }
            }
            break;
            case PAGER_TYPE_ZM_LOGIN: {
                setZmLoginPager();
            }
            break;
            // Any other value shows the Dx pager without consulting canToDx.
            default:
                setDxLoginPager();
                break;
        }
    }

    private void setZmLoginPager() {
        mZmLayout.setVisibility(View.VISIBLE);
        mDxLayout.setVisibility(View.GONE);
        mAccountDxNumber.getActvAccount().clearFocus();
        mCustomAccountView.getActvAccount().requestFocus();
        if (isFirstShow) {
            isFirstShow = false;
        }
        tvRegAndForgetPw.setVisibility(View.VISIBLE);
        // resetLayout runs before the null check below and creates the Zm handler through
        // getZmHolder, so by the time the check is reached the handler already exists.
        resetLayout();
        tvSwichLoginType.setText(mActivity.getString(R.string.login_new_dx_txt));
        tvRegAndForgetPw.setText(mActivity.getString(R.string.login_forget_password));
        btnLogon.setText(mActivity.getString(R.string.login_logon));
        // Both listener callbacks forward to this class, so a wrong password or a missing account
        // reported by the Zm handler opens the dialogs defined further down.
        if (mLoginZMDispose == null) {
            mLoginZMDispose = new LoginZMDispose(mActivity, mCustomAccountView, mCustomPasswordViewZm, mloginPhoneLineZm, mPhoneVerifycodeLineZm, mPicVerifyCodeViewZm, mSlidingButtonLayoutZm, new LoginBaseDispose.OnShowPassWrongDialogListener() {
                @Override
                public void showWrongPassWordDialog(String phone, boolean canToDx) {
                    LoginNewViewDispose.this.showWrongPassWordDialog(phone, canToDx);
                }

                @Override
                public void showToDXDialog(boolean isDxOpen) {
                    LoginNewViewDispose.this.showDxDialog(isDxOpen);
                }
            });
        }
        mLoginDispose = mLoginZMDispose;
        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl4");
        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl6");
        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl9");
        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl10");
        StatistUtil.exposureClick("1Jej", "zmdl", "zmdl11");
    }

    private void setDxLoginPager() {
        mDxLayout.setVisibility(View.VISIBLE);
        mZmLayout.setVisibility(View.GONE);
        mCustomAccountView.getActvAccount().clearFocus();
        mAccountDxNumber.getActvAccount().requestFocus();
        if (isFirstShow) {
            isFirstShow = false;
        }
        resetLayout();
        tvSwichLoginType.setText(mActivity.getString(R.string.login_new_zm_txt));
        btnLogon.setText(mActivity.getString(R.string.login_get_verifycode));
        // Without this branch the text keeps whatever visibility it had; its text is not changed
        // here, and onClick ignores taps on it while this pager is current.
        if (isFromAuth)
            tvRegAndForgetPw.setVisibility(View.GONE);

        if (mLoginDXDispose == null) {
            mLoginDXDispose = new LoginDXDispose(mActivity, mAccountDxNumber, mloginPhoneLineDx, mPicVerifyCodeViewDx, mSlidingButtonLayoutDx);
        }
        mLoginDispose = mLoginDXDispose;
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr3");
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr6");
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr7");//切换登录

    }

    /**
     * Asks the current pager's handler to request the need-verify-code state again; getDxHolder
     * and getZmHolder create that handler if it does not exist yet.
     */
    private void resetLayout() {
        if (currentPagerType == PAGER_TYPE_DX_LOGIN) {
            getDxHolder().requestNeedVerifyCode();
        } else {
            getZmHolder().requestNeedVerifyCode();
        }
    }

    /**
     * Lazily builds the Dx handler with the same views setDxLoginPager passes, so either path
     * yields one shared instance.
     */
    private LoginDXDispose getDxHolder() {
        if (mLoginDXDispose == null) {
            mLoginDXDispose = new LoginDXDispose(mActivity, mAccountDxNumber, mloginPhoneLineDx, mPicVerifyCodeViewDx, mSlidingButtonLayoutDx);
        }
        return mLoginDXDispose;
    }

    private LoginZMDispose getZmHolder() {
        if (mLoginZMDispose == null) {
            mLoginZMDispose = new LoginZMDispose(mActivity, mCustomAccountView, mCustomPasswordViewZm, mloginPhoneLineZm, mPhoneVerifycodeLineZm, mPicVerifyCodeViewZm, mSlidingButtonLayoutZm, new LoginBaseDispose.OnShowPassWrongDialogListener() {
                @Override
                public void showWrongPassWordDialog(String phone, boolean canToDx) {
                    LoginNewViewDispose.this.showWrongPassWordDialog(phone, canToDx);
                }

                @Override
                public void showToDXDialog(boolean isDxOpen) {
                    LoginNewViewDispose.this.showDxDialog(isDxOpen);
                }
            });
        }
        return mLoginZMDispose;
    }

    private void initIarVertify(boolean isUseIarVertifycode) {
        // Starts a ticket request only when the result asked for it, none is in flight and no
        // ticket is cached yet; a failed request leaves mIarTicket empty, so a later need-verify
        // result can try again.
        if (isUseIarVertifycode && !isIarRunning && TextUtils.isEmpty(mIarTicket)) {
            GetIarVerifyCodeTicketTask getIarVerifyCodeTicketTask = new GetIarVerifyCodeTicketTask(mCustomAccountView.getAccountText());
            StatsUtils.setPageName(getIarVerifyCodeTicketTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            getIarVerifyCodeTicketTask.setId(TASK_ID_GETIAR_TICKET);
            getIarVerifyCodeTicketTask.setOnResultListener(this);
            getIarVerifyCodeTicketTask.execute();
            // The flag is raised after execute; onResult clears it when the task with
            // TASK_ID_GETIAR_TICKET reports back.
            isIarRunning = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Drops the click when CUtils.isFastDoubleClick(400) reports a repeated tap.
        if (CUtils.isFastDoubleClick(400)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_login_title_back) {
            StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr1");
            backDispose();

        } else if (id == R.id.btn_logon_first) {
            // The login button's meaning depends on the pager: it delegates to whichever handler
            // setPagerType last stored.
            mLoginDispose.toLogin();

        } else if (id == R.id.tv_swich_login_type) {
            switchZmOrDx();

        } else if (id == R.id.tv_swich_reg_to_forget_pw && currentPagerType == PAGER_TYPE_ZM_LOGIN) {
            // Forgot-password runs only on the Zm pager; on the Dx pager a tap on this text does
            // nothing.
            StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl10");
            toForgetPassword();
        }
    }

    /**
     * Flips the stored type and records the matching click, then lets setPagerType apply it,
     * including its fallback to Zm when Dx is switched off.
     */
    private void switchZmOrDx() {
        if (currentPagerType == PAGER_TYPE_ZM_LOGIN) {
            StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl9");
            currentPagerType = PAGER_TYPE_DX_LOGIN;
        } else {
            StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr7");
            currentPagerType = PAGER_TYPE_ZM_LOGIN;
        }
        setPagerType(currentPagerType);
    }

    public void setTextToCustomAccountView(String loginId) {
        mCustomAccountView.setAccountText(loginId);
    }

    /**
     * 忘记密码
     */
    private void toForgetPassword() {
        // Clears the stored account preference before leaving for the web page.
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
        String url = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
        // With an empty account the page opens without parameters; otherwise the account is
        // RSA-encrypted with the embedded key string and appended as the username query parameter.
        String accountText = mCustomAccountView.getAccountText();
        if (TextUtils.isEmpty(accountText))
            new SuningBaseIntent(mActivity).toWebView(url);
        else {
            String encryed;
            try {
                encryed = SNEncryptionUtil.encryptRSA(accountText, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGIJ8Lzt5hI1eilBEt7iBwrhYxeShwRE6kpn1WrcYM+w/F2/XABitbtHffoELKJvz5DSGwyaB8CP11cJPUQ1Sy8bsaHarJLS+EsLdXMvli/H+qW48B9mnGRiccvzFR0rJ6lgZI1t+E3CHNyfh7SBPea6qvMVqOO3A2qBj6i9z5/wIDAQAB");
            } catch (Exception e) {
                // If encryption throws, the page still opens, just without the username, and the
                // method returns so the parameterised URL is not opened too.
                new SuningBaseIntent(mActivity).toWebView(url);
                return;
            }
            new SuningBaseIntent(mActivity).toWebView(url + "?username=" + encryed);
        }
    }

    private void toCompanyRegister() {}

    /**
     * Hides the keyboard, posts a login-cancel UserEvent on the EventBus, then sets result code 3
     * before finish so the caller receives that code.
     */
    public void backDispose() {
        CUtils.hideSoftKey(mActivity);
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        mActivity.setResult(3);
        mActivity.finish();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Ignores results once the activity is gone or finishing, or when the task was cancelled.
        if (mActivity == null || mActivity.isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case TASK_ID_NEW_NEEDVERIFY: {
                NeedVerifyCodeNewModel data = (NeedVerifyCodeNewModel) result.getData();
                if (data != null) {
                    initIarVertify(data.isUseIarVertifycode());
                }
            }
            break;
            case TASK_ID_GETIAR_TICKET: {
                // Cleared for success and failure alike; only a successful result replaces the
                // cached ticket.
                isIarRunning = false;
                if (result.isSuccess()) {
                    mIarTicket = (String) result.getData();
                }
            }
            break;
        }
    }

    public void refreshFkLayout() {
        mLoginDispose.refreshFkLayout();
    }

    public void requestNeedVerifyCode() {
        mLoginDispose.requestNeedVerifyCode();
    }

    private UnionDispose dispose;

    /**
     * With a result that carries extras, a non-null "code" is sent to the dispose's authHandler as
     * REQUEST_YFB_AUTHEN_SUCCESS; without data or extras the dispose falls back to toEppForWap.
     * Nothing happens when the layout has no dispose.
     */
    public void naiveEppBack(Intent data) {
        dispose = mUnionLayout.getDispose();
        if (dispose != null) {
            if (data != null && data.getExtras() != null) {
                String code = data.getExtras().getString("code");
                if (code != null && dispose.authHandler != null) {
                    dispose.authHandler.sendMessage(dispose.authHandler.obtainMessage(UnionDispose.REQUEST_YFB_AUTHEN_SUCCESS, code));
                }
            } else {
                mUnionLayout.getDispose().toEppForWap();
            }
        }
    }

    /**
     * Unlike naiveEppBack, a missing intent or missing extras just ends here with no fallback.
     */
    public void wapEppBack(Intent data) {
        dispose = mUnionLayout.getDispose();
        if (dispose != null && data != null && data.getExtras() != null) {
            String code = data.getStringExtra("code");
            if (code != null && dispose.authHandler != null) {
                dispose.authHandler.sendMessage(dispose.authHandler.obtainMessage(UnionDispose.REQUEST_YFB_AUTHEN_SUCCESS, code));
            }
        }
    }

    /**
     * Forwards the activity result unchanged to the union dispose, if the layout has one.
     */
    public void onQQCallBack(int requestCode, int resultCode, Intent data) {
        dispose = mUnionLayout.getDispose();
        if (dispose != null) {
            dispose.onQQCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Builds one of two dialogs: without Dx access it offers cancel, whose listener does nothing,
     * and find-password; with Dx access it offers find-password and a switch to phone login.
     */
    private void showWrongPassWordDialog(final String phone, boolean canToDx) {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        View.OnClickListener pwdListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl19");
                SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
                String url = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
                loadUrl(url);

            }
        };
        // Each branch records a matching exposure, zmdl19 or zmdl20, for the button it shows.
        if (!canToDx) {
            mActivity.displayDialog(null, mActivity.getText(R.string.login_act_logon_pwd_error_tip2), false, mActivity.getText(R.string.app_dialog_cancel), R.color.black, R.color.white, cancelListener, mActivity
                    .getText(R.string.login_act_logon_find_pwd), R.color.white, R.color.login_tab_select_line, pwdListener);
            StatistUtil.exposureClick("1Jej", "zmdl", "zmdl19");
        } else {
            View.OnClickListener phoneLoginListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl20");
                    // Switching first creates the Dx handler through setDxLoginPager, so
                    // getDxHolder then returns that same instance and the phone from the failed
                    // attempt fills its account field.
                    setPagerType(PAGER_TYPE_DX_LOGIN);
                    getDxHolder().setAccount(phone);
                }
            };
            mActivity.displayDialog(null, mActivity.getText(R.string.login_act_logon_pwd_error_tip2), true, mActivity.getText(R.string.login_act_logon_find_pwd), R.color.black, R.color.white, pwdListener, mActivity
                    .getText(R.string.login_logon_phone_tab), R.color.white, R.color.login_tab_select_line, phoneLoginListener);
            StatistUtil.exposureClick("1Jej", "zmdl", "zmdl20");
        }
    }

    /**
     * 加载url
     *
     * @param url
     */
    protected void loadUrl(String url) {
        new SuningBaseIntent(mActivity).toWebView(url);
    }

    /**
     * Focuses the account field of the current pager and shows the soft keyboard for it, and
     * clears focus from the other pager's field; both handlers are created if needed.
     */
    public void requestFocusAndShowSoft() {
        if (currentPagerType != PAGER_TYPE_ZM_LOGIN) {
            final CustomAccountViewForDx mAccountView = getDxHolder().mPhoneView;
            // Work is posted to the view's queue rather than done at once, and any exception
            // inside the runnable is caught and dropped.
            mAccountView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccountView.getActvAccount().clearFocus();
                        mAccountView.getActvAccount().requestFocus();
                        LoginNewUtil.showSoftKey(mActivity, mAccountView.getActvAccount());
                    } catch (Exception e) {

                    }
                }
            });

            final CustomAccountView mAccountDxView = getZmHolder().mAccountView;
            mAccountDxView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccountDxView.getActvAccount().clearFocus();
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            final CustomAccountView mAccountDxView = getZmHolder().mAccountView;
            mAccountDxView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccountDxView.getActvAccount().clearFocus();
                        mAccountDxView.getActvAccount().requestFocus();
                        LoginNewUtil.showSoftKey(mActivity, mAccountDxView.getActvAccount());
                    } catch (Exception e) {

                    }
                }
            });
            final CustomAccountViewForDx mAccountView = getDxHolder().mPhoneView;
            mAccountView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccountView.getActvAccount().clearFocus();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Passing false shows the union views again. It also stores the flag, which
     * setDxLoginPager reads.
     */
    public void setIsFromAuth(boolean isFromAuth) {
        this.isFromAuth = isFromAuth;
        if (mUnionLayout != null) {
            mUnionLayout.setVisibility(isFromAuth ? View.GONE : View.VISIBLE);
        }
        if (mUnionTop != null) {
            mUnionTop.setVisibility(isFromAuth ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Records exposure of the back button, the customer widget and dxdlfr15 once, when the layout
     * is set up.
     */
    private void exposure() {
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr1");//返回按钮
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr2");//客服
        StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr15");
    }

    /**
     * When Dx is open, shows a dialog whose confirm button switches to the Dx pager; its cancel
     * button passes a null listener. Otherwise only a toast is shown.
     */
    private void showDxDialog(boolean isDxOpen) {
        if (isDxOpen) {
            mActivity.displayDialog(null, mActivity.getText(R.string.login_new_no_account), true, mActivity.getText(R.string.myebuy_custom_card_cancel), R.color.black, R.color.white, null, mActivity
                    .getText(R.string.login_new_dx_txt), R.color.white, R.color.login_tab_select_line, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPagerType(PAGER_TYPE_DX_LOGIN);
                }
            });
        } else {
            mActivity.displayToast(R.string.login_act_logon_error_21);
        }
    }
}
