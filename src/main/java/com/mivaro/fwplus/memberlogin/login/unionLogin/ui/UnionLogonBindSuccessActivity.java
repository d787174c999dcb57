/*
 * Shows the closing screen of a third-party account binding, built from the model, account and
 * custNum extras of the launching intent. init picks the provider's icon, tip texts and statistics
 * codes, masks the account, and starts a one-second countdown. The screen closes with RESULT_OK on
 * its own after the countdown or when the button is pressed. If custNum is present and the
 * FreshmanGift switch is "1", it runs FreshmenGiftTask, and onResult shows or hides the gift
 * layout from the task's outcome.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.task.FreshmenGiftTask;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * 联合登录绑定成功页
 *
 * @className UnionLogonBindSuccessActivity
 */
public class UnionLogonBindSuccessActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener{
    private Button mBtnOk;
    /**
     * Seconds left before the screen closes on its own; the runnable lowers it once per tick.
     */
    private int totalTime = 5;// 显示5s
    /**
     * Delay in milliseconds between countdown ticks, passed to Handler.postDelayed.
     */
    private static final int SECONDS = 1000;
    private UnionLogonModel mUnionLogonModel;
    /**
     * Provider code set in init: 0 WeChat, 1 QQ, 2 Epp, 3 Alipay. If the model is null or its
     * provider type matches none of these, it keeps the int default 0, so statistics fall back to
     * the WeChat title.
     */
    private int mUnionLogonType;
    private String account;
    private String custNum;
    private String accessToken;
    private String scene;
    //新人红包布局
    private RelativeLayout giftpacksLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_unionlogon_success, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_unionlogon_pagetitle_step4);
        init();
    }

    private Handler handler = new Handler();
    /**
     * Each tick lowers totalTime and reposts itself until it reaches zero. Starting from 5, the
     * ticks at 1 to 4 seconds show "(4)" down to "(1)" on the button, and the fifth tick, at about
     * 5 seconds, sets RESULT_OK and finishes.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            totalTime--;

            if (totalTime == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                handler.postDelayed(this, SECONDS);
                // Replaces the initial confirm label with a different confirm string plus the
                // seconds left.
                mBtnOk.setText(getString(R.string.myebuy_pub_confirm) + "(" + totalTime + ")");
            }
        }
    };

    private void init() {
        // All three extras may be absent; the masking and the custNum check below both cope with
        // null.
        mUnionLogonModel = (UnionLogonModel) getIntent().getSerializableExtra("model");
        account = getIntent().getStringExtra("account");
        custNum = getIntent().getStringExtra("custNum");

        // View setup and the countdown run for every account. Only the mask needs more than 9
        // characters, because it reads from index 9.
        {
            final ImageView thirdAppIcon = (ImageView) findViewById(R.id.unionlogon_icon);
            ImageView bindAppIcon = (ImageView) findViewById(R.id.unionlogon_bind_icon);
            TextView TvTip1 = (TextView) findViewById(R.id.tv_union_logon_tip1);
            TextView TvTip2 = (TextView) findViewById(R.id.tv_union_logon_tip2);
            // Masks the account by keeping the first 3 characters and everything from index 9,
            // with six asterisks in between. For example, "abcdefghijk" becomes "abc******jk".
            // An account of 9 or fewer characters is shown as it is.
            final String info = !TextUtils.isEmpty(account) && account.length() > 9
                    ? account.substring(0, 3) + "******" + account.substring(9, account.length())
                    : (account == null ? "" : account);

            // The type code must be set here, before setPageName below calls getStatisticsTitle,
            // or the page name would always use the default title.
            if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppWeixinProvider")) { // 微信
                mUnionLogonType = 0;
                thirdAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
                TvTip1.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip1, mUnionLogonModel.getNickName()+getString(R.string.login_union_logon_wechat)));
                TvTip2.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip2, info));
                getPageStatisticsData().setLayer4(getString(R.string.login_layer4_wx_success));
            } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) { // qq
                mUnionLogonType = 1;
                thirdAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
                TvTip1.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip1, mUnionLogonModel.getNickName()+getString(R.string.login_union_logon_qq)));
                TvTip2.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip2, info));
                getPageStatisticsData().setLayer4(getString(R.string.login_layer4_qq_success));
            } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) { // yfb
                mUnionLogonType = 2;

                thirdAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
                // Only for Epp, and only when the app's login type is 2, the bound-side icon is
                // swapped. Otherwise it keeps the layout's drawable.
                if(LoginApplication.getInstance().getLoginType()==2){
                    bindAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
                }

                TvTip1.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip1, mUnionLogonModel.getNickName()+getString(R.string.login_union_logon_yfb)));
                TvTip2.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip2, info));
                getPageStatisticsData().setLayer4(getString(R.string.login_layer4_yfb_success));
            }else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppAlipayProvider")) { // zfb
                mUnionLogonType = 3;

                thirdAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));

                TvTip1.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip1, mUnionLogonModel.getNickName()+getString(R.string.login_union_logon_zfb)));
                TvTip2.setText(MemberStringUtil.getString(R.string.login_unionlogon_bind_success_tip2, info));
                getPageStatisticsData().setLayer4(getString(R.string.login_layer4_zfb_success));
            }

            // Runs for every provider, including when no branch matched, so the page name and
            // layers 1 and 3 are always set.
            getPageStatisticsData().setPageName(getStatisticsTitle());
            getPageStatisticsData().setLayer1("10009");
            getPageStatisticsData().setLayer3("null/null");

            mBtnOk = (Button) findViewById(R.id.btn_ok);
            mBtnOk.setText(getString(R.string.login_unionlogon_success_confirm));
            // The click event code depends on mUnionLogonType. The button then closes with the
            // same RESULT_OK as the countdown timeout, so the caller sees no difference between
            // the two paths.
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUnionLogonType == 0) {
                        StatisticsTools.setClickEvent("1160229");
                    }  else if (mUnionLogonType == 1) {
                        StatisticsTools.setClickEvent("1170229");
                    }  else if (mUnionLogonType == 3) {
                        StatisticsTools.setClickEvent("1040229");
                    }  else if (mUnionLogonType == 2) {
                        StatisticsTools.setClickEvent("1170329");
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });
            giftpacksLayout = (RelativeLayout)findViewById(R.id.giftpacks_layout);
            findViewById(R.id.giftpacks_goto_look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a web view on the C_M_SUNING_COM base URL plus the "newPacket.html"
                    // page.
                    String url = SuningUrl.C_M_SUNING_COM + "newPacket.html";
                    SuningBaseIntent intent = new SuningBaseIntent(UnionLogonBindSuccessActivity.this);
                    intent.toWebView(url);
                }
            });

            //有custNum且新人红包开关开启时请求新人红包，否则不显示"新人红包"
            if (!TextUtils.isEmpty(custNum) && "1".equals(SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("FreshmanGift","0"))) {
                requestFreshmenGiftTask(custNum);
            }else {
                giftpacksLayout.setVisibility(View.GONE);
            }
            // The first tick comes one second after init, so the full countdown runs in five
            // separate one-second steps.
            handler.postDelayed(runnable, SECONDS);// 每间隔1s执行
        }
    }

    /**
     * Tags the task with this activity's class name for statistics and registers the activity as
     * its listener before starting it, so the result reaches onResult below.
     */
    private void requestFreshmenGiftTask(String custNo) {
        FreshmenGiftTask freshmenGiftTask = new FreshmenGiftTask(custNo);
        StatsUtils.setPageName(freshmenGiftTask, "com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindSuccessActivity");
        freshmenGiftTask.setOnResultListener(this);
        freshmenGiftTask.execute();
    }

    @Override
    public String getStatisticsTitle() {
        // Maps the provider code to its statistics title. Any value outside 0 to 3 falls back to
        // the WeChat title, the same as case 0.
        String title;
        switch (mUnionLogonType) {
            case 0:
                title = getString(R.string.login_unionlogon_pagetitle_statistic_step4_wx);
                break;
            case 1:
                title = getString(R.string.login_unionlogon_pagetitle_statistic_step4_qq);
                break;
            case 2:
                title = getString(R.string.login_unionlogon_pagetitle_statistic_step4_yfb);
                break;
            case 3:
                title = getString(R.string.login_unionlogon_pagetitle_statistic_step4_zfb);
                break;
            default:
                title = getString(R.string.login_unionlogon_pagetitle_statistic_step4_wx);
        }
        return title;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // The response can arrive after the countdown or the button has already finished the
        // activity; in that case the layout is left untouched.
        if (!isFinishing()) {
            // A successful gift response shows the gift layout, and any failure hides it. The
            // result body is not inspected.
            if (result.isSuccess()) {
                giftpacksLayout.setVisibility(View.VISIBLE);
            } else {
                giftpacksLayout.setVisibility(View.GONE);
            }
        }
    }

}
