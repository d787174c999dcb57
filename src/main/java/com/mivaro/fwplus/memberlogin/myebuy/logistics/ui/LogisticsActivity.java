/*
 * Screen that shows the user's packages as swipeable pages with a page indicator, a link to the
 * full logistics list and a close button. On creation it reads the starting page and package count
 * from the intent, wires up the views and listeners, then requests the package details through
 * BannerOrderDetailTask. While the request runs, the loading view is visible. onNetResult then
 * either refills the package list, refreshes the pager and jumps to the starting page, or shows
 * the error view with the result's message or a default string. Tapping a page's head opens the
 * order detail page for that package.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerDetailList;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.RotatePageTransformer;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.BannerDetailVpIndicator;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter.PkgViewPagerAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.task.BannerOrderDetailTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:意思banner物流界面
 */

public class LogisticsActivity extends SuningBaseActivity {


    //omsOrderId
    public static final String OMS_ORDER_ID = "omsOrderId";
    //orderId
    public static final String ORDER_ID = "orderId";
    //vendorCode
    public static final String VENDOR_CODE = "vendorCode";
    private ViewGroup include_pkgs_net_error;
    private TextView logistic_detail_net_err;
    private LinearLayout viewpager_indicator_content;
    private Button btn_pkgdetail_again;
    private ViewPager logistics_viewpager;
    private TextView tv_meb_seemore;
    private ImageView iv_meb_x;
    /**
     * Page to show once data arrives, and the indicator's initial highlight; taken from the intent
     * extra, default 0.
     */
    private int currentPkgPosition;
    /**
     * Dot count for the indicator, taken from the intent (default 1) rather than from the size of
     * the fetched list.
     */
    private int pkgNum;
    private PkgViewPagerAdapter pkgViewPagerAdapter;
    /**
     * Backs both the pager adapter and the head-click lookup; it is refilled in place, so the
     * instance given to the adapter at construction remains the one being updated.
     */
    private List<MyOrederBannerDetailList.PkgListBean> pkgdetails = new ArrayList<>();
    private BannerDetailVpIndicator bannerDetailVpIndicator;
    private RelativeLayout realy_loading_content;

