/*
 * Shows the screen that appears after registration succeeds. It reads the phone number, optional
 * CMS texts and links, and the epp URL from the launching intent, and masks the phone number. It
 * then wires the confirm button, the ll_to199 entry and the ad image to navigation through
 * ModuleMember.homeBtnForward. When a customer number is stored in preferences, it first runs
 * FreshmenGiftTask and picks the layout in onResult; otherwise it shows the default layout at
 * once. showStyle builds the coupon text and uses pageType to choose between the two layouts.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.common.task.FreshmenGiftTask;
import com.mivaro.fwplus.memberlogin.login.common.ui.RegisterSuccessActivity;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.net.URLDecoder;

public class RegisterSuccessBActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * Customer number read from preferences. When it is empty, no gift request is made and layout
     * 0 is shown directly.
     */
    private String custNo;
    /**
     * Its tag holds the decoded eppUrl. A null tag makes a click show an error toast instead of
     * navigating.
     */
    private Button mVertifyButton;
    private String eppUrl;
    private String eppToken;
    private String eppBUrl;

    private TextView tv_phone_mes;//手机号显示
    private TextView tv_msg_below; //文案显示region
    private LinearLayout ll_to199;//点击到199专场按钮
    private TextView tv_msg_below2;//群体2时候的文案显示region
    private TextView tv_button; //按钮显示
    private ImageView iv_ad; //广告图片
    private ImageView iv_success_top; //显示的图片
    //cms数据
    private String sus_yfbqian;
    /**
     * These CMS values, and sus_yfbqian above, are set only when the intent flag isCmsSuccess is
     * true. Empty values fall back to string resources in initView and showStyle.
     */
    private String sus_newgift;
    private String sus_newbutton;
    private String sus_ad;
    private String sus_newbutton_link;
    private String sus_ad_link;
    /**
     * With 0, tv_msg_below shows the coupon text and ll_to199 stays visible. With 1, tv_msg_below
     * shows the gift text, the coupon text moves to tv_msg_below2 and ll_to199 is hidden.
     */
    private int pageType;//显示类型
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register_success_b, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(getString(R.string.login_register_success));
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // findView must run before getIntentData, which sets a tag on mVertifyButton. initView
        // must follow getIntentData because it reads mPhone and sus_newbutton.
        findView();
        getIntentData();
        initView();
        // With a customer number, the layout waits for FreshmenGiftTask's result in onResult;
        // without one, layout 0 is shown immediately.
        if (!TextUtils.isEmpty(custNo)) {
            requestIsGetQuan();
        } else {
            pageType = 0;
            showStyle();
        }
        //统计
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_b_layer4_register_success));
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Closes the screen and returns true to report the back key as handled.
        finish();
        return true;
    }

    /**
     * 请求是否弹新人礼,只有返回成功才有弹出新人礼入口
     */
    private void requestIsGetQuan() {
        // The task is built from the current custNo, and because this activity is its listener,
        // the answer arrives in onResult.
        FreshmenGiftTask freshmenGiftTask = new FreshmenGiftTask(custNo);
        StatsUtils.setPageName(freshmenGiftTask, "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterSuccessBActivity");
        freshmenGiftTask.setOnResultListener(this);
        freshmenGiftTask.execute();

    }

    private void findView() {
        iv_success_top = (ImageView) findViewById(R.id.iv_success_top);
        tv_phone_mes = (TextView) findViewById(R.id.tv_phone_mes);
        tv_msg_below = (TextView) findViewById(R.id.tv_msg_below);
        ll_to199 = (LinearLayout) findViewById(R.id.ll_to199);
        tv_msg_below2 = (TextView) findViewById(R.id.tv_msg_below2);
        tv_button = (TextView) findViewById(R.id.tv_button);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        mVertifyButton = (Button) findViewById(R.id.btn_ok);
    }

    private void initView() {
        if (!TextUtils.isEmpty(mPhone)) {
            // The regex hides the middle four of eleven consecutive digits, so 13800001111 becomes
            // 138****1111; a number without such a run is shown unchanged.
            String hidePhoneNum = getString(R.string.login_b_register_success_congra, mPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            tv_phone_mes.setText(hidePhoneNum);
        }
        mVertifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("9020101");
                StatisticsTools.setSPMClick("JFH8L", "1", "1", null, null);
                // Navigates to the decoded eppUrl when getIntentData stored it, and otherwise
                // shows an error toast; the screen closes in both cases.
                if (mVertifyButton.getTag() != null) {
                    floorUrlJump((String) mVertifyButton.getTag());
                } else {
                    displayToast(R.string.login_error_fwq);
                }
                finish();
            }
        });
        // Default label, used when the CMS value is missing or isCmsSuccess was false.
        if (TextUtils.isEmpty(sus_newbutton)) {
            sus_newbutton = getString(R.string.login_b_sus_newbutton_default);
        }

        tv_button.setText(sus_newbutton);
        // Made visible here; showStyle hides it again when pageType is 1.
        ll_to199.setVisibility(View.VISIBLE);
        ll_to199.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点
                StatisticsTools.setClickEvent("9020102");
                StatisticsTools.setSPMClick("JFH8L", "1", "2", null, null);
                // Without a CMS link, it falls back to the newPacket.html page under the base
                // mobile URL constant.
                ModuleMember.homeBtnForward(RegisterSuccessBActivity.this, TextUtils.isEmpty(sus_newbutton_link) ? SuningUrl.C_M_SUNING_COM + "newPacket.html" : sus_newbutton_link);
            }
        });

    }


    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        //获取客户custNO
        custNo = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
        mPhone = getIntent().getStringExtra("phone");
        // CMS values are read only when the caller flags CMS loading as successful; otherwise they
        // stay null and the defaults apply.
        if (getIntent().getBooleanExtra("isCmsSuccess", false)) {
            sus_yfbqian = getIntent().getStringExtra("sus_yfbqian");
            sus_newgift = getIntent().getStringExtra("sus_newgift");
            sus_newbutton = getIntent().getStringExtra("sus_newbutton");
            sus_ad = getIntent().getStringExtra("sus_ad");
            sus_newbutton_link = getIntent().getStringExtra("sus_newbutton_link");
            sus_ad_link = getIntent().getStringExtra("sus_ad_link");
        }

        // eppurl地址
        eppUrl = getIntent().getStringExtra("eppUrl");
        eppBUrl = getIntent().getStringExtra("eppNewUrl");
        eppToken = getIntent().getStringExtra("eppToken");

        // The button tag is set only for a non-empty eppUrl, and the value is URL-decoded first.
        if (!TextUtils.isEmpty(eppUrl)) {
            mVertifyButton.setTag(URLDecoder.decode(eppUrl));
        }

    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_b_register_success_statis);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // A result that arrives after the activity has started finishing is ignored, so the views
        // of a closing screen are not updated.
        if (isFinishing()) {
            return;
        }
        // Any failed result, not only a negative answer, falls back to layout 0.
        if (result.isSuccess()) {
            pageType = 1;
        } else {
            pageType = 0;
        }
        showStyle();
    }

    /**
     * 拼接文案，加载图片
     */
    private void showStyle() {
        if (TextUtils.isEmpty(sus_yfbqian)) {
            sus_yfbqian = getString(R.string.login_b_regis3_sus_yfbqian_default);
        }
        if (TextUtils.isEmpty(sus_newgift)) {
            sus_newgift = getString(R.string.login_b_regis3_sus_newgift_default);
        } else {
            // A CMS gift text gets a fixed ending from resources appended to it; the default text
            // is used as is.
            sus_newgift = sus_newgift + getString(R.string.login_b_regis3_sus_newgift_end);
        }

        // The ad image and its click handler are set only when CMS supplied an image path. That
        // path is appended to the CMS image prefix.
        if (!TextUtils.isEmpty(sus_ad)) {
            Meteor.with(RegisterSuccessBActivity.this).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + sus_ad, iv_ad);
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsTools.setClickEvent("9020103");
                    StatisticsTools.setSPMClick("JFH8L", "1", "3", null, null);
                    floorUrlJump(sus_ad_link);
                }
            });
        }
        // The coupon sentence is the first resource string, then the coupon value text, then the
        // second resource string.
        String newQuanString = getString(R.string.login_b_register_success_1) + sus_yfbqian + getString(R.string.login_b_register_success_2); // 这里应该是从CMS里面获取的优惠券面值
        CharSequence mMemberDiscountString = null;
        try {
            int mQuanStringLength = sus_yfbqian.length();
            SpannableString spannableStr = new SpannableString(newQuanString);
            // Fixed offsets color the coupon value from 5 to 5+length and the tail from 11+length
            // to the end; for a 3-character value, that is 5..8 and 14..end. If an offset exceeds
            // the text length, setSpan throws, the catch logs the error, and the plain string is
            // shown instead.
            spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.act_myebuy_text_ff6600)), 5, 5 + mQuanStringLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.act_myebuy_text_ff6600)), 11 + mQuanStringLength, spannableStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mMemberDiscountString = spannableStr;
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        if (pageType == 0) {//只群体1
            iv_success_top.setImageResource(R.drawable.login_b_register_success1);
            tv_msg_below.setText(mMemberDiscountString == null ? newQuanString : mMemberDiscountString);
            tv_msg_below2.setVisibility(View.GONE);
        } else {
            iv_success_top.setImageResource(R.drawable.login_b_register_success2);
            tv_msg_below.setText(sus_newgift);
            ll_to199.setVisibility(View.GONE);
            tv_msg_below2.setVisibility(View.VISIBLE);
            tv_msg_below2.setText(mMemberDiscountString == null ? newQuanString : mMemberDiscountString);
        }
    }


    private void floorUrlJump(String url) {
        // A null or empty link is ignored, so tapping the ad does nothing when sus_ad_link is
        // missing.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(this, url);
        }
    }

    private void showSuccess() {
        // Opens RegisterSuccessActivity with the undecoded eppUrl and the eppToken.
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        intent.putExtra("eppUrl", eppUrl);
        intent.putExtra("eppToken", eppToken);
        startActivity(intent);
    }


}
