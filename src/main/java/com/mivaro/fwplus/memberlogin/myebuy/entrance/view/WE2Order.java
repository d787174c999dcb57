/*
 * Shows one product that is waiting for evaluation and opens the evaluation page when the row is
 * tapped. bindView takes the first order and that order's first item, stores the order id and the
 * item in fields, loads the product image, sets the name and a highlighted reward hint, and shows
 * or hides the row. The click listener from initView reads those same fields, so taps do nothing
 * until bindView has found an item and a non-empty order id. evaluateOrder then packs the item's
 * fields into one underscore-joined value and routes to the evaluation page with it.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaListInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaOrderItemListItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySettingUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

public class WE2Order extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;
    private View mWEOrderView;
    
    private RoundImageView ivGoodsDetail;
    private TextView tvProductInfo;
    private TextView tvEvaHint;
    private TextView mBtnEva;

    /**
     * Id of the first order from the last bind; it must be non-empty before a tap is acted on.
     */
    private String orderId;
    
    /**
     * Item shown by the last bind, or null when none was found; the click guard checks it.
     */
    private WaitEvaOrderItemListItem weItem;

    public WE2Order(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own params are ignored and replaced by
        // the MATCH_PARENT params below.
        mWEOrderView = mInflater != null ? mInflater.inflate(R.layout.myebuy_view_we_order2, null) : null;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWEOrderView, params);
        initView();
    }

    private void initView() {
        ivGoodsDetail = (RoundImageView) mWEOrderView.findViewById(R.id.iv_goods_detail);
        ivGoodsDetail.setBorderColor("#eeeeee");
        ivGoodsDetail.setBorderWith(DimenUtils.dip2px(mContext, 1));
        ivGoodsDetail.setRoundRadius(DimenUtils.dip2px(mContext, 6));
        tvProductInfo = (TextView) mWEOrderView.findViewById(R.id.tv_goods_desc);
        tvEvaHint = (TextView) mWEOrderView.findViewById(R.id.tv_eva_hint);
        mBtnEva = (TextView) mWEOrderView.findViewById(R.id.btn_eva);

        // The listener sits on the whole container, not only on the evaluate button, so a tap
        // anywhere on the row starts evaluation.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weItem != null && !TextUtils.isEmpty(orderId)) {
                    evaluateOrder(v.getContext(), weItem);
                }
            }
        });
    }

    public void bindView(WaitEvaListInfo data) {
        // Null data, a null order list or an empty order list all hide the view and clear the
        // item, so later taps do nothing.
        if(data == null || data.orderList == null || data.orderList.size() <= 0){
            weItem = null;
            setVisibility(View.GONE);
            return;
        }
        orderId = data.orderList.get(0).OrderId;
        List<WaitEvaOrderItemListItem> orderItemList = data.orderList.get(0).orderItemList;
        if (orderItemList != null && orderItemList.size() > 0) {
            weItem = orderItemList.get(0);
            String productImgUrl = weItem.productImgUrl;
            // With no image URL from the server, one is built from the part number and the shop
            // id, falling back to the literal shop code when shopId is empty; the size argument is
            // 400 in high-quality mode and 200 otherwise.
            if (TextUtils.isEmpty(productImgUrl)) {
                if(TextUtils.isEmpty(weItem.shopId)){
                    productImgUrl = ImageUrlBuilder.buildImgMoreURI(weItem.partNumber, "0000000000", 1,
                            MyebuySettingUtil.isGetHighQuality() ? 400 : 200);
                }else{
                    productImgUrl = ImageUrlBuilder.buildImgMoreURI(weItem.partNumber, weItem.shopId, 1,
                            MyebuySettingUtil.isGetHighQuality() ? 400 : 200);
                }
                
            }else if(!productImgUrl.startsWith("//")){
                // A non-empty URL without a leading double slash gets one prepended, so abc/p.jpg
                // becomes //abc/p.jpg.
                productImgUrl = "//"+productImgUrl;
            }
            Meteor.with(mContext).loadImage(productImgUrl, ivGoodsDetail, R.drawable.default_background_small);
            tvProductInfo.setText(weItem.catentryName.trim());
            
            // Only one hint is shown, chosen in this order: gift name, then cloud diamond count,
            // then return amount, and otherwise the plain hint.
            if (!TextUtils.isEmpty(weItem.evaluationGiftName)) {
                SpannableString ss = new SpannableString(mContext.getResources().getString(R.string.myebuy_wait_evaluate_gift));
                // The span starts at character 7 of the resource text and, being
                // EXCLUSIVE_INCLUSIVE, runs to the end, so the coloured part depends on the
                // resource keeping its leading text length.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvEvaHint.setText(ss);
            }else if(weItem.cloudDiamond > 0){
                SpannableString ss = new SpannableString(String.format(mContext.getResources().getString(R.string.myebuy_wait_evaluate_clound2), (int)weItem.cloudDiamond));
                // Colours from index 9 up to two characters before the end; for example, a
                // formatted string of 20 characters gets indices 9 to 17 coloured. The diamond
                // count is truncated to int before formatting.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 9, ss.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvEvaHint.setText(ss);
            }else if(!TextUtils.isEmpty(weItem.returnAmount)){
                SpannableString ss = new SpannableString(String.format(mContext.getResources().getString(R.string.myebuy_wait_evaluate_ticket), weItem.returnAmount));
                // Colours from index 7 up to the last four characters, which stay uncoloured.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 7, ss.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvEvaHint.setText(ss);
            }else {
                tvEvaHint.setText(R.string.myebuy_wait_evaluate_hint);
            }
            setVisibility(View.VISIBLE);
        }else{
            // An order with no items is treated like no data: the item is cleared and the view
            // hidden.
            weItem = null;
            setVisibility(View.GONE);
        }
    }
    /**
     * 开始评价逻辑
     * 
     * @param ctx
     * @param map
     */
    private void evaluateOrder(Context ctx, WaitEvaOrderItemListItem map) {

        String shopId = map.shopId;
        Double dValue = map.score;
        // Comes from the item's score, truncated toward zero (12.9 gives 12), or 0 when the score
        // is absent; it is separate from the cloudDiamond field used for the hint.
        int cloudDiamond = 0;
        if (dValue != null)
            cloudDiamond = dValue.intValue();

        String omsOrderId = map.omsorderId;
        String omsOrderItemId = map.omsorderItemId;
        String tempProductCode = map.partNumber;
        String tempProductName = map.catentryName.trim();
        String tempOrderItemId = map.orderItemId;

        String mReviewFlag = map.reviewFlag;// 是否可以评论，0：可以评论
        String orderOnlineFlag = map.orderOnlineFlag;
        // Any reviewFlag other than "0", including null, leaves the tap without effect.
        if ("0".equals(mReviewFlag)) {
            // 埋点
            StatistUtil.setSPMClick(
                    "139",
                    "6",
                    "1390608");
            // 评价商品
            String sAdid = orderId + "_" + tempOrderItemId + "_" + omsOrderId + "_" + omsOrderItemId
                    + "_" + tempProductCode + "_" + orderOnlineFlag + "_" + cloudDiamond + "_"
                    + shopId + "_" + tempProductName;
            // The evaluation page receives nine fields as one underscore-joined value under the
            // adId key, in this order: order, order item, OMS order, OMS item, product code,
            // online flag, score, shop, name. A null field is written as the text null.
            Bundle bundle = new Bundle();
            bundle.putString("adId", sAdid);
            ModuleMember.pageRouter(ctx, 0, MyebuyConstants.PAGE_GOOD_EVALUATE, bundle);

        }
    }
}