    @Override
    public String getStatisticsTitle() {
        return "我的易购/物流详情";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_logistics, false);
        currentPkgPosition = getIntent().getIntExtra("currentPkgPosition", 0);
        pkgNum = getIntent().getIntExtra("pkgNum", 1);
        initView();
        requestMyPkgDetails();
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4("我的易购/物流详情");
    }

    private void initView() {
        //加载中布局
        realy_loading_content = (RelativeLayout) findViewById(R.id.realy_loading_content);
        //网络异常布局
        include_pkgs_net_error = (ViewGroup) findViewById(R.id.include_pkgs_net_error);
        //再次获取按钮
        btn_pkgdetail_again = (Button) findViewById(R.id.btn_pkgdetail_again);
        //网络异常提示
        logistic_detail_net_err = (TextView) findViewById(R.id.logistic_detail_net_err);
        logistics_viewpager = (ViewPager) findViewById(R.id.logistics_viewpager);
        viewpager_indicator_content = (LinearLayout) findViewById(R.id.viewpager_indicator_content);
        //查看更多物流
        tv_meb_seemore = (TextView) findViewById(R.id.tv_meb_seemore);
        //退出
        iv_meb_x = (ImageView) findViewById(R.id.iv_meb_x);

        pkgViewPagerAdapter = new PkgViewPagerAdapter(this, pkgdetails, 0);
        logistics_viewpager.setAdapter(pkgViewPagerAdapter);
        logistics_viewpager.setPageTransformer(true, new RotatePageTransformer());
        //滑动监听器 改变少半径大小和颜色
        bannerDetailVpIndicator = new BannerDetailVpIndicator(this, viewpager_indicator_content, pkgNum, currentPkgPosition);
        logistics_viewpager.addOnPageChangeListener(bannerDetailVpIndicator);

        //查看更多物流
        tv_meb_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logisticeSPM sends the first id through setClickEvent and the second through
                // setSPMClick with the fixed codes 775 and 004.
                logisticeSPM("775004001", "775004003");
                Bundle bundle = new Bundle();
                Module.pageRouter(LogisticsActivity.this, 280001, MyebuyConstants.PAGE_WAIT_GET_LIST, bundle);
            }
        });
        //网络未连接异常 重试点击
        btn_pkgdetail_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the full request path, which shows the loading view and hides the
                // error view again before sending.
                requestMyPkgDetails();
            }
        });
        //退出
        iv_meb_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logisticeSPM("775004005", "775004005");
                LogisticsActivity.this.finish();
            }
        });
        //点击头布局跳转物流详情界面
        pkgViewPagerAdapter.setmOnHeadClickListener(new PkgViewPagerAdapter.OnHeadClickListener() {
            @Override
            public void onClick(int pos) {
                logisticeSPM("775004002", "775004002");
                // The three ids of the tapped package go into the bundle under this class's public
                // keys for the order detail page.
                MyOrederBannerDetailList.PkgListBean pkgListBean = pkgdetails.get(pos);
                Bundle bundle = new Bundle();
                bundle.putString(OMS_ORDER_ID, pkgListBean.getOmsOrderId());
                bundle.putString(ORDER_ID, pkgListBean.getOrderId());
                bundle.putString(VENDOR_CODE, pkgListBean.getVendorCode());
                Module.pageRouter(LogisticsActivity.this, 280001, MyebuyConstants.PAGE_NEW_ORDER_DETAIL, bundle);

            }
        });
    }

    private void logisticeSPM(String oldEleid, String newEleid) {
        StatisticsTools.setClickEvent(oldEleid);
        StatisticsTools.setSPMClick("775", "004", newEleid, null, null);
    }

    private void requestMyPkgDetails() {
        // The loading view is shown and the error view hidden before each request, so a retry
        // clears the previous error state.
        realy_loading_content.setVisibility(View.VISIBLE);
        include_pkgs_net_error.setVisibility(View.GONE);
        BannerOrderDetailTask bannerOrderDetailTask = new BannerOrderDetailTask();
        StatsUtils.setPageName(bannerOrderDetailTask, "com.mivaro.fwplus.memberlogin.myebuy.logistics.ui.LogisticsActivity");
        bannerOrderDetailTask.setLoadingType(1);
        // This id is what onNetResult checks before treating the returned data as package details.
        bannerOrderDetailTask.setId(290);
        executeNetTask(bannerOrderDetailTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Success needs a non-null result with data; BannerOrderDetailTask only produces that for
        // a non-empty package list, so an empty list lands in the error branch.
        if (task != null && result != null && result.isSuccess() && result.getData() != null) {
            include_pkgs_net_error.setVisibility(View.GONE);
            realy_loading_content.setVisibility(View.GONE);
            if (task.getId() == 290) {
                // Clearing before adding replaces the previous pages instead of appending, e.g. a
                // retry that returns 3 packages leaves exactly 3.
                pkgdetails.clear();
                pkgdetails.addAll((List<MyOrederBannerDetailList.PkgListBean>) result.getData());
                pkgViewPagerAdapter.notifyDataSetChanged();
                // The jump happens after notifyDataSetChanged so the pager already knows the new
                // pages when it moves to the starting position.
                logistics_viewpager.setCurrentItem(currentPkgPosition);
            }
        } else {
            realy_loading_content.setVisibility(View.GONE);
            include_pkgs_net_error.setVisibility(View.VISIBLE);
            // When the result carries a message, such as the server's errMsg, it is shown;
            // otherwise the generic package network error string is used.
            if(result != null && !TextUtils.isEmpty(result.getErrorMessage())){
                logistic_detail_net_err.setText(result.getErrorMessage());
            }else{
                logistic_detail_net_err.setText(getText(R.string.myebuy_pkg_net_error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only if initView ran far enough to create both objects.
        if (logistics_viewpager != null && bannerDetailVpIndicator != null) {
            logistics_viewpager.removeOnPageChangeListener(bannerDetailVpIndicator);
        }
    }
}
