/*
 * Shows the coupon floor: a title row with a count badge, then either a horizontal list of coupons
 * through QuanAdapter or a single fallback image. Both constructors call initView, which inflates
 * the card once and adds a scroll listener that reports a statistic for each scroll direction.
 * bindView fills the badge and picks list or image for each data set, creating the adapter once
 * and reusing it. onTick forwards countdown ticks to that adapter and does nothing until a bind
 * has created it.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.QuanAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuanInfoItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class QuanItemView extends LinearLayout {

    private Context mContext;
    private LinearLayout rl_quan_title;
    private TextView tv_quan_num;
    private RecyclerView rv_quan_detail;
    /**
     * Created by the first bindView that has more than two coupons, and kept for later binds and
     * for onTick.
     */
    private QuanAdapter mQuanAdapter;
    private ImageView iv_quan_converge;

    public QuanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public QuanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    public void initView(Context mContext) {
        // Inflated without a parent; the layout root must be a CardView for this cast, and the
        // params set below decide its size.
        CardView itemView = (CardView) inflate(mContext, R.layout.myebuy_new_quan_floors, null);
        rl_quan_title = (LinearLayout) itemView.findViewById(R.id.rl_quan_title);
        tv_quan_num = (TextView) itemView.findViewById(R.id.tv_quan_num);
        rv_quan_detail = (RecyclerView) itemView.findViewById(R.id.rv_quan_detail);
        iv_quan_converge = (ImageView) itemView.findViewById(R.id.iv_quan_converge);
        rv_quan_detail.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_quan_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The report fires on every onScrolled callback, so a single swipe can send many.
                // Positive dx is a scroll toward later coupons and negative dx toward earlier
                // ones; zero sends nothing.
                if (dx > 0) {
                    StatistUtil.setSPMClick("139", "12", "1391219");
                } else if (dx < 0) {
                    StatistUtil.setSPMClick("139", "12", "1391218");
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * Sets the badge from couponNum, wires the title row to a fixed page, then shows either the
     * coupon list or the fallback image with its own link.
     */
    public void bindView(final QuanInfoItem mQuanInfoItem, String couponNum, final TagItem couponTag) {
        if (!TextUtils.isEmpty(couponNum)) {
            try {
                // Counts from 1 to 999 show as given, counts above 999 show "999+", and zero or
                // negative counts hide the badge. For example, "1500" shows 999+, and "abc" logs a
                // parse error and hides it. Hiding uses INVISIBLE, so the title row keeps its
                // width.
                if (Integer.parseInt(couponNum) > 0 && Integer.parseInt(couponNum) <= 999) {
                    tv_quan_num.setVisibility(VISIBLE);
                    tv_quan_num.setText(mContext.getString(R.string.myebuy_new_quan_num, couponNum));
                } else if (Integer.parseInt(couponNum) > 999) {
                    tv_quan_num.setVisibility(VISIBLE);
                    tv_quan_num.setText(mContext.getString(R.string.myebuy_new_quan_num, "999+"));
                } else {
                    tv_quan_num.setVisibility(INVISIBLE);
                }
            } catch (NumberFormatException e) {
                tv_quan_num.setVisibility(INVISIBLE);
                SuningLog.e("may", e);
            }
        } else {
            tv_quan_num.setVisibility(INVISIBLE);
        }
        rl_quan_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModule.homeBtnForward(mContext, "http://m.shop.example?adTypeCode=1028");
            }
        });
        // Only more than two coupons switch to the list. Missing data, or a list of zero to two,
        // falls back to the image; for example, two coupons show the image.
        if (mQuanInfoItem != null && mQuanInfoItem.getQuanInfoList() != null && mQuanInfoItem.getQuanInfoList().size() > 2) {
            rv_quan_detail.setVisibility(VISIBLE);
            iv_quan_converge.setVisibility(GONE);
            // The adapter is attached only once; later binds just pass new data to it through
            // setData.
            if (mQuanAdapter == null) {
                mQuanAdapter = new QuanAdapter(mContext);
                rv_quan_detail.setAdapter(mQuanAdapter);
            }
            mQuanAdapter.setData(mQuanInfoItem);
            // Both scroll-direction statistics are also sent once for each list bind, with the
            // same codes the scroll listener uses.
            StatistUtil.setSPMClick("139", "12", "1391218");
            StatistUtil.setSPMClick("139", "12", "1391219");
        } else {
            rv_quan_detail.setVisibility(GONE);
            iv_quan_converge.setVisibility(VISIBLE);
            // The fallback image's exposure is sent on every bind, with no once-only flag.
            StatistUtil.exposureClick("139", "12", "1391220");
            // Uses the tag's picture with the CMS prefix when there is one; otherwise it uses the
            // bundled drawable.
            if (couponTag != null && !TextUtils.isEmpty(couponTag.getPicUrl())) {
                Meteor.with(mContext).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + couponTag.getPicUrl(), iv_quan_converge);
            } else {
                iv_quan_converge.setImageResource(R.drawable.myebuy_new_quan_detail_pic);
            }
            iv_quan_converge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("139", "12", "1391220");
                    // A tap follows the tag's link when present, or else opens a fixed default
                    // page.
                    if (couponTag != null && !TextUtils.isEmpty(couponTag.getLinkUrl())) {
                        BaseModule.homeBtnForward(mContext, couponTag.getLinkUrl());
                    } else {
                        BaseModule.homeBtnForward(mContext, "http://m.shop.example?adTypeCode=1177");
                    }
                }
            });
        }
    }

    /**
     * Passes the countdown values straight to the adapter. Before any list bind there is no
     * adapter, so the tick is dropped.
     */
    public void onTick(long until, long finish) {
        if (mQuanAdapter != null) {
            mQuanAdapter.onTick(until, finish);
        }
    }
}
