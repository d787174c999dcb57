/*
 * Shows a reserved product with its image, name and price and, for two statuses, a live countdown
 * to the purchase start or end. bindView stores the activity and reservation info, fills the
 * views, then calls disposeTime. disposeTime picks the target time by status and, when it falls
 * inside that status's window, starts a CountDownTimer whose ticks format the remaining time
 * through getDHMS. A new countdown, a failed bind, onHide, detaching and finishing each cancel the
 * current timer, so at most one runs. When a countdown ends, the optional TimeFinishListener is
 * told with MY_RESERVATION_PAGER_TYPE.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.MyReservationInfo;
import com.mivaro.fwplus.memberlogin.myebuy.interfaces.TimeFinishListener;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.scaleround.RoundedImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.mobile.module.Module;

/**
 * 我的预约卡片
 */

public class MyReservationItemView extends LinearLayout implements View.OnClickListener {

    /**
     * 标题 跳转我的预约
     */
    private RelativeLayout rlReservationTitle;

    /**
     * 抢购时间
     */
    private LinearLayout llReservationRushTime;

    /**
     * 商品价格
     */
    private LinearLayout llRushGoodsPrice;
    /**
     * 预约商品整体 跳转商详
     */
    private RelativeLayout rvReservationDetail;

    /**
     * 预约商品图片
     */
    private RoundedImageView goodsImage;

    /**
     * 抢购状态
     */
    private TextView ivReservationRushBt;

    /**
     * 时间文字提示
     */
    private TextView tvReservationRushTimeLable;

    /**
     * 时间
     */
    private TextView tvReservationRushTimeText;

    /**
     * 抢购商品名称
     */
    private TextView tvReservationGoodsName;

    /**
     * 抢购商品价格
     */
    private TextView tvReservationGoodsPrice;

    /**
     * 抢购商品价格小数
     */
    private TextView tvReservationgoodsPricePoint;

    /**
     * Set by bindView and used for strings, image loading and navigation, so the show and time
     * methods depend on bindView having stored it first.
     */
    private SuningBaseActivity mActivity;

    private MyReservationInfo reservationInfo;

    // 定时器
    private CountDownTimer mTimer;

    /**
     * One day in seconds (86400). disposeTime compares it with the remaining time for status "1"
     * after dividing milliseconds by 1000.
     */
    private final long time1 = 24 * 60 * 60;

    /**
     * Thirty days in seconds (2592000), the window used for status "2".
     */
    private final long time2 = 30 * 24 * 60 * 60;

    /**
     * Optional; finishTime checks it for null before calling it.
     */
    private TimeFinishListener timeListener;

    /**
     * Passed to the listener's onFinish so a shared listener can tell this card's countdown apart.
     */
    public static final int MY_RESERVATION_PAGER_TYPE = 100;

    public MyReservationItemView(Context context) {
        super(context);
        initView(context);
    }

    public MyReservationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyReservationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        CardView itemView = (CardView) View.inflate(context, R.layout.myebuy_new_my_reservation, null);
        rlReservationTitle = (RelativeLayout) itemView.findViewById(R.id.rl_reservation_title);
        rvReservationDetail = (RelativeLayout) itemView.findViewById(R.id.rv_reservation_detail);
        goodsImage = (RoundedImageView) itemView.findViewById(R.id.iv_reservation_goods_image);
        ivReservationRushBt = (TextView) itemView.findViewById(R.id.iv_reservation_rush_bt);
        llReservationRushTime = (LinearLayout) itemView.findViewById(R.id.ll_reservation_rush_time);
        tvReservationRushTimeLable = (TextView) itemView.findViewById(R.id.tv_reservation_rush_time_lable);
        tvReservationRushTimeText = (TextView) itemView.findViewById(R.id.tv_reservation_rush_time_text);
        tvReservationGoodsName = (TextView) itemView.findViewById(R.id.tv_reservation_rush_goods_name);
        llRushGoodsPrice = (LinearLayout) itemView.findViewById(R.id.ll_reservation_rush_goods_price);
        tvReservationGoodsPrice = (TextView) itemView.findViewById(R.id.tv_reservation_rush_goods_price);
        tvReservationgoodsPricePoint = (TextView) itemView.findViewById(R.id.tv_reservation_rush_goods_price_point);
        // 设置圆角半径
        goodsImage.setCornerRadius((float) EBuyViManager.getManager(context).dp2px(6));
        // The 0.5dp border is converted to pixels the same way as the radius, then given a
        // thin-line color from resources.
        goodsImage.setBorderWidth((float) EBuyViManager.getManager(context).dp2px(0.5));
        goodsImage.setBorderColor(context.getResources().getColor(R.color.myebuy_wishlist_thin_line));
        // Listeners go on the title row and the product block; onClick tells them apart by id.
        registerOnclickListener();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    public void setTimeListener(TimeFinishListener timeListener) {
        this.timeListener = timeListener;
    }

