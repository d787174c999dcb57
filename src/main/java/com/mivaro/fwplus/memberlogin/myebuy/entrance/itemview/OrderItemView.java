/*
 * Builds the order area of the member home page: one inflated layout holding six entry rows, count
 * badges and three order cards (pending payment, pending review, logistics list). Callers push
 * data through updateOrderUp, updateWaitInfoNum, updateAlways and updateOrder. Two fields carry
 * state from those calls to the shared click listener. url is set by updateOrder and read by the
 * "bought too dear" row. priceLabel is set by updateAlways and decides whether that row's click
 * time is saved. The listener routes each row by view id to a page or web view and reports a
 * statistics click first.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerList;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaListInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.OrderNewModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.MyEbuyActions;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.WE2Order;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.WG2Order;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.WP2Order;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter.MyOrderAdapter2;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 我的易购主页，我的订单区浮层
 *
 */
public class OrderItemView extends FrameLayout {


    /**
     * Count badges; each one is shown only while its count is above zero and is set to GONE
     * otherwise.
     */
    private TextView waitPayNumView;
    private TextView waitAcceptNumView;
    private TextView waitReturnNumView;
    private TextView waitEvaluateNumView;
    /**
     * Shown or set to INVISIBLE only by updateAlways.
     */
    private ImageView iv_always_buy_label; // 买贵了图标显示

    private Context mCtx;

    private ImageView iWaitPayIcon;
    private ImageView iWaitAcceptIcon;
    private ImageView iReturunIcon;
    private ImageView iAlwaysIcon;

    /**
     * Created lazily by getAdapter; initView calls getAdapter during construction, so it is
     * non-null once a constructor returns.
     */
    private MyOrderAdapter2 mAdapter;

    /**
     * The three order cards; updateOrder leaves at most one of them bound, in fixed priority
     * order.
     */
    private WP2Order wpOrder;
    private WE2Order weOrder;
    private WG2Order wgOrder;

    /**
     * Recommendation link from the last updateOrder, or empty when that call had no wpData; the
     * "bought too dear" click opens it, or a fixed page when it is empty.
     */
    private String url;

    /**
     * Copy of the last updateAlways flag; when true, the "bought too dear" click also stores the
     * click time.
     */
    private boolean priceLabel;
    /**
     * mCtx must be set before initView, because initView inflates from it and later handlers use
     * it for padding, toasts and navigation.
     */
    public OrderItemView(@NonNull Context context) {
        super(context);
        mCtx=context;
        initView();
    }

    public OrderItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx=context;

