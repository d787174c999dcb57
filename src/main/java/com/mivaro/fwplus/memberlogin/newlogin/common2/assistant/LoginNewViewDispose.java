/*
 * Drives a two-tab login screen: the phone tab (DX layout) logs in with a phone number and SMS
 * code, and the account tab (ZM layout) logs in with account and password. The constructor reads a
 * switch that decides whether the phone tab may be shown, then looks up the views and registers
 * this object as their click listener. setPagerType shows one layout, lazily builds the matching
 * LoginBaseDispose subclass and stores it in mLoginDispose; the login button, verify-code requests
 * and risk-layout refresh are all delegated to it. Network results for a need-verify check and a
 * slide-verify ticket arrive in onResult. Intent results from third-party login are forwarded to a
 * UnionDispose handler, and back navigation posts a cancel event and finishes with result code 3.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.assistant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.login.forgetPssword.ForgetPasswordActivity;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.fwplus.memberlogin.login.common.task.GetIarVerifyCodeTicketTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomAccountView;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomAccountViewForDx;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomPasswordView;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.Iterator;
import java.util.List;

/**
 * 新版登陆界面的处理逻辑，主要分为手机登录和账号登录两套，在两套的父类LoginBaseDispose中分别实现不同的点击事件。<br/>
 * LoginNewViewDispose是两套View的统筹者，主要处理指责如下：<br/>
 * 1.未覆盖到的界面控件以及控件的点击事件；<br/>
 * 2.登录框、登录按钮，统计埋点及相关逻辑描述；<br/>
 * 2.联合登录的回调及处理<br/>
 * 3.界面返回、界面重置，手机登录和账号登录界面的切换等等；<br/>
 * 4.根据Ucach是否允许显示手机登录Tab、或者根据界面被谁拉起时做一些界面处理<br/>
 * 5.一些用户事件广播的统一处理<br/>
 */
public class LoginNewViewDispose implements View.OnClickListener, SuningNetTask.OnResultListener {

    /**
     * Package name used both to find that app's launcher activity and as the explicit target
     * package of the union-login intent in eBuyLoginClicked.
     */
    private static final String EBUY_PKGNAME = "com.mivaro.mobile.ebuy";
    //请求新反作弊
    private static final int TASK_ID_NEW_NEEDVERIFY = 101 + 8;
    //请求iar验证码票据
    private static final int TASK_ID_GETIAR_TICKET = 110;
    /**
     * Request code passed to startActivityForResult when the client app is launched for union
     * login.
     */
    private static final int EBUY_UNION_LOGIN_REQUEST_CODE = 1;
    public static final int PAGER_TYPE_DX_LOGIN = 0;// 手机登录界面
    public static final int PAGER_TYPE_ZM_LOGIN = 1;// 账号登录界面
    /**
     * 用于ucache开关打开时，手机登录界面与账号登录界面的切换
     */
    private int currentPagerType;// 判断是手机登录界面还是账号登录界面

    /**
     * Host activity; every view is looked up in its content, and dialogs, toasts, activity starts
     * and the result code all go through it.
     */
    private LoginNewActivity mActivity;

    /**
     * Account-tab container; after setPagerType runs, one of these two containers is VISIBLE and
     * the other GONE.
     */
    private LinearLayout mZmLayout;
    private LinearLayout mDxLayout;

    /**
     * Holder for the tab currently shown, always one of the two cached holders below; it stays
     * null until setPagerType first runs, so onClick, refreshFkLayout and requestNeedVerifyCode
     * need that call first.
     */
    public LoginBaseDispose mLoginDispose;

    private ImageView ivLoginTitleBack;

    /**
     * Account field of the account tab; it is handed to LoginZMDispose and also supplies the
     * account text for the iar ticket request.
     */
    private CustomAccountView mCustomAccountView;
    private CustomPasswordView mCustomPasswordViewZm;

