/*
 * Shows the group-buy card for the member home page: product image, name, action button and a live
 * hh:mm:ss countdown. bindView fills the card from a MyPinGInfo. It starts a one-second countdown
 * from the end time in seconds, or hides the card at once when that time is not positive. When the
 * countdown finishes, the card hides itself and reports MY_PGOU_PAGER_TYPE to the registered
 * TimeFinishListener. The timer is cancelled before each restart and on detach, so at most one
 * runs at a time.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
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
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyPinGInfo;
import com.mivaro.fwplus.memberlogin.myebuy.interfaces.TimeFinishListener;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.scaleround.RoundedImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.manager.vi.EBuyViManager;

/**
 * @desc 我的拼购楼层
 */
public class PGouItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to the finish listener so it can tell which floor's countdown ended.
     */
    public static final int MY_PGOU_PAGER_TYPE = 200;

    private SuningBaseActivity mActivity;

    private RoundedImageView goodsImage;//商品图片
    private TextView ivPinGBt;//右侧按钮
    private LinearLayout llPinGRushTime;//时间父布局
    private TextView tvPinGRushTimeText;//时间文本
    private TextView tvPinGGoodsName;//商品名称
    private RelativeLayout rlPinGTitle;//拼购浮层标题部分
    private RelativeLayout rvPinGDetail;//拼购浮层中那部分

    /**
     * Optional; finishTime skips the callback when it is null.
     */
    private TimeFinishListener timeListener;

    private MyPinGInfo myPinGInfo;

    /**
     * The running countdown, or null; cancelTimer both stops it and clears the reference.
     */
    private CountDownTimer mTimer;

    public PGouItemView(Context context) {
        super(context);
        initView(context);
    }

    public PGouItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PGouItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the card, wires both clickable regions to onClick, and gives the product image 6dp
     * rounded corners with a 0.5dp border.
     */
    public void initView(Context context) {
        CardView itemView = (CardView) View.inflate(context, R.layout.myebuy_pg_floors, null);
        rlPinGTitle = (RelativeLayout) itemView.findViewById(R.id.rl_pg_title);
        rlPinGTitle.setOnClickListener(this);
        rvPinGDetail = (RelativeLayout) itemView.findViewById(R.id.rv_pg_detail);
        rvPinGDetail.setOnClickListener(this);

        goodsImage = (RoundedImageView) itemView.findViewById(R.id.iv_pg_goods_image);
        ivPinGBt = (TextView) itemView.findViewById(R.id.iv_pg_rush_bt);
        llPinGRushTime = (LinearLayout) itemView.findViewById(R.id.ll_pg_rush_time);
        tvPinGRushTimeText = (TextView) itemView.findViewById(R.id.tv_pg_rush_time_text);
        tvPinGGoodsName = (TextView) itemView.findViewById(R.id.tv_pg_rush_goods_name);


        goodsImage.setCornerRadius((float) EBuyViManager.getManager(context).dp2px(6.0));
        goodsImage.setBorderWidth((float) EBuyViManager.getManager(context).dp2px(0.5));
        goodsImage.setBorderColor(context.getResources().getColor(R.color.myebuy_wishlist_thin_line));

        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, lp);
    }


    public void setTimeListener(TimeFinishListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * info is read directly, so it must be non-null. The view is made visible first, and
     * disposeTime may hide it again when the end time is not positive.
     */
    public void bindView(SuningBaseActivity activity,MyPinGInfo info) {
        this.mActivity=activity;
        this.myPinGInfo = info;
        setVisibility(VISIBLE);
        StatistUtil.exposureClick("139", "6", "1390612");
        StatistUtil.exposureClick("139", "6", "1390613");

        Meteor.with(mActivity).loadImage(myPinGInfo.getProductImgUrl(), goodsImage, R.drawable.default_backgroud);
        if(!TextUtils.isEmpty(myPinGInfo.getProductName())){
            tvPinGGoodsName.setVisibility(VISIBLE);
            tvPinGGoodsName.setText(myPinGInfo.getProductName());
        }else{
            tvPinGGoodsName.setVisibility(INVISIBLE);
        }

        if(!TextUtils.isEmpty(myPinGInfo.getBtnName())){
            ivPinGBt.setVisibility(VISIBLE);
            ivPinGBt.setText(myPinGInfo.getBtnName());
        }else{
            ivPinGBt.setVisibility(GONE);
        }
        disposeTime(myPinGInfo.getPgEndTime());
    }

    /**
     * 处理时间
     */
    private void disposeTime(long time) {
        // time is seconds remaining; zero or less hides the card without calling the finish
        // listener.
        if (time > 0) {
            initQuanCountDownData(time);
        } else {
            cancelTimer();
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so it does not keep ticking and updating the text after the view
        // leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 计算倒计时
    private void initQuanCountDownData(long time) {
        cancelTimer();
        // Runs for time seconds with a tick every second; each tick passes the remaining
        // milliseconds floored to whole seconds.
        mTimer = new CountDownTimer(time * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                showDownTime(l / 1000L);
            }

            @Override
            public void onFinish() {
                finishTime();
            }
        }.start();
    }

    /**
     * 显示时分秒
     */
    private void showDownTime(long lTime) {

        // Under an hour the text is "00:MM:SS". Otherwise hours are the whole minutes divided by
        // 60, and the rest is split into minutes and seconds. Example: 3725 s gives 62 min, so 1
        // h, 125 s left, 2 min, 5 s, which is "01:02:05". Example: 125 s gives "00:02:05".
        int time = (int) (lTime / 60);
        String str;

        if (time < 60) {
            int mLongTime = (int) (lTime % 60);
            str = "00" + ":" + unitFormat(time) + ":" + unitFormat(mLongTime);

        } else {
            time = time / 60;
            int hMLongTime = (int) (lTime - (time * 3600));
            int mLongTime = (int) ((lTime - (time * 3600)) / 60);
            int sLongTime = hMLongTime - (mLongTime * 60);

            str = unitFormat(time) + ":" + unitFormat(mLongTime) + ":" + unitFormat(sLongTime);
        }
        tvPinGRushTimeText.setText(str);
    }

    /**
     * 把时分秒格式化为两位，小于10的则在前面补零
     */
    public static String unitFormat(int i) {
        String retStr;
        // Only 0 to 9 get a leading zero; larger or negative values print as they are, so 100
        // hours shows "100".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 时间结束回调
     */
    private void finishTime() {
        // Hides the card before notifying the listener, so the listener sees it already hidden.
        cancelTimer();
        setVisibility(GONE);
        if (timeListener != null) {
            timeListener.onFinish(MY_PGOU_PAGER_TYPE);
        }
    }

    @Override
    public void onClick(View v) {
        // The title opens a fixed group-buy order list. The detail region opens the button URL
        // only when info is bound and the URL is not empty.
        if (v.getId() == R.id.rl_pg_title) {
            StatistUtil.setSPMClick("139", "6", "1390612");
            ModuleMember.homeBtnForward(mActivity,"http://mvs.shop.example/project/JoinGo/order.html#!list?adTypeCode=1169");
        } else if (v.getId() == R.id.rv_pg_detail) {
            StatistUtil.setSPMClick("139", "6", "1390613");
            if (myPinGInfo != null&&!TextUtils.isEmpty(myPinGInfo.getBtnUrl())) {
                ModuleMember.homeBtnForward(mActivity, myPinGInfo.getBtnUrl());
            }
        }
    }

}