        initView();
    }

    private void initView(){
        // Inflated with no parent, so the layout gets its size from the params passed to addView
        // at the end: full width and content height.
        View v = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_floor_item_order2, null);

        wpOrder= (WP2Order) v.findViewById(R.id.wp_order);
        weOrder =(WE2Order) v.findViewById(R.id.we_order);
        wgOrder = (WG2Order) v.findViewById(R.id.wg_order);
        // The adapter starts on an empty list; the cards only get data through updateOrder.
        wgOrder.setAdapter(getAdapter());

        waitPayNumView = (TextView) v.findViewById(R.id.tv_orders_waitforpay_num);
        waitAcceptNumView = (TextView) v.findViewById(R.id.tv_orders_waitforaccept_num);
        waitReturnNumView = (TextView) v.findViewById(R.id.tv_orders_waitforreturn_num);
        waitEvaluateNumView = (TextView) v.findViewById(R.id.tv_orders_waitforevaluate_num);
        iv_always_buy_label = (ImageView) v.findViewById(R.id.iv_always_buy_label);

        iWaitPayIcon = (ImageView) v.findViewById(R.id.img_icon_act_myebuy_waitfor_pay);
        iWaitAcceptIcon = (ImageView) v.findViewById(R.id.img_icon_act_myebuy_waitfor_accept);
        iReturunIcon = (ImageView) v.findViewById(R.id.img_icon_act_myebuy_waitfor_return);
        iAlwaysIcon = (ImageView) v.findViewById(R.id.img_icon_always_buy);

        // All six rows share one listener, which tells them apart by view id.
        v.findViewById(R.id.rl_toall).setOnClickListener(lsnOnClick);
        v.findViewById(R.id.rl_orders_waitfor_pay).setOnClickListener(lsnOnClick);
        v.findViewById(R.id.rl_orders_waitfor_accept).setOnClickListener(lsnOnClick);
        v.findViewById(R.id.rl_orders_waitfor_evaluate).setOnClickListener(lsnOnClick);
        v.findViewById(R.id.rl_orders_waitfor_return).setOnClickListener(lsnOnClick);
        v.findViewById(R.id.rl_always_buy).setOnClickListener(lsnOnClick);
        addView(v,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * A null map leaves all three badges as they were. A missing key counts as zero and hides that
     * badge. Each badge uses 4dp side padding for two or more digits and 7dp for one digit, and
     * shows "99+" above 99. Example: 5 gives "5" with 7dp, 42 gives "42" with 4dp, 150 gives
     * "99+".
     */
    public void updateOrderUp(Map<String,Integer> map){
        if(map!=null){
            //待付款
            int waitPay=0;
            if(map.containsKey("waitPayCount")){
                waitPay= map.get("waitPayCount");
            }

            if (waitPay > 0) {
                waitPayNumView.setVisibility(VISIBLE);
                if (waitPay > 9) {
                    waitPayNumView.setPadding(
                            DimenUtils.dip2px(mCtx, 4), 0, DimenUtils.dip2px(mCtx, 4),
                            0);
                } else {
                    waitPayNumView
                            .setPadding(DimenUtils.dip2px(mCtx, 7), 0,
                                    DimenUtils.dip2px(mCtx, 7), 0);
                }
                waitPayNumView.setText(waitPay > 99 ? "99+" : String.valueOf(waitPay));
            } else {
                waitPayNumView.setVisibility(GONE);
            }

            // Pending-receipt count; it drives the accept badge with the same rules.
            int waitRece=0;
            //待收货
            if(map.containsKey("waitReceiveCount")){
                waitRece= map.get("waitReceiveCount");
            }

            if (waitRece > 0) {
                waitAcceptNumView.setVisibility(VISIBLE);
                if (waitRece > 9) {
                    waitAcceptNumView.setPadding(
                            DimenUtils.dip2px(mCtx, 4), 0, DimenUtils.dip2px(mCtx, 4),
                            0);
                } else {
                    waitAcceptNumView.setPadding(DimenUtils.dip2px(mCtx, 7), 0,
                            DimenUtils.dip2px(mCtx, 7), 0);
                }
                waitAcceptNumView.setText(waitRece > 99 ? "99+"
                        : String.valueOf(waitRece));
            } else {
                waitAcceptNumView.setVisibility(GONE);
            }

            int waitRetur=0;

            // Return/refund count; it drives the return badge with the same padding and "99+"
            // rules.
            if(map.containsKey("ordersInReturnCounts")){
                waitRetur=map.get("ordersInReturnCounts");
            }
            if (waitRetur > 0) {
                if (waitRetur > 9) {
                    waitReturnNumView.setPadding(
                            DimenUtils.dip2px(mCtx, 4), 0, DimenUtils.dip2px(mCtx, 4),
                            0);
                } else {
                    waitReturnNumView
                            .setPadding(DimenUtils.dip2px(mCtx, 7), 0,
                                    DimenUtils.dip2px(mCtx, 7), 0);
                }

                waitReturnNumView.setVisibility(VISIBLE);
                waitReturnNumView.setText(waitRetur > 99 ? "99+"
                        : String.valueOf(waitRetur));
            } else {
                waitReturnNumView.setVisibility(GONE);
            }
        }
    }

    /**
     * A null info leaves the evaluate badge unchanged; otherwise waitEvaNum follows the same hide,
     * padding and "99+" rules as the other badges.
     */
    public void updateWaitInfoNum(WaitEvaListInfo info){
        //待评价
        if(info!=null){
            if (info.waitEvaNum > 0) {
                if (info.waitEvaNum > 9) {
                    waitEvaluateNumView.setPadding(
                            DimenUtils.dip2px(mCtx, 4), 0, DimenUtils.dip2px(mCtx, 4),
                            0);
                } else {
                    waitEvaluateNumView.setPadding(DimenUtils.dip2px(mCtx, 7), 0,
                            DimenUtils.dip2px(mCtx, 7), 0);
                }
                waitEvaluateNumView.setVisibility(VISIBLE);
                waitEvaluateNumView.setText(info.waitEvaNum > 99 ? "99+"
                        : String.valueOf(info.waitEvaNum));
            } else {
                waitEvaluateNumView.setVisibility(GONE);
            }
        }

    }


    /**
     * INVISIBLE rather than GONE keeps the label's space in the layout, so nearby views do not
     * move when it toggles.
     */
    public void updateAlways(boolean justUpdate){
        priceLabel=justUpdate;
        if (justUpdate) {
            iv_always_buy_label.setVisibility(VISIBLE);
        } else {
            iv_always_buy_label.setVisibility(INVISIBLE);
        }
    }

    /**
     * Creates the adapter on first call with an empty list, then returns that stored instance on
     * every later call.
     */
    public MyOrderAdapter2 getAdapter() {
        if(mAdapter==null){
           final List <MyOrederBannerList.PkgListBean> mDatas = new ArrayList<>();
            mAdapter = new MyOrderAdapter2(mDatas);
        }
        return mAdapter;
    }

    public void updateOrder(OrderNewModel wpData, WaitEvaListInfo weInfo, List<MyOrederBannerList.PkgListBean> mData){
        // When all three arguments are null nothing happens: no exposures are reported and url
        // keeps its old value.
        if(wpData!=null||weInfo!=null||mData!=null){
            StatistUtil.exposureClick("139","1","1390601");
            StatistUtil.exposureClick("139","6","1390602");
            StatistUtil.exposureClick("139","6","1390603");
            StatistUtil.exposureClick("139","6","1390604");
            StatistUtil.exposureClick("139","6","1390605");
            StatistUtil.exposureClick("139","6","1390606");

            // url is replaced on every call that passes the null check, even one where only weInfo
            // or mData is given.
            if(wpData!=null){
                url=wpData.getRecommendUrl();
            }else{
                url="";
            }

            // Priority order. A successful wpOrder bind hides both other cards. Otherwise a
            // successful wgOrder bind hides only weOrder. Otherwise weOrder is bound with weInfo.
            if(wpOrder.bindView(wpData)){
                StatistUtil.exposureClick("139","6","1390607");
                weOrder.setVisibility(GONE);
                wgOrder.setVisibility(GONE);
            }else if(wgOrder.bindView(mData)){
                StatistUtil.exposureClick("139","6","1390609");
                weOrder.setVisibility(GONE);

            }else{
                StatistUtil.exposureClick("139","6","1390608");
                weOrder.bindView(weInfo);
            }

        }
    }


    private View.OnClickListener lsnOnClick=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped, so one gesture triggers one navigation.
            if (!TimesUtils.isFastDoubleClick()) {
                int resId = v.getId();
                // The enter_from_flag bundle value tells the target page which entry was tapped: 0
                // for all orders, 1 for pending payment, 2 for pending receipt; the evaluate row
                // passes no bundle.
                if (resId == R.id.rl_toall) {// 全部
                    StatistUtil.setSPMClick("139", "6", "1390601");
                    Bundle bundle = new Bundle();
                    bundle.putInt("enter_from_flag", 0);
                    ModuleMember.pageRouter(v.getContext(), 0, MyebuyConstants.PAGE_ORDER_ALL, bundle);

                } else if (resId == R.id.rl_orders_waitfor_pay) {// 待付款
                    StatistUtil.setSPMClick("139", "6", "1390602");
                    animOrderButton(iWaitPayIcon);
                    gotoOrdersWaitforPay(v.getContext());

                } else if (resId == R.id.rl_orders_waitfor_accept) {// 待收货
                    StatistUtil.setSPMClick("139", "6", "1390603");
                    animOrderButton(iWaitAcceptIcon);
                    gotoOrdersWaitforAccept(v.getContext());

                } else if (resId == R.id.rl_orders_waitfor_evaluate) {//待评价

                    StatistUtil.setSPMClick("139", "6", "1390604");
                    ModuleMember.pageRouter(v.getContext(), 0, MyebuyConstants.PAGE_ORDER_WAIT_EVALUATE, null);

                } else if (resId == R.id.rl_orders_waitfor_return) {// 退款/退货
                    StatistUtil.setSPMClick("139", "6", "1390605");
                    animOrderButton(iReturunIcon);
                    gotoReturnOrder();

                } else if (resId == R.id.rl_always_buy) {// 买贵了
                    StatistUtil.setSPMClick("139", "6", "1390606");
                    // The time is saved to preferences as "yyyy-MM-dd HH:mm:ss" under
                    // "alwaysBuyClickTime", only while the label is flagged by updateAlways.
                    if (priceLabel) {
                        // get current time and put to sp
                        SimpleDateFormat simdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String clickTime = simdf.format(Calendar.getInstance()
                                .getTime());
                        SuningSP.getInstance().putPreferencesVal(
                                "alwaysBuyClickTime", clickTime);
                    }
                    animOrderButton(iAlwaysIcon);
                    // An empty or null url falls back to the fixed page.
                    if(!TextUtils.isEmpty(url)){
                        ModuleMember.homeBtnForward(mCtx, url);
                    }else{
                        ModuleMember.homeBtnForward(mCtx, "http://m.shop.example?adTypeCode=1192");
                    }


                }
            }

        }
    };

    /**
     * 订单区域按钮按下缩放动画
     */
    private void animOrderButton(ImageView img) {
        // Without a context or an icon there is nothing to animate, so no animation is loaded.
        if(mCtx==null||img==null){
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(mCtx, R.anim.myebuy_order_icon_scale);
        img.startAnimation(anim);
    }

    /**
     * 待付款列表
     */
    private void gotoOrdersWaitforPay(Context ctx){

        Bundle bundle = new Bundle();
        bundle.putInt("enter_from_flag", 1);
        ModuleMember.pageRouter(ctx, 0, MyebuyConstants.PAGE_ORDER_WAIT_PAY, bundle);
    }

    /**
     * 待收货
     */
    private void gotoOrdersWaitforAccept(Context ctx){
        Bundle bundle = new Bundle();
        bundle.putInt("enter_from_flag", 2);
        ModuleMember.pageRouter(ctx,0,MyebuyConstants.PAGE_ORDER_WAIT_RECEIPT,bundle);
    }

    /**
     * 退单
     */
    private void gotoReturnOrder(){
        // Offline, only a short network-error toast is shown and no page opens.
        if (!WebviewUtils.isNetworkAvailable()) {
            Toast.makeText(mCtx,
                    mCtx.getString(R.string.myebuy_networkerror), Toast.LENGTH_SHORT)
                    .show();
        } else {
            String returnGoodsH5 = MyEbuyActions.returnGoodsWap;
            new SuningBaseIntent(mCtx).toWebView(returnGoodsH5);
        }
    }
}