    /**
     * Phone-number field of the phone tab, handed to LoginDXDispose and targeted by
     * requestFocusAndShowSoft.
     */
    private CustomAccountViewForDx mAccountDxNumber;

    /**
     * SMS-code sliding button of the phone tab; the account tab has its own instance below, and
     * each goes only to its own holder.
     */
    private SlidingButtonLayout mSlidingButtonLayoutDx;
    private View mloginPhoneLineDx;
    private View mloginPhoneLineZm;
    private View mPhoneVerifycodeLineZm;

    private SlidingButtonLayout mSlidingButtonLayoutZm;
    /**
     * Slide-verify views, one per tab, passed to the matching holder when it is built.
     */
    private CustomNewPicVerifyCodeView mPicVerifyCodeViewDx;
    private CustomNewPicVerifyCodeView mPicVerifyCodeViewZm;

    private TextView tvPhoneLoginNote;//手机登录的提示文字
    private Button btnLogon;
    private TextView tvSwichLoginType;
    private TextView mainTitle;

    /**
     * Set when the ticket task starts and cleared in onResult, so initIarVertify never starts a
     * second ticket request while one is in flight.
     */
    private volatile boolean isIarRunning;//是否正在拉取iar验证码
    /**
     * Ticket from the last successful iar request; once it is non-empty, initIarVertify starts no
     * more requests.
     */
    private String mIarTicket;

    /**
     * The union-login callback methods below return without doing anything while this is null.
     */
    private UnionDispose dispose; // 联合登录处理

    private boolean isFirstShow;

    // 联合登录
    private RelativeLayout mUnionTop;

    private boolean canToDx;//是否允许切换到手机登录界面，由ucache开关控制
    private boolean isFromAuth;//界面被谁拉起，授权后拉起的登录界面需要显示不同的界面结构

    /**
     * 新版登陆界面的处理逻辑，该类主要实现了<br/>
     * 1.控件的初始化，点击事件注册实现，当前界面根据Ucache开关设置的样式等<br/>
     * 2.手机登录和账号登录两个界面的视图切换<br/>
     * 3.界面返回、界面重置，手机登录和账号登录界面的切换等等<br/>
     * 4.根据Ucach是否允许显示手机登录Tab、或者根据界面被谁拉起时做一些界面处理<br/>
     */
    public LoginNewViewDispose(LoginNewActivity activity) {
        this.mActivity = activity;
        //“1”表示允许切换到手机登录
        canToDx = "1".equals(SwitchManager.getInstance(mActivity)
                .getSwitchValue("logintabmes", "1"));
        // canToDx must be set before initLayout, which uses it to show or hide the tab switcher;
        // when the switch is absent, the default "1" allows the phone tab.
        initLayout();
    }

