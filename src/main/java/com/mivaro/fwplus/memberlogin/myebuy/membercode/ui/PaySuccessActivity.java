/*
 * Shows the result screen after a member-code payment, built from intent extras: an order bean,
 * the tags of a CMS model, a promotional text and a boolean flag. onCreate stores these in fields,
 * then initHeader sets up the title bar and back handling, initView binds the views, and initData
 * fills them, so initView must run before initData. Each amount row appears only when its string
 * is non-empty and isNotZero accepts it. When the flag is false, the tag grid is swapped for a
 * panel whose button fetches a URL with GetSignUrlTask and opens it in WebViewActivity.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter.QYInfoAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.MemberCodeCmsInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.OrderInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.task.GetSignUrlTask;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.SpanStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PaySuccessActivity extends SuningBaseActivity {

    private TextView mPayResult; //支付结果
    private TextView mPayTypeIv;
    private TextView mPayPriceTv;
    private TextView mYJianPriceTv;
    private View mLineView;
    private TextView mPayBillPriceDesTv;
    private TextView mPayBillPriceTv;
    private TextView mPayCloudDesTv;
    private TextView mPayCloudTv; //云钻
    private TextView mPayCouponDesTv; //购物券des
    private TextView mPayCouponTv; //购物券
    private TextView mPayDiscountDesTv;
    private TextView mPayDiscountTv;
    private TextView mPayShopDiscountDesTv; //卡活动
    private TextView mPayShopDiscountTv; //卡活动
    private RecyclerView mPaySuccessRv; //广告位
    private OrderInfoBean mInfoBean; //订单信息
    private RelativeLayout rlOpenPay;
    private TextView openDesc;
    private TextView goOpenepp;

    /**
     * Assigned only when the CMS model carries at least one tag; otherwise it stays null and the
     * grid gets no adapter.
     */
    private ArrayList<Tag> mTagList;
    /**
     * Text for the open-pay panel; null unless the "proment" extra was present.
     */
    private String proment;
    /**
     * False selects the open-pay panel in initData, true the tag grid.
     */
    private boolean yfbIsQIanYue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_code_pay_success, true);
        if (getIntent() != null) {
            // The order extra is type-checked with instanceof, so any other type leaves mInfoBean
            // null and initData skips every amount row; the "adsguanggao" extra is cast without a
            // check.
            Serializable infoBean = getIntent().getSerializableExtra("paysuccess");
            MemberCodeCmsInfo payScuessmodel = (MemberCodeCmsInfo) getIntent().getSerializableExtra("adsguanggao");
            if (infoBean instanceof OrderInfoBean) {
                mInfoBean = (OrderInfoBean) infoBean;
            }
            if (payScuessmodel != null && payScuessmodel.getTags() != null && payScuessmodel.getTags().size() > 0) {
                mTagList = payScuessmodel.getTags();
            }
            if (getIntent().getStringExtra("proment") != null) {
                proment = getIntent().getStringExtra("proment");
            }

            // Defaults to true when the extra is absent, which selects the tag grid branch.
            yfbIsQIanYue = getIntent().getBooleanExtra("yfbIsQIanYue", true);
        }
        // initData writes into the fields that initView binds, so this order must be kept.
        initHeader();
        initView();
        initData();
        // The page name and layer 4 come from the same string resource that getStatisticsTitle
        // returns.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_act_myebuy_payscuess_layer4));
    }

    private void initHeader() {
        setHeaderTitle(getString(R.string.member_code_pay_success_title));
        TextView title = (TextView) findViewById(R.id.cpt_tv_title);
        if (title != null) {
            title.getPaint().setFakeBoldText(true);
        }
        setHeaderTitleTextSize(18);
        setHeaderBackVisible(true);
        setSatelliteMenuVisible(false);
        // Reports an exposure with the same three codes that the header back click and
        // onBackPressed later report as a click.
        StatistUtil.exposureClick("139", "21", "1392111");
        setHeaderBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "21", "1392111");
                finish();
            }
        });
    }

    private void initView() {
        mPayResult = (TextView) findViewById(R.id.member_code_pay_success_des);
        mPayTypeIv = (TextView) findViewById(R.id.member_code_pay_success_icon);
        mPayPriceTv = (TextView) findViewById(R.id.tv_member_code_pay_price);
        mYJianPriceTv = (TextView) findViewById(R.id.tv_member_code_yjian_price);
        mLineView = findViewById(R.id.view_member_code_pay_success_line);
        mPayBillPriceDesTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_price_des);
        mPayBillPriceTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_price);
        mPayCloudDesTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_cloud_des); //云钻
        mPayCloudTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_cloud); //云钻
        mPayCouponDesTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_coupon_des); //购物券
        mPayCouponTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_coupon); //购物券
        mPayDiscountDesTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_discount_des);
        mPayDiscountTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_discount);
        mPayShopDiscountDesTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_card_des); //卡活动
        mPayShopDiscountTv = (TextView) findViewById(R.id.tv_member_code_pay_bill_shop_discount); //卡活动
        mPaySuccessRv = (RecyclerView) findViewById(R.id.member_pay_scuess_ad_list);
        rlOpenPay = (RelativeLayout) findViewById(R.id.rl_open_pay);
        openDesc = (TextView) findViewById(R.id.open_desc);
        goOpenepp = (TextView) findViewById(R.id.go_openepp);
    }

    private void initData() {
        if (mInfoBean != null) { //刷新订单数据
            String payType = mInfoBean.getPayType();
            // "01" and "02" each pick a label; any other value, including null, hides the pay-type
            // view because equals is called on the literal.
            if ("01".equals(payType)) {
                mPayTypeIv.setText(R.string.member_epp_pay);
            } else if ("02".equals(payType)) {
                mPayTypeIv.setText(R.string.member_alipay);
            } else {
                mPayTypeIv.setVisibility(View.GONE);
            }
            // The formatted price gets a size span of 28sp converted to pixels by CUtils.sp2px;
            // the span ends at length - 1, so the last character keeps the default size. An empty
            // price hides the result description instead.
            if (!TextUtils.isEmpty(mInfoBean.getRealPay())) {
                SpannableString price = new SpannableString(getString(R.string.member_code_pay_success_pay_price, mInfoBean.getRealPay()));
                SpannableString spanStr = SpanStringUtil.highText(price, 0, price.length() - 1, CUtils.sp2px(this, 28));
                mPayPriceTv.setText(spanStr);
            } else {
                mPayResult.setVisibility(View.GONE);
            }
            // The original total is shown only when it is non-empty, at least 0.01 and textually
            // different from the paid amount: "100.00" against "100.00" hides the row and its
            // divider, while "100" against "100.00" still shows it because the strings differ.
            if (!TextUtils.isEmpty(mInfoBean.getTotalAmount()) && isNotZero(mInfoBean.getTotalAmount()) && !mInfoBean.getTotalAmount().equals(mInfoBean.getRealPay())) {
                mPayBillPriceTv.setText(getString(R.string.member_code_pay_success_price, mInfoBean.getTotalAmount()));
            } else {
                mPayBillPriceTv.setVisibility(View.GONE);
                mPayBillPriceDesTv.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mInfoBean.getSumValue()) && isNotZero(mInfoBean.getSumValue())) {
                mPayCloudTv.setText(getString(R.string.member_code_pay_success_dis_price, mInfoBean.getSumValue()));
            } else {
                mPayCloudTv.setVisibility(View.GONE);
                mPayCloudDesTv.setVisibility(View.GONE);
            }
            // The same discount value also fills the reduced-price text, which is set only in this
            // branch.
            if (!TextUtils.isEmpty(mInfoBean.getPayDiscount()) && isNotZero(mInfoBean.getPayDiscount())) {
                mPayDiscountTv.setText(getString(R.string.member_code_pay_success_dis_price, mInfoBean.getPayDiscount()));
                mPayDiscountTv.setVisibility(View.VISIBLE);
                mPayDiscountDesTv.setVisibility(View.VISIBLE);
                mYJianPriceTv.setText(getString(R.string.member_code_pay_yjian_price, mInfoBean.getPayDiscount()));
            } else {
                mPayDiscountTv.setVisibility(View.GONE);
                mPayDiscountDesTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mInfoBean.getIntegralAmount()) && isNotZero(mInfoBean.getIntegralAmount())) {
                mPayCouponTv.setText(getString(R.string.member_code_pay_success_dis_price, mInfoBean.getIntegralAmount()));
            } else {
                mPayCouponDesTv.setVisibility(View.GONE);
                mPayCouponTv.setVisibility(View.GONE);
            }
            // Unlike the other rows, the activity discount is shown as the raw string, without the
            // amount format resource.
            if (!TextUtils.isEmpty(mInfoBean.getActivityDiscount()) && isNotZero(mInfoBean.getActivityDiscount())) {
                mPayShopDiscountTv.setText(mInfoBean.getActivityDiscount());
            } else {
                mPayShopDiscountTv.setVisibility(View.GONE);
                mPayShopDiscountDesTv.setVisibility(View.GONE);
            }

        }

        // This choice runs even when mInfoBean is null; the open-pay panel and the tag grid are
        // always given opposite visibility.
        if (!yfbIsQIanYue) {
            StatistUtil.exposureClick("139", "21", "1392112");
            rlOpenPay.setVisibility(View.VISIBLE);
            mPaySuccessRv.setVisibility(View.GONE);
            // Without proment, the description keeps the text from the layout.
            if (!TextUtils.isEmpty(proment)) {
                openDesc.setText(proment);
            }
            goOpenepp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StatistUtil.setSPMClick("139", "21", "1392112");
                    openEppPayType();
                }
            });
        } else {
            rlOpenPay.setVisibility(View.GONE);
            mPaySuccessRv.setVisibility(View.VISIBLE);

            // The span count equals the tag count, so every tag sits in a single row (4 tags give
            // 4 columns); the guard keeps an empty list from giving GridLayoutManager a span count
            // of 0, which it rejects.
            if (mTagList != null && !mTagList.isEmpty()) {
                QYInfoAdapter qyInfoAdapter = new QYInfoAdapter(this, mTagList);
                qyInfoAdapter.setPaid("21");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, mTagList.size());
                mPaySuccessRv.setLayoutManager(gridLayoutManager);
                mPaySuccessRv.setAdapter(qyInfoAdapter);
            }
        }

    }

    /**
     * Runs the URL request asynchronously. The callback does nothing once the activity is
     * finishing, handles only successful results, and casts the data to String; an empty URL shows
     * the network error toast instead of opening a page.
     */
    private void openEppPayType() {
        GetSignUrlTask getSignUrlTask = new GetSignUrlTask();
        getSignUrlTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!isFinishing() && task != null) {
                    if (result.isSuccess()) {
                        String url = (String) result.getData();
                        if (!TextUtils.isEmpty(url)) {
                            //跳转宜付宝签约页
                            toWebview(url);
                        } else {
                            displayToast(R.string.member_network_error);
                        }
                    }
                }
            }
        });
        getSignUrlTask.execute();
    }

    /**
     * Passes the URL under the "background" extra, plus a source title derived from this page's
     * statistics title.
     */
    public void toWebview(String url) {
        Intent intent = new Intent();
        intent.setClass(PaySuccessActivity.this, WebViewActivity.class);
        intent.putExtra("background", url);
        intent.putExtra("webview_source", WebviewUtils.genWapStatisticTitle(getStatisticsTitle()));
        startActivity(intent);
    }

    /**
     * Returns false only for parsed values below 0.01, so "0", "0.00", "0.005" and negatives hide
     * their row. A string that fails to parse leaves the flag true, so "abc" counts as non-zero.
     */
    private boolean isNotZero(String value) {
        boolean flag = true;
        try {
            float i = Float.parseFloat(value);
            if (i < 0.01) {
                flag = false;
            }
        } catch (NumberFormatException e) {
        }
        return flag;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatistUtil.setSPMClick("139", "21", "1392111");
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.myebuy_act_myebuy_payscuess_layer4);
    }
}
