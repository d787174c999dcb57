/*
 * Shows the current owner's details for an account being re-bound and lets the user either log in
 * as that owner or go on to register new details. onCreate finds the views, reads the account and
 * token from the intent, and then starts a customer-info query. When that succeeds, onResult fills
 * in the profile fields and keeps the reply's token for the next screen. If the reply has a
 * province code, a second task looks up the address names, which setAddressInfo shows. Both tasks
 * report back to this activity's onResult, which tells them apart by task id.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.register.rebind.model.RebindAddressInfo;
import com.mivaro.fwplus.memberlogin.login.register.rebind.model.RebindCustInfo;
import com.mivaro.fwplus.memberlogin.login.register.rebind.task.GetAddressByIdTask;
import com.mivaro.fwplus.memberlogin.login.register.rebind.task.RebindQueryCustInfoTask;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 类描述 核对原用户信息
 */

public class RebindVerifyOldinfoActivity extends SuningBaseActivity implements View.OnClickListener, SuningNetTask.OnResultListener {


    /**
     * Task ids that onResult uses to tell the two request types apart.
     */
    private final int TASK_QUERY_CUST_INFO = 1001;
    private final int TASK_GET_ADDRESS_INFO = 1002;


    /***************界面参数*****************/
    private TextView tvTips, tvOldNickName, tvOldUserName, tvOldRegisterDate, tvOldRealName, tvOldAddress;
    private CircleImageView ivOldHeader;

    /**
     * 原用户账号
     **/
    private String mAccount;
    /**
     * 跳转到填写新信息页面时传递的token
     *****/
    private String tokenToNext;
    /**
     * 判断注册流程来自新版 旧版
     **/
    private boolean isFromNew;