    /**
     * 初始化控件和设置控件点击事件
     */
    private void initLayout() {
        // Views are looked up in the activity, so its content view must already be set when this
        // object is constructed.
        mZmLayout = (LinearLayout) mActivity.findViewById(R.id.ll_new_zm);
        mDxLayout = (LinearLayout) mActivity.findViewById(R.id.ll_new_dx);
        //返回按钮
        ivLoginTitleBack = (ImageView) mActivity.findViewById(R.id.iv_login_title_back);
        //用户名输入框（ZM）
        mCustomAccountView = (CustomAccountView) mActivity.findViewById(R.id.custom_login_account_number);
        //用户名输入框（DX）
        mAccountDxNumber = (CustomAccountViewForDx) mActivity.findViewById(R.id.custom_login_account_dx_number);
        //手机登录用户名输入框线（DX）
        mloginPhoneLineDx = mActivity.findViewById(R.id.floating_login_phone_line_dx);
        //手机登录用户名输入框线（ZM）
        mloginPhoneLineZm = mActivity.findViewById(R.id.floating_login_phone_line_zm);

        //密码输入框（ZM）
        mCustomPasswordViewZm = (CustomPasswordView) mActivity.findViewById(R.id.login_password_zm);
        // The password field's own forget-password link leads to the same page as the
        // wrong-password dialog and records its own click id.
        mCustomPasswordViewZm.setForgetPassWordListener(new CustomPasswordView.ForgetPassWordListener() {
            @Override
            public void onClick() {
                //跳转到忘记密码界面
                toForgetPassword();
                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl9");
            }
        });
        //图形验证码线
        mPhoneVerifycodeLineZm = mActivity.findViewById(R.id.login_phone_pic_verifycode_line_zm);// 图形验证码线

        //手机验证码（DX）
        mSlidingButtonLayoutDx = (SlidingButtonLayout) mActivity.findViewById(R.id.phone_sliding_layout_dx);// 手机验证码（dx）
        //手机验证码（ZM）
        mSlidingButtonLayoutZm = (SlidingButtonLayout) mActivity.findViewById(R.id.phone_sliding_layout_zm);// 手机验证码（zm）

        //需要滑动验证的视图（DX）
        mPicVerifyCodeViewDx = (CustomNewPicVerifyCodeView) mActivity.findViewById(R.id.cpvcv_login_phone_verifycode_dx);
        //需要滑动验证的视图（ZM）
        mPicVerifyCodeViewZm = (CustomNewPicVerifyCodeView) mActivity.findViewById(R.id.cpvcv_login_phone_verifycode_zm);

        tvPhoneLoginNote = (TextView) mActivity.findViewById(R.id.tv_phone_login_note);

        //登录按钮
        btnLogon = (Button) mActivity.findViewById(R.id.btn_logon_first);
        //切换标识，为手机登录或是账号登录
        tvSwichLoginType = (TextView) mActivity.findViewById(R.id.tv_swich_login_type);

        //根据开关设置是否显示手机登录Tab
        tvSwichLoginType.setVisibility(canToDx ? View.VISIBLE : View.INVISIBLE);

        // 联合登录界面
        mUnionTop = (RelativeLayout) mActivity.findViewById(R.id.rl_union_top);
        // The main title is rewritten on every tab switch by the two pager setters.
        mainTitle = (TextView) mActivity.findViewById(R.id.tv_login_main_title);

        // isFromAuth is still false when the constructor runs this method, so the union row starts
        // visible; setIsFromAuth applies the auth case afterwards.
        if (isFromAuth) {//被授权平台拉起时，需要将第三方登录的内容去掉，其他界面结构保留
            mUnionTop.setVisibility(View.GONE);
        } else {
            mUnionTop.setVisibility(View.VISIBLE);
        }
        // This object is the single click listener for the back button, login button, tab switcher
        // and client-app login image; onClick tells them apart by view id.
        ivLoginTitleBack.setOnClickListener(this);
        btnLogon.setOnClickListener(this);
        tvSwichLoginType.setOnClickListener(this);
        mActivity.findViewById(R.id.unionLoginImage).setOnClickListener(this);//易购联合登录点击事件

        //埋点曝光
        exposure();
    }

    /**
     * 切换登录Tab，0代表手机登录，1代表账号登录
     */
    public void setPagerType(int pagerType) {
        // Any value other than 0 is coerced to 1; for example, setPagerType(5) shows the account
        // tab.
        pagerType = pagerType == PAGER_TYPE_DX_LOGIN ? PAGER_TYPE_DX_LOGIN : PAGER_TYPE_ZM_LOGIN;
        // currentPagerType is stored before the layout setters run because resetLayout, called
        // inside them, reads it to choose which holder asks whether a verify code is needed.
        currentPagerType = pagerType;
        switch (pagerType) {
            case PAGER_TYPE_DX_LOGIN:
                // When the switch forbids the phone tab, a request for it falls back to the
                // account tab, and currentPagerType is corrected to 1 first so resetLayout sees
                // the right tab.
                if (canToDx) {//开关是否允许手机登录
                    setDxLoginPager();//显示手机登录界面
                } else {
                    currentPagerType = PAGER_TYPE_ZM_LOGIN;
                    setZmLoginPager();//显示账号登录界面
                }
                break;
            case PAGER_TYPE_ZM_LOGIN:
                setZmLoginPager();
                break;
            default:
                setDxLoginPager();
                break;
        }
    }

