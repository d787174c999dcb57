/*
 * Binds a list of PayTypeBean entries to payment-method cards. Each card has a name, optional
 * limit and promotion lines, and an action button whose text, background and text colour depend on
 * whether the entry is signed. The card background and icon come from the pay type code, "01" or
 * "02". A tap on the action button hands the bean to the ItemClickListener set through
 * setListener, leaving the sign or remove decision to the caller. setData swaps in a whole new
 * list and redraws it.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.PayTypeBean;

import java.util.List;

/**
 * 支付方式管理
 */
public class PayManageAdapter extends RecyclerView.Adapter<PayManageAdapter.PayViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so nothing is bound.
     */
    private List<PayTypeBean> mInfoList;
    private Context mContext;
    private ItemClickListener mListener;

    public PayManageAdapter(Context context, List<PayTypeBean> infoList) {
        mContext = context;
        mInfoList = infoList;
    }

    /*
     *  刷新数据
     */
    public void setData(List<PayTypeBean> infoList) {
        // Keeps the caller's list reference rather than copying it, so later changes to that list
        // show on the next redraw.
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    /*
     *  按钮点击监听
     */
    public void setListener(ItemClickListener listener) {
        // Until a listener is set, tapping the action button does nothing.
        mListener = listener;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.myebuy_item_code_pay_manage, parent, false);
        return new PayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        // A null entry binds nothing, so its row keeps the views' previous content.
        PayTypeBean info = mInfoList.get(position);
        if (info != null) {

            //显示文字
            if (!TextUtils.isEmpty(info.getPayTypeName())) {
                holder.payTypeNameTv.setText(info.getPayTypeName());
            }
            // Limit and promotion lines are hidden when empty so that a recycled row does not keep
            // another entry's text.
            if (!TextUtils.isEmpty(info.getPayTypeLimit())) {
                holder.payTypeLimitTv.setVisibility(View.VISIBLE);
                holder.payTypeLimitTv.setText(info.getPayTypeLimit());
            } else {
                holder.payTypeLimitTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getPayTypePromotion())) {
                holder.payTypePromotionTv.setVisibility(View.VISIBLE);
                holder.payTypePromotionTv.setText(info.getPayTypePromotion());
            } else {
                holder.payTypePromotionTv.setVisibility(View.GONE);
            }

            //动态显示按钮文字
            if (info.isSign()) {
                // Signed entries get the remove label and background; unsigned ones get the open
                // label and background.
                holder.payTypeActionTv.setText(R.string.member_code_remove_pay_type);
                holder.payTypeActionTv.setBackgroundResource(R.drawable.bg_member_code_pay_type_remove);
            } else {
                holder.payTypeActionTv.setText(R.string.member_code_open_pay_type);
                holder.payTypeActionTv.setBackgroundResource(R.drawable.bg_member_code_pay_type_open);
            }

            //动态设置文字颜色
            setTextStyle(holder, info);

            //增加点击事件
            holder.payTypeActionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the bean captured at bind time; a later setData does not change
                        // it until the row is rebound.
                        mListener.setOnItemClickListener(info);
                    }
                }
            });

            //设置item背景及图片
            setItemStyle(holder, info.getPayType());

        }
    }

    /*
     *  动态设置文字颜色
     */
    private void setTextStyle(PayViewHolder holder, PayTypeBean info) {
        // Signed entries always get white text; unsigned entries get a per-type colour for "01" or
        // "02", and any other type keeps the colour the view already had.
        boolean isSign = info.isSign();
        String type = info.getPayType();
        if (isSign) {
            holder.payTypeActionTv.setTextColor(mContext.getResources().getColor(R.color.member_color_FFFFFF));
        } else {
            if ("01".equals(type)) {
                //快捷零钱支付
                holder.payTypeActionTv.setTextColor(mContext.getResources().getColor(R.color.member_color_1690E2));
            } else if ("02".equals(type)) {
                //支付宝
                holder.payTypeActionTv.setTextColor(mContext.getResources().getColor(R.color.member_color_08A1F8));
            }
        }
    }

    /*
     *  设置item背景及图片
     */
    private void setItemStyle(PayViewHolder holder, String type) {
        // Only types "01" and "02" set a background and an icon; other types keep the view's
        // current ones.
        if ("01".equals(type)) {
            //快捷零钱支付
            holder.payTypeBgLL.setBackgroundResource(R.drawable.bg_member_code_epp_pay_manage);
            holder.payTypeIv.setImageResource(R.drawable.member_code_epp_pay);
        } else if ("02".equals(type)) {
            //支付宝
            holder.payTypeBgLL.setBackgroundResource(R.drawable.bg_member_code_ali_pay_manage);
            holder.payTypeIv.setImageResource(R.drawable.member_code_ali_pay);
        }
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    /**
     * Looks up every child view once, when the view is created, so that binding only sets content.
     */
    class PayViewHolder extends RecyclerView.ViewHolder {
        ImageView payTypeIv;
        TextView payTypeNameTv;
        TextView payTypeLimitTv;
        TextView payTypePromotionTv;
        TextView payTypeActionTv;
        /*
         *  支付方式最外层背景
         */
        RelativeLayout payTypeBgLL;

        PayViewHolder(View itemView) {
            super(itemView);
            payTypeBgLL = (RelativeLayout) itemView.findViewById(R.id.ll_member_code_pay_item);
            payTypeIv = (ImageView) itemView.findViewById(R.id.iv_member_code_pay_icon);
            payTypeNameTv = (TextView) itemView.findViewById(R.id.tv_member_code_pay_name);
            payTypeLimitTv = (TextView) itemView.findViewById(R.id.tv_member_code_pay_limit);
            payTypePromotionTv = (TextView) itemView.findViewById(R.id.tv_member_code_pay_promotion);
            payTypeActionTv = (TextView) itemView.findViewById(R.id.tv_member_code_pay_action);
        }
    }

    /*
     *  签约状态解/签约按钮点击监听接口
     */
    public interface ItemClickListener {
        /**
         * Called with the tapped row's bean; despite its name, this is the callback itself, not a
         * setter.
         */
        void setOnItemClickListener(PayTypeBean info);
    }

}
