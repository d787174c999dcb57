/*
 * Shows the screen after a new registration. It masks the registered account, may ask whether a
 * first-time gift package applies, and may redirect straight to a web page. It also loads
 * promotion floors that supply ad images plus the label and target link of the main button and the
 * exit text. onCreate binds the views first because initData and getIntentData write into them,
 * then starts the promotion request whose callback fills them. Link targets are kept as view tags,
 * set from the intent and possibly replaced by the promotion result, and onClick reads them to
 * decide where to go before finishing.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.barcode.model.EbuyFloorItem;
import com.mivaro.fwplus.memberlogin.login.common.task.FreshmenGiftTask;
import com.mivaro.fwplus.memberlogin.login.common.task.RegisterPromotionTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class RegisterLoginActivity extends SuningBaseActivity implements View.OnClickListener, SuningNetTask.OnResultListener {

    private TextView mTvSuccessInfo;
    private TextView mTvSuccessExit;
    private TextView mTvGiftpacks;

    private Button mBtnSuccessRedPacket;
    private String eppUrl;//epp红包的Url
    /**
     * Passed on to RegisterSuccessActivity together with eppUrl; not used otherwise here.
     */
    private String eppToken;
    /**
     * Read from the "eppNewUrl" extra; when getIntentData picks the redirect branch, its decoded
     * form opens in a web view.
     */
    private String eppBUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register_logon, true);

        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_register_success);

        /*初始化view*/
        initView();
        /*初始化data*/
        initData();

        // Runs after initView because it may set the button's tag. Even if it calls finish, the
        // rest of onCreate still runs and the promotion request is still sent.
        getIntentData();
        RegisterPromotionTask floorsTask = new RegisterPromotionTask();
        StatsUtils.setPageName(floorsTask, "com.mivaro.fwplus.memberlogin.login.common.ui.RegisterLoginActivity");
        floorsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Only a successful result is used. The data is read as a map from floor code to
                // items, and the codes "registerAd", "registerLink" and "registerButton" are
                // handled.
                if (result != null && result.isSuccess()) {
                    HashMap<String, List<EbuyFloorItem>> promotions = (HashMap<String, List<EbuyFloorItem>>) result.getData();
                    // The ad list goes to showPromotionFloor even if it is null or empty, and that
                    // method then hides the ad area.
                    if (promotions.containsKey("registerAd")) {
                        List<EbuyFloorItem> ads = promotions.get("registerAd");
                        showPromotionFloor(ads);
                    }

                    // Only the first link item counts: a non-empty name replaces the exit text,
                    // and a non-empty URL becomes its jump target.
                    if (promotions.containsKey("registerLink")) {
                        List<EbuyFloorItem> registerLink = promotions.get("registerLink");
                        if (registerLink != null && !registerLink.isEmpty()) {
                            EbuyFloorItem floor = registerLink.get(0);
                            if (!TextUtils.isEmpty(floor.getName())) {
                                mTvSuccessExit.setText(floor.getName());
                            }
                            if (!TextUtils.isEmpty(floor.getLinkUrl())) {
                                mTvSuccessExit.setTag(floor.getLinkUrl());
                            }
                        }
                    }

                    // Same as above for the main button; a URL here replaces any tag set earlier
                    // from the eppUrl extra.
                    if (promotions.containsKey("registerButton")) {
                        List<EbuyFloorItem> registerButton = promotions.get("registerButton");
                        if (registerButton != null && !registerButton.isEmpty()) {
                            EbuyFloorItem floor = registerButton.get(0);
                            if (!TextUtils.isEmpty(floor.getName())) {
                                mBtnSuccessRedPacket.setText(floor.getName());
                            }
                            if (!TextUtils.isEmpty(floor.getLinkUrl())) {
                                mBtnSuccessRedPacket.setTag(floor.getLinkUrl());
                            }
                        }
                    }
                    SuningLog.i("promotions size " + promotions.size());
                }

            }
        });
        floorsTask.execute();

        // 统计点
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_layer4_register_success));
    }

    /**
     * 初始化view
     */
    private void initView() {

        mTvSuccessInfo = (TextView) findViewById(R.id.tv_register_success_info);
        mBtnSuccessRedPacket = (Button) findViewById(R.id.btn_register_success_get_red_packet);
        mTvSuccessExit = (TextView) findViewById(R.id.tv_register_success_exit);
        mTvGiftpacks = (TextView) findViewById(R.id.giftpacks_layout);

        // Both clicks go to onClick, which tells them apart by view id.
        mBtnSuccessRedPacket.setOnClickListener(this);
        mTvSuccessExit.setOnClickListener(this);

    }

    /**
     * 初始化data
     */
    private void initData() {
        // Accounts longer than nine characters keep their first three characters, then six
        // asterisks, then everything from index 9, so "13800001111" shows as "138******11".
        // Shorter or empty accounts leave the info text as the layout defines it.
        String info = getUserService().getRegisterAccount();
        if (!TextUtils.isEmpty(info)) {
            if (info.length() > 9) {
                info = info.substring(0, 3) + "******" + info.substring(9, info.length());
                mTvSuccessInfo.setText(getString(R.string.login_register_success_info, info));
            }
        }

        // The gift request is sent only when a customer number is stored and the "FreshmanGift"
        // switch is "1" (default "0"). Otherwise the gift view is hidden at once; when the request
        // is sent, onResult sets its visibility later.
        String custNo = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
        if (!TextUtils.isEmpty(custNo) && "1".equals(SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("FreshmanGift", "0"))) {
            requestFreshmenGiftTask(custNo);
        } else {
            mTvGiftpacks.setVisibility(View.GONE);
        }
    }

    private void requestFreshmenGiftTask(String custNo) {
        FreshmenGiftTask freshmenGiftTask = new FreshmenGiftTask(custNo);
        StatsUtils.setPageName(freshmenGiftTask, "com.mivaro.fwplus.memberlogin.login.common.ui.RegisterLoginActivity");
        freshmenGiftTask.setOnResultListener(this);
        freshmenGiftTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Counts the click, then jumps to the button's tag URL (from the intent or the promotion
        // result). With no tag it opens RegisterSuccessActivity instead, and the screen closes in
        // both cases.
        if (v.getId() == R.id.btn_register_success_get_red_packet) {
            StatisticsTools.setClickEvent("1030221");
            StatisticsTools.setSPMClick("103", "2", "1030221", null, null);
            if (mBtnSuccessRedPacket.getTag() != null) {
                floorUrlJump((String) mBtnSuccessRedPacket.getTag());
            } else {
                showSuccess();
            }
            this.finish();
        } else if (v.getId() == R.id.tv_register_success_exit) {
            StatisticsTools.setClickEvent("1030222");
            StatisticsTools.setSPMClick("103", "2", "1030222", null, null);
            // With the "RegisterAd" switch at "1", the exit opens RegisterSuccessActivity and this
            // screen stays open. Otherwise it jumps to the tag URL, or routes through
            // ModuleMember.pageRouter when there is none, and then finishes.
            String swGift = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("RegisterAd", "0");
            if ("1".equals(swGift)) {
                showSuccess();
            } else {
                if (mTvSuccessExit.getTag() != null) {
                    floorUrlJump((String) mTvSuccessExit.getTag());
                } else {
                    ModuleMember.pageRouter(this, 0, 1001, null);
                }
                this.finish();
            }

        }
    }

    /**
     * 展示推广楼层
     */
    private void showPromotionFloor(List<EbuyFloorItem> promotions) {
        LinearLayout layoutPromotion = findViewById(R.id.ll_show_promotion);
        // Null or empty lists hide the area. Otherwise old children are cleared first, so a
        // repeated call does not stack images.
        if (promotions == null || promotions.isEmpty()) {
            layoutPromotion.setVisibility(View.GONE);
            return;
        }
        layoutPromotion.removeAllViews();
        int itemHeight = LoginApplication.getInstance().getAppInstance().getResources().getDimensionPixelSize(R.dimen.android_public_space_70dp);
        // With more than two items, the image height comes from a second dimension resource
        // instead of the 70dp one.
        if (promotions.size() > 2) {
            itemHeight = LoginApplication.getInstance().getAppInstance().getResources().getDimensionPixelSize(R.dimen.ios_public_space_188px);
        }
        for (int i = 0; i < promotions.size(); i++) {
            final int position = i;
            final EbuyFloorItem item = promotions.get(i);
            ImageView img = new ImageView(this);
            // Zero width with weight 1 makes all images share the row width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, itemHeight);
            lp.weight = 1;
            img.setLayoutParams(lp);
            Meteor.with(this).loadImage(item.getIconUrl(), img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click ids count up from 1391301 by position, so the third image reports
                    // "1391303".
                    StatisticsTools.setClickEvent(Integer.toString(1391301 + position));
                    StatisticsTools.setSPMClick("139", "13", Integer.toString(1391301 + position), null, null);
                    String url = item.getLinkUrl();
                    floorUrlJump(url);
                }
            });
            layoutPromotion.addView(img);
            // A 10-pixel spacer goes between images but not after the last one.
            if (i < promotions.size() - 1) {
                View splitColumn = new View(this);
                LinearLayout.LayoutParams lpSplit = new LinearLayout.LayoutParams(10, itemHeight);
                splitColumn.setLayoutParams(lpSplit);
                layoutPromotion.addView(splitColumn);
            }
        }
        layoutPromotion.setVisibility(View.VISIBLE);
    }

    private void getIntentData() {
        /*从intent中获取传递过来的参数*/
        eppUrl = getIntent().getStringExtra("eppUrl");
        eppBUrl = getIntent().getStringExtra("eppNewUrl");
        eppToken = getIntent().getStringExtra("eppToken");

        // Defaults to "1", so a missing or unparsable number leaves cust odd, which never takes
        // the even-number redirect.
        String custNo = SuningSP.getInstance().getPreferencesVal("logonCustnum", "1");
        long cust = 1L;
        try {
            cust = Long.parseLong(custNo);
        } catch (NumberFormatException e) {
            SuningLog.e(TAG, e);
        }

        // The decoded eppUrl becomes the button's first jump target; a registerButton URL from the
        // promotion result may overwrite it.
        if (!TextUtils.isEmpty(eppUrl)) {
            mBtnSuccessRedPacket.setTag(URLDecoder.decode(eppUrl));
        }

        String swRegJump = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("newregsucjump", "0");
        String swRegJumpPad = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("newregsucjumpab", "0");
        // 开关打开时，客户ID为偶数则跳转到epp页面
        if ("1".equals(swRegJump)) {
            // Example: a stored number of "1024" is even, so with a non-empty eppBUrl the web page
            // opens and this screen finishes. A number of "1025" stays on this screen and records
            // the other outcome.
            if (cust % 2 == 0 && !TextUtils.isEmpty(eppBUrl)) {
                loadUrl(URLDecoder.decode(eppBUrl));
                // The event value is re-read from preferences with an empty default rather than
                // taken from the parsed cust.
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "eppsuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
                this.finish();
            } else {
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "b2csuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
            }
        } else {
            // With the first switch off, the redirect depends only on a non-empty eppBUrl and on
            // the "newregsucjumpab" switch being "0", which is also its default; customer parity
            // does not matter here.
            if (!TextUtils.isEmpty(eppBUrl) && "0".equals(swRegJumpPad)) {
                loadUrl(URLDecoder.decode(eppBUrl));
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "eppsuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
                this.finish();
            } else {
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "b2csuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
            }

        }
    }

    /**
     * Passes eppUrl as received, not the decoded copy stored in the button tag, along with
     * eppToken.
     */
    private void showSuccess() {
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        intent.putExtra("eppUrl", eppUrl);
        intent.putExtra("eppToken", eppToken);
        startActivity(intent);
    }

    /**
     * Empty or null URLs are ignored, so a tag or floor item without a link does nothing; other
     * URLs go to ModuleMember.homeBtnForward.
     */
    private void floorUrlJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(RegisterLoginActivity.this, url);
        }
    }

    //跳转到webView
    private void loadUrl(String url) {
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(url);
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.login_page_reg_success_static);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean onBackKeyPressed() {
        this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult suningNetResult) {
        if (!isFinishing()) {
            if (suningNetResult.isSuccess()) {
                mTvGiftpacks.setVisibility(View.VISIBLE);
            } else {
                mTvGiftpacks.setVisibility(View.GONE);
            }
        }
    }
}