    /**
     * 切换到账号登录界面
     */
    private void setZmLoginPager() {
        // Focus moves from the phone field to the account field so that typing lands in the
        // visible tab.
        mZmLayout.setVisibility(View.VISIBLE);
        mDxLayout.setVisibility(View.GONE);
        mAccountDxNumber.getActvAccount().clearFocus();
        mCustomAccountView.getActvAccount().requestFocus();
        if (isFirstShow) {
            isFirstShow = false;
        }
        // resetLayout asks the account holder whether a verify code is needed, relying on
        // currentPagerType already being 1.
        resetLayout();
        // 底部文案
        tvSwichLoginType.setText(mActivity.getString(R.string.login_new_dx_txt)); // 切换为手机登录
        // 抬头标题修改文案
        mainTitle.setText(mActivity.getString(R.string.login_new_zm_txt2));
        // 底部按钮
        btnLogon.setText(mActivity.getString(R.string.login_logon));
        // The holder is built once and reused on later switches, so state kept in it survives tab
        // changes; its listener routes wrong-password and switch-to-phone prompts back to this
        // class's dialogs.
        if (null == mLoginZMDispose) {
            mLoginZMDispose = new LoginZMDispose(mActivity, mCustomAccountView,
                    mCustomPasswordViewZm, mloginPhoneLineZm, mPhoneVerifycodeLineZm,
                    mPicVerifyCodeViewZm, mSlidingButtonLayoutZm, new LoginBaseDispose.OnShowPassWrongDialogListener() {
                @Override
                public void showWrongPassWordDialog(String phoneNum, boolean isCanToPhoneDx) {
                    LoginNewViewDispose.this.showWrongPassWordDialog(phoneNum, isCanToPhoneDx);
                }

                @Override
                public void showToDXDialog(boolean isZMRejectDX) {
                    LoginNewViewDispose.this.showDxDialog(isZMRejectDX);
                }
            });
        }
        // From here on, the login button and the delegating methods act on the account-tab holder.
        mLoginDispose = mLoginZMDispose;
        // 埋点
        StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl3");
        StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl5");
        StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl8");
        StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl9");
        StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl10");
    }

    /**
     * 切换到手机登录界面
     */
    private void setDxLoginPager() {
        // Mirror of setZmLoginPager for the phone tab: swap layouts, move focus, run the
        // verify-code check, rewrite the texts and select the phone holder.
        mDxLayout.setVisibility(View.VISIBLE);
        mZmLayout.setVisibility(View.GONE);
        mCustomAccountView.getActvAccount().clearFocus();
        mAccountDxNumber.getActvAccount().requestFocus();
        if (isFirstShow) {
            isFirstShow = false;
        }
        // Asks the phone holder for the verify-code requirement; currentPagerType is 0 at this
        // point.
        resetLayout();
        // 底部文案
        tvSwichLoginType.setText(mActivity.getString(R.string.login_new_zm_txt2)); // 切换为账号登录
        // 底部按钮
        btnLogon.setText(mActivity.getString(R.string.login_get_verifycode));
        // 抬头标题修改文案
        mainTitle.setText(mActivity.getString(R.string.login_new_dx_txt_)); // 手机登录
        if (!isFromAuth) {
        }
        // The phone holder is built once with the phone-tab views and cached; unlike the account
        // holder, it gets no dialog listener.
        if (null == mLoginDXDispose) {
            mLoginDXDispose = new LoginDXDispose(mActivity, mAccountDxNumber,
                    mloginPhoneLineDx, mPicVerifyCodeViewDx, mSlidingButtonLayoutDx);
        }
        // From here on, the login button and the delegating methods act on the phone-tab holder.
        mLoginDispose = mLoginDXDispose;
        // 统计
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr3");
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr6");
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr7");
    }