    private void registerOnclickListener() {
        rlReservationTitle.setOnClickListener(this);
        rvReservationDetail.setOnClickListener(this);
    }

    public void bindView(SuningBaseActivity context, MyReservationInfo info) {
        // Without an activity nothing can be loaded or routed, so the card hides.
        if (context == null) {
            setVisibility(GONE);
            return;
        }
        mActivity = context;
        reservationInfo = info;
        // isIoIsOk gates display. A null or failing info cancels any running countdown before
        // hiding, and a shown card records two exposure statistics on every bind.
        if (reservationInfo != null && reservationInfo.isIoIsOk()) {
            setVisibility(VISIBLE);
            StatistUtil.exposureClick("139", "6", "1390610");
            StatistUtil.exposureClick("139", "6", "1390611");
        } else {
            cancelTimer();
            setVisibility(GONE);
            return;
        }
        // These run only after mActivity and reservationInfo are set, because each reads them.
        showGoodsImage();
        showGoodsName();
        showGoodsPrice();
        disposeTime(reservationInfo.getNowTime());
    }

    private void showGoodsImage() {
        Meteor.with(mActivity).loadImage(reservationInfo.getImageUrl(), goodsImage, R.drawable.default_backgroud);
    }

    private void showGoodsName() {
        tvReservationGoodsName.setText(reservationInfo.getGoodsName());
    }

    private void showGoodsPrice() {
        // The price row hides only when both the integer and decimal parts are empty; both texts
        // are set either way.
        if (TextUtils.isEmpty(reservationInfo.getPriceInteger()) && TextUtils.isEmpty(reservationInfo.getPricePoint())) {
            llRushGoodsPrice.setVisibility(GONE);
        } else {
            llRushGoodsPrice.setVisibility(VISIBLE);
        }

        tvReservationGoodsPrice.setText(reservationInfo.getPriceInteger());
        tvReservationgoodsPricePoint.setText(reservationInfo.getPricePoint());
    }

