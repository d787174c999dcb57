/*
 * Shows the confirmation step of a scan-to-login flow and acts on a result code passed in the
 * launching Intent. Depending on that code it shows an error panel, checks login status, or waits
 * for the user to confirm. Confirming starts an authorization task, while onCreate also starts a
 * floor-data query; both tasks report to onResult, which tells them apart by task id. The uuid
 * read from the Intent is shared by the authorization and cancel tasks. The floor map filled by
 * the query is read when authorization succeeds, together with the switch value read in onCreate.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.barcode.model.EbuyFloorItem;
import com.mivaro.fwplus.memberlogin.login.barcode.task.AuthorizeLoginMobileTask;
import com.mivaro.fwplus.memberlogin.login.barcode.task.BarCancleTask;
import com.mivaro.fwplus.memberlogin.login.barcode.task.ScanLoginIndexTask;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.util.UrlUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.task.FetchLoginStatusTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：反扫登录确认页界面
 */
public class BarcodeMemLoginActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * 错误信息
     */
    public static final String SCAN_RES_MSG = "res_msg";
    /**
     * 错误码
     */
    public static final String SCAN_RES_CODE = "res_code";
    /**
     * 记录图标
     */
    private ImageView mImgIcon;
    /**
     * 记录文案
     */
    private TextView mTvContent;
    /**
     * 再扫一次
     */
    private TextView mAgain;

    /* 扫码登录项目 */
    private static final int TASK_ID_AUTH = 16; // 授权登入
    /**
     * The activity is the listener for both tasks and onResult branches on these ids, so the two
     * values must stay distinct.
     */
    private static final int TASK_ID_SCANINDEX = 17; // 查询反扫登录首页楼层
    private String statisticsTitle;
    /**
     * Set by dealIntent from the "uuid" extra and passed unchanged to both the authorization and
     * cancel tasks; it is null if the extra is absent.
     */
    private String uuid; // 二维码的唯一标示
    private boolean isSucess = false;
    /**
     * Read from the "ScanLogin" switch with default "0"; only "1" selects the first branch in
     * dealBarcodeLoginSuccess.
     */
    private String swSL;// 执行全链条还是首页
    @SuppressWarnings("rawtypes")
    private HashMap<String, EbuyFloorItem> map = new HashMap<String, EbuyFloorItem>();
    private TextView tvScanSuccess, tvMyEbuy;
    private LinearLayout rlError;
    private TextView mTvBarcodeCancel;
    /**
     * Filled from "scanad1" then "scanad2"; it is appended to and never cleared here, so each
     * successful floor result adds up to two items.
     */
    private List<EbuyFloorItem> promotions = new ArrayList<EbuyFloorItem>();
    private String btnUrl = "http://m.mall.example?adTypeCode=1135&adId=1__";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主布局
        setContentView(R.layout.activity_barcodelogin_member, true);
        setSatelliteMenuVisible(false);// 设置功能车不显示
        setHeaderTitle(R.string.barcode_login_page_title);// 设置标题文字
        statisticsTitle = getResources().getString(R.string.barcode_authority_page);

        mTvBarcodeCancel = (TextView) findViewById(R.id.tv_barcode_cancel);
        // Cancel starts the cancel task with the current uuid, does not wait for its result, and
        // goes straight back to the scan page.
        mTvBarcodeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 统计代码 */
                StatisticsTools.setClickEvent("1392202");
                StatisticsTools.setSPMClick("139", "22", "1392202", null, null);
                (new BarCancleTask(uuid)).execute();
                toBarcode();
            }
        });

        (findViewById(R.id.btn_confirm_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 统计代码 */
                StatisticsTools.setClickEvent("1392201");
                StatisticsTools.setSPMClick("139", "22", "1392201", null, null);
                // The outcome arrives asynchronously in onResult under TASK_ID_AUTH.
                auth();// 授权登陆
            }
        });

        TextView tvDiamond = (TextView) findViewById(R.id.tv_diamond_scan);
        tvScanSuccess = (TextView) findViewById(R.id.tv_scan_result);
        tvMyEbuy = (TextView) findViewById(R.id.tv_to_myebuy);

        tvDiamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiamondRuleDialog ruleDialog = new DiamondRuleDialog(BarcodeMemLoginActivity.this);
                ruleDialog.show();
            }
        });

        tvMyEbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 统计代码 */
                StatisticsTools.setClickEvent("1392204");
                StatisticsTools.setSPMClick("139", "22", "1392204", null, null);
                SuningBaseIntent intent = new SuningBaseIntent(BarcodeMemLoginActivity.this);
                intent.toMyEbuy();
                finish();
            }
        });

        // The error panel is hidden until dealBarcodeLoginFail shows it; its retry button returns
        // to scanning without running the cancel task.
        rlError = (LinearLayout) findViewById(R.id.il_error);
        mTvContent = (TextView) rlError.findViewById(R.id.tv_status_new);
        mAgain = (TextView) rlError.findViewById(R.id.tv_s_again);
        mAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 统计代码 */
                StatisticsTools.setClickEvent("1392202");
                StatisticsTools.setSPMClick("139", "22", "1392202", null, null);
                toBarcode();
            }
        });
        // Must come after the error views are looked up, because dealIntent can call
        // dealBarcodeLoginFail at once, and that uses rlError and mTvContent.
        dealIntent();
        swSL = SwitchManager.getInstance(this).getSwitchValue("ScanLogin", "0");
        requestScanIndex();// 查询反扫登录首页楼层
        // 设置统计数据
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");// layer1值
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_barcode_login));// 得到layer4
    }

    /**
     * 处理传递过来的数据
     */
    private void dealIntent() {
        // Codes map as follows: "0" shows nothing and waits for confirmation; "1" checks login
        // status; "3" gives tip4; "5" gives the server message. "4", a missing code and any other
        // value give register_error_13. For example, a null code falls to the last branch. Code
        // "5" with an empty message shows no panel.
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        String scanCode = intent.getStringExtra(SCAN_RES_CODE);
        String resMsg = intent.getStringExtra(SCAN_RES_MSG);
        String msg = "";
        if ("0".equals(scanCode)) {
            SuningLog.d(TAG, "");
        } else if ("1".equals(scanCode)) {
            go2toAutoLogin();
        } else if ("3".equals(scanCode)) {
            msg = getString(R.string.act_barlogon_error_tip4);
        } else if ("4".equals(scanCode)) {
            msg = getString(R.string.act_register_error_13);
        } else if ("5".equals(scanCode)) {
            msg = resMsg;
        } else {
            msg = getString(R.string.act_register_error_13);
        }
        if (!TextUtils.isEmpty(msg)) {
            dealBarcodeLoginFail(msg);
        }
    }

    /**
     * 跳自动登录
     */
    private void go2toAutoLogin() {
        // Both outcomes end on the error panel. Success shows tip4, the same text as code "3".
        // Failure or a null result shows register_error_13.
        FetchLoginStatusTask fetchLoginStatusTask = new FetchLoginStatusTask();
        fetchLoginStatusTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                String msg = "";
                if (result != null && result.isSuccess()) {
                    msg = getString(R.string.act_barlogon_error_tip4);
                } else {
                    msg = getString(R.string.act_register_error_13);
                }
                if (!TextUtils.isEmpty(msg)) {
                    dealBarcodeLoginFail(msg);
                }
            }
        });
        fetchLoginStatusTask.execute();
    }

    @Override
    public String getStatisticsTitle() {
        return statisticsTitle;
    }

    /**
     * 跳二维码界面
     */
    private void toBarcode() {
        // Finishing after routing removes this confirmation page, so going back from the scan page
        // does not return here.
        ModuleMember.pageRouter(this, 0, 331001, null);
        finish();
    }

    /**
     * 授权登入
     */
    private void auth() {
        // A new task is built on each call, so the retry after login below sends a fresh request
        // with the same uuid. The loading view shown here is hidden in onResult.
        AuthorizeLoginMobileTask barcodeAuthenTask = new AuthorizeLoginMobileTask(uuid);
        barcodeAuthenTask.setId(TASK_ID_AUTH);
        barcodeAuthenTask.setOnResultListener(this);
        barcodeAuthenTask.execute();
        showLoadingView();
    }

    /**
     * 请求反扫首页楼层
     */
    private void requestScanIndex() {
        ScanLoginIndexTask scanIndexTask = new ScanLoginIndexTask();
        scanIndexTask.setId(TASK_ID_SCANINDEX);
        scanIndexTask.setOnResultListener(this);
        scanIndexTask.execute();
    }

    private void dealBarcodeLoginSuccess() {
        // Both branches finish the page. isSucess is set to true only when the switch-and-link
        // branch is not taken. For example, with swSL "1" and a "scanindex" item that has a link,
        // the page only finishes.
        EbuyFloorItem scanindex = null;
        EbuyFloorItem scanbutton = null;
        if (map != null) {
            scanindex = map.get("scanindex");
            scanbutton = map.get("button");
        }
        if ("1".equals(swSL) && scanindex != null && !TextUtils.isEmpty(scanindex.getLinkUrl())) {
            finish();
        } else {
            isSucess = true;
            finish();
            if (scanbutton != null && !TextUtils.isEmpty(scanbutton.getName())) {
            }
        }

    }

    /**
     * 根据url导向相关页面
     *
     * @param url 网址链接
     */
    private void floorUrlJump(String url) {
        // 获取参数
        Bundle adTypeCodeInfo;
        // The url must be non-null, since contains is called on it. A non-empty adTypeCode routes
        // by that code with every query parameter in the bundle; otherwise the url opens in the
        // web page.
        if (url.contains("adTypeCode")) {
            adTypeCodeInfo = UrlUtil.getParamsInBundle(url);
            String adTypeCode = adTypeCodeInfo.getString("adTypeCode");
            String adId = adTypeCodeInfo.getString("adId");
            if (!TextUtils.isEmpty(adTypeCode)) {
                Module.pageRouter(this, 0, adTypeCode, adTypeCodeInfo);
            } else {
                toWebViewActivity(url);
            }
        } else {// 跳到h5
            toWebViewActivity(url);
        }
    }

    /**
     * 跳转到h5
     *
     * @param url 网址链接
     */
    private void toWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_source", getString(R.string.statistics_url_myebuy));// 传统计
        // The url itself travels under the "adId" key, with a statistics source string next to it.
        bundle.putString("adId", url);
        Module.pageRouter(this, 280003, 110001, bundle);
    }

    /**
     * 此方法用来确认登录失败的统一处理
     *
     * @param msg 提示文案
     */
    private void dealBarcodeLoginFail(String msg) {
        // Shows the panel and clears isSucess. It also switches statisticsTitle to the failure
        // name, so getStatisticsTitle returns that from then on.
        rlError.setVisibility(View.VISIBLE);
        mTvContent.setText(msg);
        isSucess = false;
        statisticsTitle = getResources().getString(R.string.barcode_authority_fail);
    }

    /**
     * 网络请求结果返回接口
     */
    @SuppressWarnings("rawtypes")
    @Override
    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
        switch (suningNetTask.getId()) {
            case TASK_ID_AUTH:
                /** 自定义统计数据 */
                CustomLogManager.get(this).collect(suningNetTask, getString(R.string.myebuy_module_name_member),
                        getString(R.string.myebuy_confirm_scan_login));
                // 授权登入
                hideLoadingView();
                // When the result is not a success nothing is shown beyond hiding the loading
                // view.
                if (suningNetResult.isSuccess()) {
                    Object resultObject = suningNetResult.getData();
                    String res_cood = null;
                    // Data that is not a String leaves the code null, which falls through to the
                    // generic register_error_13 message.
                    if (resultObject instanceof String) {
                        res_cood = (String) resultObject;
                    }
                    String msg = "";
                    if ("0".equals(res_cood)) {
                        dealBarcodeLoginSuccess();
                    } else if ("1".equals(res_cood)) {
                        // Code "1" means a login is needed. Only a login result of 1 retries auth;
                        // any other result leaves the page as it is.
                        gotoLogin(new LoginListener() {
                            @Override
                            public void onLoginResult(int resultCode) {
                                if (resultCode == 1) {
                                    auth();
                                }
                            }
                        });
                    } else if ("2".equals(res_cood)) {
                        msg = getString(R.string.act_barlogon_error_tip1);
                    } else if ("3".equals(res_cood)) {
                        msg = getString(R.string.act_barlogon_error_tip2);
                    } else if ("4".equals(res_cood)) {
                        msg = getString(R.string.act_register_error_13);
                    } else {
                        msg = getString(R.string.act_register_error_13);
                    }

                    if (!TextUtils.isEmpty(msg)) {
                        dealBarcodeLoginFail(msg);
                    }
                }
                break;
            case TASK_ID_SCANINDEX:
                // 查询反扫登录首页楼层
                if (suningNetResult.isSuccess()) {
                    // An unchecked cast that replaces any earlier map, so only the latest floor
                    // data is kept.
                    map = (HashMap<String, EbuyFloorItem>) suningNetResult.getData();
                    // 大促楼层
                    if (map.get("scanad1") != null)
                        promotions.add(map.get("scanad1"));

                    if (map.get("scanad2") != null)
                        promotions.add(map.get("scanad2"));

                }
                break;
        }
    }

    private void showPromotionFloor(List<EbuyFloorItem> promotions) {
        LinearLayout layoutPromotion = (LinearLayout) findViewById(R.id.ll_show_promotion);

        // The promotion area is hidden when the list is null or empty.
        if (promotions == null || promotions.size() < 1) {
            layoutPromotion.setVisibility(View.GONE);
        } else {
            layoutPromotion.removeAllViews();

            // One or two items use the 70dp height, and three or more use the 188px dimension.
            // Width 0 with weight 1 makes the images share the row equally.
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.android_public_space_70dp);
            if (promotions.size() > 2) {
                itemHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_188px);
            }
            for (int i = 0; i < promotions.size(); i++) {
                final EbuyFloorItem item = promotions.get(i);
                // 创建ImageView
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, itemHeight);
                lp.weight = 1;

                img.setLayoutParams(lp);
                Meteor.with(getApplicationContext()).loadImage(item.getIconUrl(), img);
                // The loop index is copied into a final variable for the click handler, which
                // reports 1392205 plus the index; the second item reports 1392206.
                final int position = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /** 统计代码 */
                        StatisticsTools.setClickEvent(Integer.toString(position + 1392205));
                        StatisticsTools.setSPMClick("139", "22", Integer.toString(position + 1392205), null, null);
                        // A click opens the link directly in the web page rather than going
                        // through floorUrlJump.
                        String url = item.getLinkUrl();
                        toWebViewActivity(url);
                    }
                });

                layoutPromotion.addView(img);

                // 处理分割线
                if (i < promotions.size() - 1) {
                    View splitColumn = new View(this);
                    LinearLayout.LayoutParams lpSplit = new LinearLayout.LayoutParams(10, itemHeight);
                    splitColumn.setLayoutParams(lpSplit);
                    layoutPromotion.addView(splitColumn);
                }
            }
            layoutPromotion.setVisibility(View.VISIBLE);
        }
    }
}