    private LoginZMDispose mLoginZMDispose;

    /**
     * Sends the verify-code check to the holder of the current tab, building that holder through
     * its getter on first use.
     */
    private void resetLayout() {
        if (currentPagerType == PAGER_TYPE_DX_LOGIN) {
            getDxHolder().requestNeedVerifyCode();
        } else {
            getZmHolder().requestNeedVerifyCode();//请求是否需要验证码
        }
    }

    private LoginDXDispose mLoginDXDispose;

    /**
     * Lazy getter for the phone holder; once built, it always returns the same instance that
     * setDxLoginPager stores in mLoginDispose.
     */
    private LoginDXDispose getDxHolder() {
        if (null == mLoginDXDispose) {
            mLoginDXDispose = new LoginDXDispose(mActivity, mAccountDxNumber,
                    mloginPhoneLineDx, mPicVerifyCodeViewDx, mSlidingButtonLayoutDx);
        }
        return mLoginDXDispose;
    }


    /**
     * Public lazy getter for the account holder; it builds it with the same dialog listener as
     * setZmLoginPager, so whichever path runs first creates the single instance.
     */
    public LoginZMDispose getZmHolder() {
        if (null == mLoginZMDispose) {
            mLoginZMDispose = new LoginZMDispose(mActivity, mCustomAccountView,
                    mCustomPasswordViewZm, mloginPhoneLineZm, mPhoneVerifycodeLineZm,
                    mPicVerifyCodeViewZm, mSlidingButtonLayoutZm, new LoginBaseDispose.OnShowPassWrongDialogListener() {
                @Override
                public void showWrongPassWordDialog(String phoneNum, boolean isCanToPhoneDx) {
                    LoginNewViewDispose.this.showWrongPassWordDialog(phoneNum, isCanToPhoneDx);
                }

                @Override
                public void showToDXDialog(boolean isZMRejectDX) {
                    LoginNewViewDispose.this.showDxDialog(isZMRejectDX);
                }
            });
        }
        return mLoginZMDispose;
    }