    /**
     * Returns statusTime minus nowTime as parsed longs; disposeTime and the CountDownTimer treat
     * the result as milliseconds. Input that does not parse yields -1, so now "abc" gives -1.
     */
    private long getexpireTime(String nowTime, String statusTime) {
        long time = -1;
        try {
            time = Long.parseLong(statusTime) - Long.parseLong(nowTime);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    private void disposeTime(String nowTime) {
        String statue = reservationInfo.getStatue();
        if ("1".equals(statue) || "2".equals(statue)) {
            long expireTime = 0;
            if ("1".equals(statue)) {
                expireTime = getexpireTime(nowTime, reservationInfo.getPurchaseStarttime());
                tvReservationRushTimeLable.setText(mActivity.getString(R.string.myebuy_my_reservation_active_start));
                ivReservationRushBt.setText(mActivity.getString(R.string.myebuy_my_reservation_now_d));
            } else if ("2".equals(statue)) {
                expireTime = getexpireTime(nowTime, reservationInfo.getPurchaseEndtime());
                tvReservationRushTimeLable.setText(mActivity.getString(R.string.myebuy_my_reservation_active_end));
                ivReservationRushBt.setText(mActivity.getString(R.string.myebuy_my_reservation_now_q));
            }
            long time = expireTime / 1000;
            // -1 doubles as the parse-failure marker, so a difference of exactly -1 also hides the
            // row. Example: status "1" with the start 7,200,000 ms after now gives time 7200,
            // below 86400, so the row shows and counts down from 02:00:00. A start two days away
            // gives 172800 and the row hides; status "2" allows up to 30 days.
            if (expireTime == -1 || (time > time1 && "1".equals(statue)) || (time > time2 && "2".equals(statue))) {
                llReservationRushTime.setVisibility(GONE);
            } else {
                llReservationRushTime.setVisibility(VISIBLE);
                initQuanCountDownData(expireTime);
            }
        } else {
            // Any other status shows no countdown and uses the now_q button text.
            llReservationRushTime.setVisibility(GONE);
            ivReservationRushBt.setText(mActivity.getString(R.string.myebuy_my_reservation_now_q));
        }
    }

    /**
     * Nulling the field lets later calls see that no timer is running.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Lets the host stop the countdown when the card is hidden without being detached.
     */
    public void onHide() {
        cancelTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating the text after the view leaves the window.
        cancelTimer();
    }

    private void initQuanCountDownData(long expireTime) {
        // Cancelled first so an older timer cannot keep writing to the same text view or fire a
        // second finish.
        cancelTimer();
        // Ticks every 1000 ms for expireTime milliseconds. It starts at once and is kept in mTimer
        // so it can be cancelled.
        mTimer = new CountDownTimer(expireTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showDownTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishTime();
            }
        }.start();
    }

    private void showDownTime(long millisUntilFinished) {
        String[] timestr = getDHMS(millisUntilFinished);
        String result = null;
        // The day part is left out when it is zero: 3,725,000 ms shows "01:02:05", while
        // 90,061,000 ms shows "1天 01:01:01".
        if ("00".equals(timestr[0]) || "0".equals(timestr[0])) {
            result = timestr[1] + ":" + timestr[2] + ":" + timestr[3];
        } else {
            result = timestr[0] + "天 " + timestr[1] + ":" + timestr[2] + ":" + timestr[3];
        }
        tvReservationRushTimeText.setText(result);
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by repeated division and
     * remainder; leftover milliseconds are truncated. Hours, minutes and seconds are padded to two
     * digits, days are not.
     */
    private String[] getDHMS(long alltime) {
        int[] times = new int[4];// 天时分秒
        String[] timestr = new String[4];// 天时分秒
        long lastTimeS = (alltime / 1000);// 转换成秒
        times[3] = (int) (lastTimeS % 60);
        long lastTimeM = lastTimeS / 60;//转换成分
        times[2] = (int) (lastTimeM % 60);
        long lastTimeh = lastTimeM / 60;//转换成时
        times[1] = (int) (lastTimeh % 24);
        times[0] = (int) lastTimeh / 24;
        timestr[0] = String.valueOf(times[0]);
        if (times[1] > 9) {
            timestr[1] = String.valueOf(times[1]);
        } else {
            timestr[1] = "0" + String.valueOf(times[1]);
        }
        if (times[2] > 9) {
            timestr[2] = String.valueOf(times[2]);
        } else {
            timestr[2] = "0" + String.valueOf(times[2]);
        }
        if (times[3] > 9) {
            timestr[3] = String.valueOf(times[3]);
        } else {
            timestr[3] = "0" + String.valueOf(times[3]);
        }
        return timestr;
    }

    /**
     * Cancels the timer, zeroes the display, then notifies the listener if one is set.
     */
    private void finishTime() {
        cancelTimer();
        tvReservationRushTimeText.setText("00:00:00");
        if (timeListener != null) {
            timeListener.onFinish(MY_RESERVATION_PAGER_TYPE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_reservation_title) {
            StatistUtil.setSPMClick("139", "6", "1390610");
            toMyReserVationPager();
        } else if (v.getId() == R.id.rv_reservation_detail) {
            StatistUtil.setSPMClick("139", "6", "1390611");
            toCommodityPager();
        }
    }

    /**
     * 跳转商详
     */
    private void toCommodityPager() {
        if (reservationInfo != null) {
            // The shop and goods codes travel under the keys shopCode and productCode to the
            // commodity page route.
            Bundle bundle = new Bundle();
            bundle.putString("shopCode", reservationInfo.getShopCode());
            bundle.putString("productCode", reservationInfo.getGoodsCode());
            Module.pageRouter(mActivity, 280001, MyebuyConstants.PAGE_COMMODITY, bundle);
        }
    }

    /**
     * 跳转我的预约
     */
    private void toMyReserVationPager() {
        // Forwards only when the info carries a non-empty my-reservation link.
        if (!TextUtils.isEmpty(reservationInfo.getToMyReserUrl())) {
            ModuleMember.homeBtnForward(mActivity, reservationInfo.getToMyReserUrl());
        }
    }
}