    //地址编码
    private String tCode, cCode;
    /**
     * Token read from the intent and sent with the customer-info query; tokenToNext is the one
     * passed forward.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_rebind_verify_oldinfo, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_rebind_verify_old_info);
        // initView must come first because getIntentData writes into tvTips.
        initView();

        getIntentData();


        // Runs after getIntentData because the query needs mAccount and token.
        queryCustInfo();

        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_layer4_rebind_verify_info));

    }

    /**
     * 请求网络获取会员信息
     ******/
    private void queryCustInfo() {
        // Without both values no request is sent, and the fields keep their layout text.
        if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(token)) {
            return;
        }
        // If the SHA1PRNG provider is missing, the error is logged and the query is skipped.
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            SuningLog.e(TAG + "SecureRandom getInstance error " + e);
        }
        if (random == null) {
            return;
        }
        // Builds ten random decimal digits, each 0 to 9.
        StringBuilder randomCode = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            randomCode.append(random.nextInt(10));
        }
        // Transaction number made of "SRS-", the current time in milliseconds, "-", and the ten
        // digits.
        String transNo = "SRS-" + System.currentTimeMillis() + "-" + randomCode;

        RebindQueryCustInfoTask queryCustInfoTask = new RebindQueryCustInfoTask(transNo, mAccount, token);
        queryCustInfoTask.setId(TASK_QUERY_CUST_INFO);
        // The result comes back to onResult on this activity.
        queryCustInfoTask.setOnResultListener(this);
        queryCustInfoTask.execute();

    }

    /**
     * 类描述 初始化UI
     */
    private void initView() {
        tvTips = (TextView) findViewById(R.id.code_sent_notice_tv);
        ivOldHeader = (CircleImageView) findViewById(R.id.iv_old_header);
        tvOldNickName = (TextView) findViewById(R.id.tv_old_nick_name);
        tvOldUserName = (TextView) findViewById(R.id.tv_old_user_name);
        tvOldRegisterDate = (TextView) findViewById(R.id.tv_old_register_date);
        tvOldRealName = (TextView) findViewById(R.id.tv_old_real_name);
        tvOldAddress = (TextView) findViewById(R.id.tv_old_address);

        findViewById(R.id.btn_isme_login).setOnClickListener(this);
        findViewById(R.id.btn_notme_register).setOnClickListener(this);
    }

    private void getIntentData() {

        mAccount = getIntent().getStringExtra("mAccount");
        token = getIntent().getStringExtra("token");
        isFromNew = getIntent().getBooleanExtra("isFromNew", false);

        // Masks eleven digits in a row, keeping the first three and the last two; for example,
        // 12345678901 becomes 123******01.
        String emailFirst = mAccount.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2");
        String strSource = getString(R.string.login_confirm_user_info, emailFirst);
        SpannableString spannableString = new SpannableString(strSource);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#222222"));
        // The colored span covers characters from 0 up to the length of the unmasked account,
        // counted within the formatted string.
        spannableString.setSpan(colorSpan, 0, mAccount.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        tvTips.setText(spannableString);


    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_page_rebind_statistic_step2);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_isme_login) {
            StatisticsTools.setClickEvent("899002001");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("sourceFlag", "1001");
            intent.putExtra("account", mAccount);
            startActivity(intent);
            finish();
        } else if (id == R.id.btn_notme_register) {
            StatisticsTools.setClickEvent("899002002");
            Intent intent1 = new Intent(this, RebindFillNewInfoActivity.class);
            intent1.putExtra("mAccount", mAccount);
            intent1.putExtra("token", tokenToNext);
            intent1.putExtra("isFromNew", isFromNew);
            startActivity(intent1);
            finish();
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Only the customer-info reply checks isFinishing; on failure its error message is shown.
        if (task.getId() == TASK_QUERY_CUST_INFO) {
            if (isFinishing()) {
                return;
            }
            if (result.isSuccess()) {
                if (result.getData() instanceof RebindCustInfo) {
                    RebindCustInfo rebindCustInfo = (RebindCustInfo)result.getData();
                    // Stored for the "not me" button before the fields are filled in.
                    tokenToNext = rebindCustInfo.getToken();
                    setCustInfo(rebindCustInfo);
                }
            } else {
                displayToast(result.getErrorMessage());
            }
        } else if (task.getId() == TASK_GET_ADDRESS_INFO) {
            // A failed address lookup is silent, so the address field stays "--".
            if (result.isSuccess()) {
                if (result.getData() instanceof RebindAddressInfo) {
                    RebindAddressInfo rebindAddressInfo = (RebindAddressInfo)result.getData();
                    setAddressInfo(rebindAddressInfo);
                }
            }

        }
    }

    //设置基本信息
    private void setCustInfo(RebindCustInfo rebindCustInfo) {
        // The image URL is the CMS prefix joined with the picture value from the reply.
        Meteor.with(this).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + rebindCustInfo.getPicture(), ivOldHeader);
        // Each empty or null value is shown as "--".
        tvOldNickName.setText(TextUtils.isEmpty(rebindCustInfo.getNickName()) ? "--" : rebindCustInfo.getNickName());
        tvOldUserName.setText(TextUtils.isEmpty(rebindCustInfo.getUserName()) ? "--" : rebindCustInfo.getUserName());
        tvOldRegisterDate.setText(TextUtils.isEmpty(rebindCustInfo.getRegisterTime()) ? "--" : rebindCustInfo.getRegisterTime());
        tvOldRealName.setText(TextUtils.isEmpty(rebindCustInfo.getName()) ? "--" : rebindCustInfo.getName());

        // Shows "--" until the address lookup returns, and keeps it if no lookup runs.
        tvOldAddress.setText("--");
        String pCode = rebindCustInfo.getProvinceCode();
        // City and town codes are kept in fields because setAddressInfo uses them later to choose
        // how much of the address to show.
        cCode = rebindCustInfo.getCityCode();
        tCode = rebindCustInfo.getTownCode();
        // The lookup runs only when a province code exists, and all three codes are sent together.
        if (!TextUtils.isEmpty(pCode)) {
            getAddressInfo(rebindCustInfo.getProvinceCode(), rebindCustInfo.getCityCode(), rebindCustInfo.getTownCode());
        }
    }

    private void getAddressInfo(String pCode, String cCode, String tCode) {
        // Joins the codes with hyphens; for example, province "A", city "B" and town "C" give
        // "A-B-C".
        String addressCode = pCode + "-" + cCode + "-" + tCode;
        GetAddressByIdTask getAddressByIdTask = new GetAddressByIdTask(addressCode);
        getAddressByIdTask.setId(TASK_GET_ADDRESS_INFO);
        getAddressByIdTask.setOnResultListener(this);
        getAddressByIdTask.execute();
    }

    private void setAddressInfo(RebindAddressInfo rebindAddressInfo) {
        // The lookup result's province name and the stored codes decide the text: no province name
        // shows "--"; no city code shows the province only; no town code shows province and city;
        // otherwise all three names. Each shown address ends with the hide-info string.
        if (TextUtils.isEmpty(rebindAddressInfo.getPName())) {
            tvOldAddress.setText("--");
        } else if (TextUtils.isEmpty(cCode)) {
            tvOldAddress.setText(rebindAddressInfo.getPName() + getString(R.string.login_rebind_hide_info));
        } else if (TextUtils.isEmpty(tCode)) {
            tvOldAddress.setText(rebindAddressInfo.getPName() + rebindAddressInfo.getCName()
                    + getString(R.string.login_rebind_hide_info));
        } else {
            tvOldAddress.setText(rebindAddressInfo.getPName() + rebindAddressInfo.getCName() + rebindAddressInfo.getDName()
                    + getString(R.string.login_rebind_hide_info));
        }
    }


    @Override
    protected boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("899002003");
        showExitAlertDialog();
        return true;
    }


    private void showExitAlertDialog() {
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("899002004");
                finish();
            }
        };

        View.OnClickListener posListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("899002005");
            }
        };

        displayDialog(null, getText(R.string.login_rebind_email_bind_cancel), false, getText(R.string.login_rebind_email_confirm_cancel), R.color.black,
                R.color.white, negListener, getText(R.string.login_rebind_email_continue), R.color.white, R.color.login_tab_select_line, posListener);
    }
}