    // 获取滑动验证的ticket
    private void initIarVertify(boolean iarIsOpen) {
        // Starts a ticket request only when slide verification is on, no request is running and no
        // ticket is held; for example, a second need-verify result arriving while the first
        // request runs does nothing.
        if (iarIsOpen && !isIarRunning && TextUtils.isEmpty(mIarTicket)) {
            // The ticket is requested for the text of the account-tab field, whichever tab is
            // shown.
            GetIarVerifyCodeTicketTask task = new GetIarVerifyCodeTicketTask(mCustomAccountView.getAccountText());
            StatsUtils.setPageName(task,
                    "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            task.setId(TASK_ID_GETIAR_TICKET);
            task.setOnResultListener(this);
            task.execute();
            // The flag is raised after execute; onResult lowers it whatever the outcome.
            isIarRunning = true;
        }
    }

    /**
     * 切换手机登录或是账号登录
     */
    private void switchZmOrDx() {
        // Records the click for the tab being left, flips currentPagerType, then lets setPagerType
        // apply it; if the switch forbids the phone tab, setPagerType turns a flip to 0 back into
        // 1.
        if (currentPagerType == PAGER_TYPE_ZM_LOGIN) {
            StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl8");
            currentPagerType = PAGER_TYPE_DX_LOGIN;
        } else {
            StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr7");
            currentPagerType = PAGER_TYPE_ZM_LOGIN;
        }
        setPagerType(currentPagerType);
    }

    /**
     * 设置account_number的文本
     *
     * @param accountNumber
     */
    public void setTextToCustomAccountView(String accountNumber) {
        mCustomAccountView.setAccountText(accountNumber);
    }

    private void toForgetPassword() {
        // The stored "logonNewAccount" value is blanked before leaving for the app's password page,
        // which loads the passport's page itself and takes no account.
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
        mActivity.startActivity(new Intent(mActivity, ForgetPasswordActivity.class));
    }

    /**
     * Appends a fixed registration path to the base URL constant and opens the result in the app's
     * web view.
     */
    private void toCompanyRegister() {
        String regUrl = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
        new SuningBaseIntent(mActivity).toWebView(regUrl);
    }

    /**
     * 返回处理
     */
    public void backDispose() {
        // The keyboard is hidden before finishing; the posted cancel event lets listeners know the
        // screen closed without a login, and the caller receives result code 3.
        CUtils.hideSoftKey(mActivity);
        // 登录取消
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        mActivity.setResult(3);
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks that CUtils.isFastDoubleClick(400) reports as too quick are ignored, so a double
        // tap cannot trigger two logins or two tab switches.
        if (CUtils.isFastDoubleClick(400)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_login_title_back) {//返回按钮
            // The back click is recorded with an element id that depends on which tab is shown.
            if (currentPagerType == PAGER_TYPE_ZM_LOGIN) {
                StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "nzmdl1");
            } else if (currentPagerType == PAGER_TYPE_DX_LOGIN) {
                StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr1");
            }
            backDispose();

        } else if (i == R.id.btn_logon_first) {//登录按钮
            // The login button delegates to the current tab's holder; mLoginDispose must already
            // have been set by setPagerType.
            mLoginDispose.toLogin();

        } else if (i == R.id.tv_swich_login_type) {//手机登录或是账号登录Tab切换
            switchZmOrDx();

        } else if (i == R.id.tv_swich_reg_to_forget_pw) {//忘记密码按钮
            // The password page opens from here only while the account tab is shown.
            if (currentPagerType == PAGER_TYPE_ZM_LOGIN) {
                toForgetPassword();
            }

        } else if (i == R.id.unionLoginImage) {//易购联合登录
            eBuyLoginClicked();

        }
    }


    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results are dropped once the activity is finishing or the task was cancelled, so no view
        // or field is touched after the screen closes.
        if (mActivity == null || mActivity.isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            // Need-verify result (id 101 + 8 = 109, distinct from the ticket id 110): a non-null
            // model decides whether slide verification is in use, and so whether an iar ticket is
            // fetched.
            case TASK_ID_NEW_NEEDVERIFY:
                NeedVerifyCodeNewModel requestNeedVerifyCodeModel = (NeedVerifyCodeNewModel) result.getData();
                if (requestNeedVerifyCodeModel != null) {
                    // 是否使用iar验证码
                    initIarVertify(requestNeedVerifyCodeModel.isUseIarVertifycode());
                }
                break;
            case TASK_ID_GETIAR_TICKET:
                // The running flag is cleared on success and on failure, so the next need-verify
                // result can start a new request after a failure; a ticket is kept only on
                // success.
                isIarRunning = false;
                if (result.isSuccess()) {
                    mIarTicket = (String) result.getData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the current tab's holder; setPagerType must have run first.
     */
    public void refreshFkLayout() {
        mLoginDispose.refreshFkLayout();
    }

    /**
     * Lets callers re-run the verify-code check on whichever tab holder is current.
     */
    public void requestNeedVerifyCode() {
        mLoginDispose.requestNeedVerifyCode();
    }

    /***
     * 联合登录的回调处理
     */
    public void naiveEppBack(Intent data) {
        // Takes the "code" string from the result extras and posts it to the union handler as an
        // authentication-success message; a missing dispose, intent, extras, code or handler ends
        // the call silently.
        if (dispose == null) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle infoExtra = data.getExtras();
        String codeInfo = infoExtra.getString("code");
        if (codeInfo == null) {
            return;
        }
        if (dispose.authHandler != null) {
            dispose.authHandler.sendMessage(dispose.authHandler.obtainMessage(
                    UnionDispose.REQUEST_YFB_AUTHEN_SUCCESS, codeInfo));
        }
    }

    /**
     * Same flow as naiveEppBack, except the code is read with getStringExtra, after the same check
     * that extras exist.
     */
    public void wapEppBack(Intent data) {
        if (dispose == null) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        String codeInfo = data.getStringExtra("code");
        if (codeInfo == null) {
            return;
        }
        if (dispose.authHandler != null) {
            dispose.authHandler.sendMessage(dispose.authHandler.obtainMessage(
                    UnionDispose.REQUEST_YFB_AUTHEN_SUCCESS, codeInfo));
        }
    }

    /**
     * Passes the request code, result code and intent unchanged to the union handler, if one
     * exists.
     */
    public void onQQCallBack(int requestCode, int resultCode, Intent intent) {
        //授权登录后回调此方法
        if (dispose != null) {
            dispose.onQQCallBack(requestCode, resultCode, intent);
        }
    }

    /**
     * Shows the wrong-password dialog; its buttons depend on whether the account holder reported
     * that the phone tab may be offered.
     */
    private void showWrongPassWordDialog(final String phoneNum, final boolean isCanToPhoneDx) {
        // The cancel button's listener has no action of its own.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        View.OnClickListener pwdListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl11");
                toForgetPassword();
            }
        };
        // Without the phone option, the dialog pairs cancel with find-password and records only
        // the find-password exposure.
        if (!isCanToPhoneDx) {//非允许切换到手机登录状态
            mActivity.displayDialog(null, mActivity
                            .getText(R.string.login_act_logon_pwd_error_tip2),
                    false, mActivity.getText(R.string.app_dialog_cancel),
                    R.color.black, R.color.white, cancelListener,
                    mActivity.getText(R.string.login_act_logon_find_pwd),
                    R.color.white, R.color.login_tab_select_line, pwdListener);

            StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl11");
        } else {
            // The tab is switched first and the number is filled in after, so the number goes into
            // the phone holder that setPagerType has just built or reused.
            View.OnClickListener phoneLoginListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl12");
                    setPagerType(PAGER_TYPE_DX_LOGIN);
                    getDxHolder().setAccount(phoneNum);//设置手机号码
                }
            };
            //允许切换到手机登录状态
            mActivity.displayDialog(null,
                    mActivity.getText(R.string.login_act_logon_pwd_error_tip2),
                    true, mActivity.getText(R.string.login_act_logon_find_pwd),
                    R.color.black, R.color.white, pwdListener,
                    mActivity.getText(R.string.login_logon_phone_tab),
                    R.color.white,
                    R.color.login_tab_select_line, phoneLoginListener);
            StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl12");
        }
    }

    /**
     * Opens the given address in the app's web view.
     */
    protected void loadUrl(String url) {
        new SuningBaseIntent(mActivity).toWebView(url);
    }

    /**
     * 请求焦点并且显示软键盘
     */
    public void requestFocusAndShowSoft() {
        // The visible tab's field gets focus and the keyboard, and the hidden tab's field has its
        // focus cleared; each step is posted to its view's queue so it runs after the current UI
        // pass.
        if (currentPagerType != PAGER_TYPE_ZM_LOGIN) {
            // getDxHolder and getZmHolder build their holders if needed, so after this method both
            // holders exist, whichever branch runs.
            final CustomAccountViewForDx mPhoneView = getDxHolder().mPhoneView;
            mPhoneView.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from focusing or showing the keyboard is caught and ignored,
                    // so this step cannot stop the rest of the screen from working.
                    try {
                        mPhoneView.getActvAccount().clearFocus();
                        mPhoneView.getActvAccount().requestFocus();
                        LoginNewUtil.showSoftKey(mActivity, mPhoneView.getActvAccount());
                    } catch (Exception e) {
                    }
                }
            });
            final CustomAccountView mAccountView = getZmHolder().mAccountView;
            mAccountView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //账号登录的优先级低，不能让这个EditView获取焦点
                        mAccountView.getActvAccount().clearFocus();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            final CustomAccountView mAccountView = getZmHolder().mAccountView;
            mAccountView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccountView.getActvAccount().clearFocus();
                        mAccountView.getActvAccount().requestFocus();
                        //显示软键盘
                        LoginNewUtil.showSoftKey(mActivity, mAccountView.getActvAccount());
                    } catch (Exception e) {
                    }
                }
            });
            final CustomAccountViewForDx mPhoneView = getDxHolder().mPhoneView;
            mPhoneView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //手机登录的优先级低，不能让这个EditView获取焦点
                        mPhoneView.getActvAccount().clearFocus();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * The flag alone does not rebuild the layout; only the union row's visibility is updated here.
     */
    public void setIsFromAuth(boolean isAuth) {
        isFromAuth = isAuth;
        // initLayout has already run from the constructor, so the union row is shown or hidden
        // here directly.
        if (mUnionTop != null) {
            mUnionTop.setVisibility(isAuth ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 统计，所有的exposureClick方法
     */
    private void exposure() {
        // Phone-tab exposure events are sent once, when the layout is built, whichever tab is
        // shown first.
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr");
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr2");
        StatistUtil.exposureClick("kkrp1", "ndxdlfr", "ndxdlfr15");
    }

    private void showDxDialog(final boolean isZMRejectDX) {
        // When isZMRejectDX is true, a dialog offers cancel or switching to the phone tab, and
        // each choice records a click; otherwise only an error toast is shown.
        if (isZMRejectDX) {
            //提示切换到手机登录
            mActivity.displayDialog(null,
                    mActivity.getText(R.string.login_new_no_account),
                    true, mActivity.getText(R.string.myebuy_custom_card_cancel),
                    R.color.black, R.color.white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl14");
                        }
                    },
                    mActivity.getText(R.string.login_new_dx_txt),
                    R.color.white, R.color.login_tab_select_line, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //切换到手机登录界面
                            setPagerType(PAGER_TYPE_DX_LOGIN);
                            StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl13");
                        }
                    });
            // The exposures of both dialog buttons are recorded when the dialog is shown.
            StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl13");
            StatistUtil.exposureClick("kkrp1", "nzmdl", "nzmdl14");
        } else {
            mActivity.displayToast(R.string.login_act_logon_error_21);
        }
    }

    /**
     * 通过易购客户端联合登录
     */
    private void eBuyLoginClicked() {
        // Does nothing when the package has no launcher activity, for example when the client app
        // is not installed; otherwise it starts that activity explicitly, with a client id, for a
        // result.
        String launcherClass = getLauncherActivityByPackageName(
                mActivity, EBUY_PKGNAME);
        if (launcherClass != null) {
            Intent intent = new Intent();
            intent.setClassName(EBUY_PKGNAME, launcherClass);
            String clientId = "";
            // Any value of NetworkConstants.TYPE other than 1 falls through to the pre-release id.
            if (1 == NetworkConstants.TYPE) { // 线上
                clientId = "YOUR_PRD_CLIENT_ID";
            } else { // 预发布
                clientId = "YOUR_PRE_CLIENT_ID";
            }
            intent.putExtra("client_id", clientId);
            mActivity.startActivityForResult(intent, EBUY_UNION_LOGIN_REQUEST_CODE);
        }
    }

    /**
     * 获取要启动类的全名
     *
     * @param context
     * @param packageName
     * @return 全类名
     */
    public static String getLauncherActivityByPackageName(Context context,
                                                          String packageName) {
        // Queries MAIN/LAUNCHER activities limited to the package and returns the class name of
        // the first match, or null when nothing resolves or the first entry is null.
        String className = null;
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setPackage(packageName);
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(i, 0);
        if (list == null || list.isEmpty()) {
            return className;
        }
        Iterator<ResolveInfo> it = list.iterator();
        // Only the first entry is examined; with several launcher activities, the order returned
        // by the package manager decides which one is used.
        if (it.hasNext()) {
            final ResolveInfo ri = it.next();
            if (ri != null) {
                className = ri.activityInfo.name;
            }
        }
        return className;
    }
}
