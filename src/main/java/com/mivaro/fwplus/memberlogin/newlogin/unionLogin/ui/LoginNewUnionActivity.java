/*
 * Hosts the bind step of a third-party union login: it hands the form to UnionLoginBandDispose and
 * switches to a success panel when that helper reports success. onCreate runs initView, then
 * initData, and only then sets page statistics, because getStatisticsTitle and the statistics
 * helper both depend on the UnionLogonModel read in initData. On success, the listener sets
 * issuccess, refreshes user data and starts a slide-out/slide-in animation; the end of that
 * animation starts the success helper's countdown. Every exit goes through backDispose, which
 * returns RESULT_OK carrying whether the caller should close as well.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.LoginCustomerWidgetView;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant.UnionLoginBandDispose;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant.UnionLoginSuccessDispose;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant.UnionStatistQQSPMUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant.UnionStatistWXSPMUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant.UnionStatistYFBSPMUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant.UnionStatistZFBSPMUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.manager.abtest.ABTestManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

public class LoginNewUnionActivity extends SuningBaseActivity {

    private ImageView ivLoginTitleBack;
    private LoginCustomerWidgetView llTitleCustom;

    private View incMainLayout;
    private View incSuccessLayout;
    /**
     * Set only by the bind listener's success callback; backDispose forwards it as "isNeedClose".
     * Back presses before success therefore report false, and those after success report true.
     */
    private boolean issuccess = false;

    private Animation mAnimationOut;
    private Animation mAnimationIn;
    /**
     * Holds the last error type from the bind helper; it is only stored here.
     */
    private String mErrortype;
    private UnionLoginBandDispose mUnionLoginBand;
    private UnionLoginSuccessDispose mSuccessDispose;
    /**
     * Read from the launching intent's "bundle" extra and stays null when that extra is missing,
     * which is why the click handlers null-check the statistics helper.
     */
    private UnionLogonModel mUnionLogonModel;
    private IUnionStatistSPMUtil mStatistSPMUtil;

    /**************************************************************生命周期****************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_fast_login, false);

        initView();
        initData();

        // Must follow initData: getStatisticsTitle picks the title from mUnionLogonModel.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    private void initData() {
        // Without the extra, the activity stays open with no model, no bind helper and no
        // statistics helper; only a bundle whose "model" is missing closes the activity.
        if (this.getIntent() == null || this.getIntent().getBundleExtra("bundle") == null) {
            return;
        }
        mUnionLogonModel = (UnionLogonModel) this.getIntent().getBundleExtra("bundle").getSerializable("model");
        if (null == mUnionLogonModel) {
            finish();
        } else {
            // The statistics helper is created first because the bind helper receives it in its
            // constructor and the exposure calls below use it.
            initStatistSPMUtil();
            mUnionLoginBand = new UnionLoginBandDispose(this, mUnionLogonModel, mStatistSPMUtil);
            mUnionLoginBand.setIUnionLoginListener(mIUnionLoginListener);

            mStatistSPMUtil.setVerificationCodeExposure();
            mStatistSPMUtil.setFinishBindingExposure();
            mStatistSPMUtil.setSnMemberExposure();
            mStatistSPMUtil.setPrivacyPolicyExposure();
            mStatistSPMUtil.setYFBAgreementExposure();
            mStatistSPMUtil.setCustomerExposure();
            mStatistSPMUtil.setBackBtExposure();
            mStatistSPMUtil.setcheckBoxExposure();
        }
    }

    private void initView() {
        ivLoginTitleBack = (ImageView) findViewById(R.id.iv_login_title_back);
        incMainLayout = findViewById(R.id.inc_union_login_item_layout);
        incSuccessLayout = findViewById(R.id.inc_union_login_success_layout);

        llTitleCustom = (LoginCustomerWidgetView) findViewById(R.id.ll_login_title_custom);

        // The AB value defaults to "0"; only the exact string "1" selects widget type 1, and
        // anything else selects type 2.
        String smbutton = ABTestManager.getInstance().getABTestValue(this, "smbutton", "0");
        boolean isNewNew = "1".equals(smbutton);
        llTitleCustom.setType(isNewNew ? 1 : 2);

        ivLoginTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before the click statistic is recorded; finish() does not stop
                // the rest of this handler.
                backDispose(issuccess);
                if (mStatistSPMUtil != null) {
                    mStatistSPMUtil.setBackBtOnclick();
                }
            }
        });
        llTitleCustom.setCustomerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatistSPMUtil != null) {
                    mStatistSPMUtil.setCustomerOnclick();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // is_Forget_Pwd_Login：是否忘记密码登录
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            backDispose(true);
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    /************************************************************** 点击事件分发 ****************************************************/
    private void backDispose(boolean issuccess) {
        // Always RESULT_OK; the caller tells the cases apart only by the boolean extra.
        Intent intent = new Intent();
        intent.putExtra("isNeedClose", issuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Routed through backDispose so the back key reports the same result as the title back
        // button.
        backDispose(issuccess);
        return true;
    }

    /**************************************************************局部刷新****************************************************/
    private void usernameAppearance(final View vappear, final View vdisappear) {
        // Slides vdisappear out, then vappear in. When the out animation starts, vdisappear is
        // shown and vappear hidden; vappear becomes visible only when the out animation ends, so
        // one panel moves at a time.
        mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
        final LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimationOut.setInterpolator(linearInterpolator);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                vdisappear.setVisibility(View.VISIBLE);
                vappear.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The in animation is built only after the out one ends and reuses the same linear
                // interpolator.
                mAnimationIn = AnimationUtils.loadAnimation(LoginNewUnionActivity.this, R.anim.login_push_view_in);
                mAnimationIn.setInterpolator(linearInterpolator);
                mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        vdisappear.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Relies on mSuccessDispose being created before usernameAppearance is
                        // called, as the success callback does; the argument 2 is passed through
                        // unchanged.
                        mSuccessDispose.startDownTime(2);
                    }
                });
                vappear.clearAnimation();
                vappear.setVisibility(View.VISIBLE);
                vappear.startAnimation(mAnimationIn);
            }
        });

        // Any animation still attached to the outgoing view is cleared before the out animation
        // starts.
        vdisappear.clearAnimation();
        vdisappear.startAnimation(mAnimationOut);
    }

    /************************************************************* 回调函数 ****************************************************/
    private UnionLoginBandDispose.IUnionLoginListener mIUnionLoginListener = new UnionLoginBandDispose
            .IUnionLoginListener() {
        @Override
        public void success(String authtype, String masterpSPName) {
            // Set first, so a back press during the animation already reports isNeedClose true.
            issuccess = true;
            getUserService().afterLogin(false);
            saveNickName();
            /****PV统计***/
            pagerStatisticsOnPause();
            pagerStatisticsOnResume();

            // Created before usernameAppearance starts, because the in animation's end callback
            // calls startDownTime on it.
            mSuccessDispose = new UnionLoginSuccessDispose(LoginNewUnionActivity.this, mUnionLogonModel,
                    mStatistSPMUtil);
            // Argument order matters: the success layout appears and the main layout disappears.
            usernameAppearance(incSuccessLayout, incMainLayout);
        }

        @Override
        public void fail(String errortype) {
            mErrortype = errortype;
        }
    };

    // 初始化统计方法类以及事件埋点
    private void initStatistSPMUtil() {
        // Provider types are matched exactly, and any other value gets the ZFB statistics helper.
        if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppWeixinProvider")) {
            mStatistSPMUtil = new UnionStatistWXSPMUtil();
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) {
            mStatistSPMUtil = new UnionStatistQQSPMUtil();
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) {
            mStatistSPMUtil = new UnionStatistYFBSPMUtil();
        } else {
            mStatistSPMUtil = new UnionStatistZFBSPMUtil();
        }
    }

    @Override
    public String getStatisticsTitle() {
        String pageTitle;
        // Uses the same provider mapping as the statistics helper; with no model, as when the
        // bundle is missing, the zfb step-4 title is used.
        if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppWeixinProvider")) {
            pageTitle = getString(R.string.login_unionlogon_pagetitle_new_step4_wx);
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) {
            pageTitle = getString(R.string.login_unionlogon_pagetitle_new_step4_qq);
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) {
            pageTitle = getString(R.string.login_unionlogon_pagetitle_new_step4_yfb);
        } else {
            pageTitle = getString(R.string.login_unionlogon_pagetitle_new_step4_zfb);
        }
        return pageTitle;
    }

    @Override
    protected void onDestroy() {
        // The soft keyboard is hidden before the base class tears the activity down.
        CUtils.hideSoftKey(this);
        super.onDestroy();
    }

    private void saveNickName(){
        // Stores the queried nickname under "sp_last_union_nickname". A null result or a failed
        // query stores an empty string instead, so the key never keeps a value from an earlier
        // query.
        getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo resultData) {
                if(resultData != null){
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname",resultData.nickName);
                }else{
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname","");
                }
            }

            @Override
            public void onQueryFail(int errorCode, String errorMessage) {
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }
    
}
