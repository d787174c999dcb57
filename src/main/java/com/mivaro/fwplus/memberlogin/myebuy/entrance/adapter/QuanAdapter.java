/*
 * Shows a list of coupons followed by one fixed guide card in a RecyclerView. setData takes the
 * coupon list from a QuanInfoItem and also registers each coupon as a countdown callback. onTick
 * forwards each tick to every registered callback and then rebinds all rows, so each coupon's
 * expiry tip is recomputed from its remaining time. Every position but the last is a coupon row,
 * which QuanItemViewHolder.setData fills with colours, discount text, expiry tip, a one-time
 * exposure statistic and click handling. The last position is the guide card, whose click opens a
 * fixed page.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuanInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuanInfoItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class QuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<QuanInfo> mDataList;
    /**
     * setData fills this with the coupons themselves. Entries are only ever appended, so coupons
     * from earlier setData calls keep receiving ticks.
     */
    private List<CountDownUpdateCallback> mCallBackList;
    private static int ITEM_TYPE_QUAN = 1;
    private static int ITEM_TYPE_GUIDE = 2;

    private final long ONE_DAY = 25 * 60 * 60 * 1000;
    private final long ONE_HOUR = 60 * 60 * 1000;

    public QuanAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<QuanInfo>();
        mCallBackList = new ArrayList<CountDownUpdateCallback>();
    }

    public interface CountDownUpdateCallback {
        void onTick(long millisUntilFinished, long lastTime);
    }

    /**
     * Called from outside once per countdown tick. The full notifyDataSetChanged makes every
     * visible coupon rebind and read its remaining time again.
     */
    public void onTick(long millisUntilFinished, long timeToShow) {
        for (CountDownUpdateCallback mCallBack : mCallBackList) {
            if (mCallBack != null) {
                mCallBack.onTick(millisUntilFinished, timeToShow);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Never returns null, so getItemCount stays valid before any data is set.
     */
    public List getData() {
        return mDataList == null ? new ArrayList() : mDataList;
    }

    /**
     * Adopts the item's list rather than copying it. addAll compiles because QuanInfo is a
     * CountDownUpdateCallback, and this is what makes each coupon receive onTick.
     */
    public void setData(QuanInfoItem mQuanInfoItem) {
        mDataList = mQuanInfoItem.getQuanInfoList();
        mCallBackList.addAll(mDataList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_QUAN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myebuy_new_quan_item, parent, false);
            holder = new QuanItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myebuy_new_quan_guide_item, parent, false);
            holder = new QuanGuideViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The guide row has no per-position data, so only coupon rows are bound. A null coupon
        // leaves the recycled row showing its earlier content.
        if (holder.getItemViewType() == ITEM_TYPE_QUAN) {
            QuanInfo mQuanInfo = mDataList.get(position);
            if (mQuanInfo != null) {
                ((QuanItemViewHolder) holder).setData(mQuanInfo, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the guide card: with three coupons the count is 4 and position 3 is the
        // guide.
        return getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against getItemCount() - 1 rather than the list size. With two coupons,
        // positions 0 and 1 are coupons and position 2 is the guide.
        return position < getItemCount() - 1 ? ITEM_TYPE_QUAN : ITEM_TYPE_GUIDE;
    }

    private class QuanItemViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView tv_invalid_tip;
        private TextView tv_discount;
        private TextView tv_name;
        private TextView tv_desc;
        private TextView tv_condition;
        private TextView tv_use_now;

        public QuanItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            initView();
        }

        private void initView() {
            if (mView != null) {
                tv_invalid_tip = (TextView) mView.findViewById(R.id.tv_quan_item_invalid_tip);
                tv_discount = (TextView) mView.findViewById(R.id.tv_quan_item_discount);
                tv_name = (TextView) mView.findViewById(R.id.tv_quan_item_name);
                tv_desc = (TextView) mView.findViewById(R.id.tv_quan_item_desc);
                tv_condition = (TextView) mView.findViewById(R.id.tv_quan_item_condition);
                tv_use_now = (TextView) mView.findViewById(R.id.tv_quan_item_use_now);
            }
        }

        public void setData(final QuanInfo mQuanInfo, final int position) {

            // Remaining milliseconds pick the tip. At 90,000,000 (25 hours) or more it is hidden.
            // Above 3,600,000 it shows whole hours by integer division, so 9,000,000 ms gives 2.
            // From 0 to 3,600,000 it shows the due text, and a negative value hides it.
            if (mQuanInfo.getLastTime() >= 25 * 60 * 60 * 1000) {
                tv_invalid_tip.setVisibility(View.GONE);
            } else if (mQuanInfo.getLastTime() < 25 * 60 * 60 * 1000 && mQuanInfo.getLastTime() > 60 * 60 * 1000) {
                tv_invalid_tip.setVisibility(View.VISIBLE);
                tv_invalid_tip.setText(mContext.getString(R.string.myebuy_new_quan_num_due, String.valueOf(mQuanInfo.getLastTime() / (60 * 60 * 1000))));
            } else if (mQuanInfo.getLastTime() >= 0) {
                tv_invalid_tip.setVisibility(View.VISIBLE);
                tv_invalid_tip.setText(mContext.getString(R.string.myebuy_new_quan_due));
            } else {
                tv_invalid_tip.setVisibility(View.GONE);
            }

            setQuanThemeColor(this, mQuanInfo);
            // Show type "1" shows the type name and "2" hides it. Any other value keeps whatever
            // visibility the recycled view had.
            if ("1".equals(mQuanInfo.getCouponShowType())) {
                tv_name.setText(mQuanInfo.getCouponTypeName());
                tv_name.setVisibility(View.VISIBLE);
            } else if ("2".equals(mQuanInfo.getCouponShowType())) {
                tv_name.setVisibility(View.GONE);
            }
            tv_desc.setText(mQuanInfo.getPromotionLabel());
            tv_condition.setText(mQuanInfo.getCouponRulesShowMsg());

            // Exposure is reported at most once per QuanInfo because itemExposure clears the
            // coupon's flag. Positions above 16 pass an empty element id.
            itemExposure(mQuanInfo, getClickEleId(position));
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The element id is recomputed from the bound position. An empty id skips the
                    // click statistic, but navigation still happens when the coupon has a URL.
                    String eleId = QuanAdapter.this.getClickEleId(position);
                    if (!TextUtils.isEmpty(eleId)) {
                        StatistUtil.setSPMClick("139", "12", eleId);
                    }
                    if (!TextUtils.isEmpty(mQuanInfo.getUrl())) {//跳转详情
                        BaseModule.homeBtnForward(mContext, mQuanInfo.getUrl());
                    }
                }
            });

        }
    }

    /**
     * Coupon types "1" to "4" each pick one tip background and one text colour for discount, name,
     * description and the use-now label. Other types set neither the colours nor the discount
     * text, so a recycled row keeps its previous values.
     */
    private void setQuanThemeColor(QuanItemViewHolder holder, QuanInfo mQuanInfo) {
        if ("1".equals(mQuanInfo.getCouponType())) {
            holder.tv_invalid_tip.setBackgroundResource(R.drawable.myebuy_new_quan_bg_blue);
            holder.tv_discount.setText(setDiscountHtml(mQuanInfo));
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.color_6c5ef7));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_6c5ef7));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_6c5ef7));
            holder.tv_use_now.setTextColor(mContext.getResources().getColor(R.color.color_6c5ef7));
        } else if ("2".equals(mQuanInfo.getCouponType())) {
            holder.tv_invalid_tip.setBackgroundResource(R.drawable.myebuy_new_quan_bg_yellow);
            holder.tv_discount.setText(setDiscountHtml(mQuanInfo));
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.color_ff6600));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_ff6600));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_ff6600));
            holder.tv_use_now.setTextColor(mContext.getResources().getColor(R.color.color_ff6600));
        } else if ("3".equals(mQuanInfo.getCouponType())) {
            holder.tv_invalid_tip.setBackgroundResource(R.drawable.myebuy_new_quan_bg_red);
            holder.tv_discount.setText(setDiscountHtml(mQuanInfo));
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.color_f43232));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_f43232));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_f43232));
            holder.tv_use_now.setTextColor(mContext.getResources().getColor(R.color.color_f43232));
        } else if ("4".equals(mQuanInfo.getCouponType())) {
            holder.tv_invalid_tip.setBackgroundResource(R.drawable.myebuy_new_quan_bg_green);
            holder.tv_discount.setText(setDiscountHtml(mQuanInfo));
            holder.tv_discount.setTextColor(mContext.getResources().getColor(R.color.color_7cb938));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_7cb938));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_7cb938));
            holder.tv_use_now.setTextColor(mContext.getResources().getColor(R.color.color_7cb938));
        }
    }

    /**
     * Builds the sized discount text. Show type "1" gives the currency string followed by the
     * coupon value. Show type "2" gives the discount value, a space and the discount word, first
     * dropping the value's final character when the value already contains that word. Other show
     * types, or an empty discount, give an empty string with no spans.
     */
    private SpannableString setDiscountHtml(QuanInfo mQuanInfo) {
        String tempString = "";
        if ("1".equals(mQuanInfo.getCouponShowType())) {
            tempString = mContext.getResources().getString(R.string.myebuy_new_quan_rmb) + mQuanInfo.getCouponValue();
        } else if ("2".equals(mQuanInfo.getCouponShowType())) {
            if (!TextUtils.isEmpty(mQuanInfo.getCouponDiscount()) && mQuanInfo.getCouponDiscount().contains(mContext.getResources().getString(R.string.myebuy_new_quan_discount))) {
                tempString = mQuanInfo.getCouponDiscount().substring(0, mQuanInfo.getCouponDiscount().length() - 1) + " " + mContext.getResources().getString(R.string.myebuy_new_quan_discount);
            } else if (!TextUtils.isEmpty(mQuanInfo.getCouponDiscount())) {
                tempString = mQuanInfo.getCouponDiscount() + " " + mContext.getResources().getString(R.string.myebuy_new_quan_discount);
            }
        }
        // Both indexes are -1 when the character is absent. The first space splits number from
        // word in the discount case, and the first point splits whole from decimal part in the
        // currency case.
        int stringLength = tempString.length();
        int index = tempString.indexOf(' ');
        int point = tempString.indexOf('.');

        SpannableString msp = new SpannableString(tempString);
        if (!TextUtils.isEmpty(tempString)) {
            // Currency case: the first character is 11dp and the rest is 21dp bold, stopping at
            // the point when there is one. If the currency string is one character, a value of
            // "9.9" puts the point at 2, so index 1 is large and bold and ".9" is 12dp.
            if (tempString.contains(mContext.getResources().getString(R.string.myebuy_new_quan_rmb))) {
                msp.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(mContext, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (point > 0) {
                    msp.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(mContext, 21)), 1, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 1, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(mContext, 12)), point, stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    msp.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(mContext, 21)), 1, stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 1, stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Discount case: the text before the first space is 21dp bold, and the space and
                // word after it are 11dp. A value of "8.5" becomes "8.5 " plus the word, so index
                // is 3.
                msp.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(mContext, 21)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(mContext, 11)), index, stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return msp;
    }

    /**
     * Trailing card with no data. Its click listener is set once at creation because nothing about
     * it varies by position.
     */
    private class QuanGuideViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        public QuanGuideViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            initView();
        }

        private void initView() {
            if (mView != null) {
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseModule.homeBtnForward(mContext, "http://m.store.example?adTypeCode=1028");
                    }
                });
            }
        }
    }

    /**
     * Maps position to a numeric element id: 0 gives "1391202" and 16 gives "1391218". Positions
     * above 16 get an empty string, which turns off the click statistic and sends an empty id to
     * exposure.
     */
    private String getClickEleId(int position) {
        String eleId;
        if (position > 16) {
            eleId = "";
        } else {
            eleId = String.valueOf((position + 1391202));
        }
        return eleId;
    }

    /**
     * 统计
     */
    private void itemExposure(QuanInfo gotoSource, String pointId) {
        // Only a coupon whose isNoExposured is true is reported. Clearing the flag first means
        // later rebinds, such as the one after each tick, skip it.
        if (gotoSource != null && gotoSource.isNoExposured()) {
            gotoSource.setNoExposured(false);
            StatistUtil.exposureClick("139", "12", pointId);
        }
    }
}
