/*
 * Drives the success view shown after a union login completes. The constructor binds the text and
 * button from the activity's layout and reports an exposure of the button. It then sets the
 * success text and the layer-4 statistics value from the provider type and saves a numeric login
 * type. The activity closes with RESULT_OK either when the button is tapped or when the countdown
 * from startDownTime reaches zero. The activity's content view must already be set, because views
 * are looked up by id during construction.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseActivity;

public class UnionLoginSuccessDispose {
    private SuningBaseActivity mActivity;
    private TextView tvLoginSuccessZh; // 联合登录成功文案
    /**
     * new Handler() binds to the Looper of the constructing thread, so construction must happen on
     * the UI thread for the countdown's view updates.
     */
    private Handler handler = new Handler();
    private Button memberBtnLogin; // 联合登录成功按钮
    /**
     * Seconds left in the countdown; startDownTime overwrites it and the runnable lowers it once
     * per second.
     */
    private int mAllTime = 2;
    private UnionLogonModel mUnionLogonModel;
    private IUnionStatistSPMUtil mStatistSPMUtil;

    public UnionLoginSuccessDispose(SuningBaseActivity activity, UnionLogonModel unionLogonModel, IUnionStatistSPMUtil statistSPMUtil) {
        mActivity = activity;
        mUnionLogonModel = unionLogonModel;
        mStatistSPMUtil = statistSPMUtil;

        initLayout(); //初始化布局
        initAppIconAndTitle(); //设置登录成功文案并保存登录方式
    }

    private void initLayout() {
        tvLoginSuccessZh = (TextView) mActivity.findViewById(R.id.tv_union_login_success_zh);
        memberBtnLogin = (Button) mActivity.findViewById(R.id.member_btn_login);

        memberBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bandSuccess();
                mStatistSPMUtil.setOkBtOnclick();
            }
        });
        memberBtnLogin.setClickable(true);
        mStatistSPMUtil.setOkBtExposure();
    }


    /**
     * 开始倒计时,结束后自动关闭页面
     *
     * @param time 倒计时秒数
     */
    public void startDownTime(int time) {

        // Trace for time = 3: the label shows 3s now, 2s after one second, 1s after two, and after
        // three seconds the count reaches 0, the plain label returns and the activity finishes.
        mAllTime = time;

        memberBtnLogin.setText(mActivity.getString(R.string.app_dialog_confirm) + "  " + time + "s");

        // Call startDownTime once per instance: each call posts its own runnable, and every such
        // runnable decrements the shared mAllTime.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mAllTime--;
                // A starting time of 1 or less skips to the else branch on the first tick, so the
                // activity closes after one second.
                if (mAllTime > 0) {
                    memberBtnLogin.setText(mActivity.getString(R.string.app_dialog_confirm) + "  " + mAllTime + "s");
                    handler.postDelayed(this, 1000);
                } else {
                    // removeCallbacks drops any queued copy of this runnable, and it is not
                    // reposted on this path, so the countdown ends here.
                    handler.removeCallbacks(this);
                    memberBtnLogin.setClickable(true);
                    memberBtnLogin.setText(mActivity.getString(R.string.app_dialog_confirm));
                    bandSuccess();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    // 按联合登录方式设置成功文案和埋点层级,并保存登录方式
    private void initAppIconAndTitle() {
        int logintype = 0;

        // A null model or an unmatched provider type leaves the laid-out text and saves login type
        // 0. When the model is non-null, getProviderType() must not return null, since equals is
        // called on its result.
        if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppWeixinProvider")) {
            tvLoginSuccessZh.setText(mActivity.getString(R.string.login_unionlogon_success_wechat));
            logintype = 301;
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_new_wx_success));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) {
            tvLoginSuccessZh.setText(mActivity.getString(R.string.login_unionlogon_success_qq));
            logintype = 302;
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_new_qq_success));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) {
            tvLoginSuccessZh.setText(mActivity.getString(R.string.login_unionlogon_success_yfb));
            logintype = 304;
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_new_yfb_success));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppAlipayProvider")) {
            tvLoginSuccessZh.setText(mActivity.getString(R.string.login_unionlogon_success_zfb));
            logintype = 303;
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_new_zfb_success));
        }
        LoginNewUtil.saveLoginType(logintype); //保留登录方式
    }


    /**
     * The result intent carries isNeedClose = true with RESULT_OK, for the activity that started
     * this one to read.
     */
    private void bandSuccess() {
        Intent intent = new Intent();
        intent.putExtra("isNeedClose", true);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
