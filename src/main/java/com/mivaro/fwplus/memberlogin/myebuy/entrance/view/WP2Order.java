/*
 * Renders a pending-payment order card and starts payment or opens the order detail page from it.
 * bindView takes the first order of the model, keeps it in orderv2, and refreshUIV2 rebuilds the
 * product thumbnails. With exactly one product it shows one image plus a name and price block;
 * otherwise it shows a horizontally scrolling strip with per-item counts and a total quantity
 * line. Clicks go through onClick to payOrder, which picks a pay type from the last vendor's
 * button list and calls the transaction service, or to toOrderDetail, which routes to the detail
 * page. The pay and toast paths cast the context to an activity, so the view must be hosted by
 * one.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.CommBtnModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.OrderNewInfoModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.OrderNewModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.VendorModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.VendorProductFlagModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.VendorProductModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySettingUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySystemUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.transaction.modle.PayFrom;
import com.mivaro.service.ebuy.service.transaction.modle.PayInfo;
import com.mivaro.service.ebuy.service.transaction.modle.PayType;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;
import java.util.List;

/**
 * 订单待支付
 *
 */
public class WP2Order extends LinearLayout implements View.OnClickListener {

    /**
     * Cast to SuningBaseActivity in payOrder and the pay callback, and to Activity for the pay
     * call, so those paths need the view to be created inside such an activity.
     */
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Root of the inflated layout; initView looks up every child view from it, so the constructor
     * must inflate before calling initView.
     */
    private View mWPOrderView;

    /**
     * Scroll container wrapping mGallery; it is shown in multi-item mode and hidden when
     * mGalleryNoScroll is used for a single item.
     */
    private HorizontalScrollView mHSLV;
    private LinearLayout mGallery;
    private LinearLayout mGalleryNoScroll;
    /**
     * Shows the total product quantity in multi-item mode and is hidden for a single item.
     */
    private TextView mTvInfo;

    /**
     * Action row holding mBtnPay and mTvYudingPay, of which refreshUIV2 shows exactly one
     * depending on whether a yuding time is present.
     */
    private View mLayoutPay;
    private TextView mBtnPay;

    private TextView mTvYudingPay;

    /**
     * First order of the last model passed to bindView. onClick and payOrder read it, so it stays
     * null until bindView has been given a showable model.
     */
    private OrderNewInfoModel orderv2;

    public WP2Order(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the XML root's layout params are dropped and the
        // MATCH_PARENT params passed to addView apply instead.
        mWPOrderView = mInflater != null ? mInflater.inflate(R.layout.myebuy_view_wp_order2, null) : null;
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWPOrderView, params);
        initView();
    }

    private void initView() {
        mHSLV = (HorizontalScrollView) mWPOrderView.findViewById(R.id.hslv_gallery);
        mGallery = (LinearLayout) mWPOrderView.findViewById(R.id.ll_gallery);
        mGalleryNoScroll = (LinearLayout) mWPOrderView.findViewById(R.id.ll_gallery_noscroll);
        mTvInfo = (TextView) mWPOrderView.findViewById(R.id.tv_info);
        mLayoutPay = mWPOrderView.findViewById(R.id.ll_wpo_op);
        mBtnPay = (TextView) mWPOrderView.findViewById(R.id.btn_pay);
        mTvYudingPay = (TextView) mWPOrderView.findViewById(R.id.tv_yuding_pay);
        // Both buttons share this view as listener; onClick tells them apart by view id.
        mBtnPay.setOnClickListener(this);
        mTvYudingPay.setOnClickListener(this);
    }

    /**
     * 待支付订单
     */
    public boolean bindView(OrderNewModel waitPayV2) {
        // Result tells the caller whether the card is shown: false for a null model or one with
        // isCanShow false, otherwise true only when the first order has at least one vendor.
        boolean bShow = false;
        if (waitPayV2 != null) {
            if (!waitPayV2.isCanShow()) {
                bShow = false;
                setVisibility(View.GONE);
            } else {
                // Only the first order in the list is displayed and kept for payment.
                orderv2 = waitPayV2.getOrderList().get(0);
                List<VendorModel> vendorList = orderv2.getVendorList();
                bShow = vendorList != null && !vendorList.isEmpty();
                // refreshUIV2 may already hide the view on an empty vendor list; the next line
                // applies the same outcome from bShow.
                refreshUIV2(orderv2, waitPayV2.getYudingTime());
                setVisibility(bShow ? View.VISIBLE : View.GONE);
            }
        } else {
            bShow = false;
            setVisibility(View.GONE);
        }
        return bShow;
    }

    /**
     * Synchronized on this view instance, so two refreshes on the same card cannot interleave
     * their removeAllViews and addView calls.
     */
    private synchronized void refreshUIV2(final OrderNewInfoModel modelv2, String yudingTime) {

        // Both containers are cleared first so that binding again replaces the thumbnails instead
        // of appending duplicates.
        mGallery.removeAllViews();
        mGalleryNoScroll.removeAllViews();

        // Empty yuding time shows the normal pay button; otherwise the yuding text is filled with
        // the time through the string resource's format placeholder and the pay button is hidden.
        if (TextUtils.isEmpty(yudingTime)) {
            mLayoutPay.setVisibility(View.VISIBLE);
            mBtnPay.setVisibility(View.VISIBLE);
            mTvYudingPay.setVisibility(View.GONE);
        } else {
            mLayoutPay.setVisibility(View.VISIBLE);
            mBtnPay.setVisibility(View.GONE);
            mTvYudingPay.setVisibility(View.VISIBLE);
            mTvYudingPay.setText(String.format(mContext.getResources().getString(R.string.myebuy_act_myebuy_wporder_yuding_pay), yudingTime));
        }

        final List<VendorModel> supperList = modelv2.getVendorList();
        int supperLen = 0;
        if (supperList != null) {
            supperLen = supperList.size();
        }
        // Returns before any thumbnails are built, leaving the pay row state set above.
        if (supperList == null || supperLen <= 0) {
            setVisibility(View.GONE);
            return;
        }

        LinearLayout parentView;

        int mProductNum = 0;
        // Single mode only when there is exactly one vendor with exactly one item. For example one
        // vendor with two items, or two vendors with one item each, both use the scrolling
        // gallery.
        boolean isOne = false;
        if (supperLen == 1) {
            VendorModel supper = supperList.get(0);
            List<VendorProductModel> itemList = supper.getItemList();
            if (itemList.size() == 1) {
                isOne = true;
            }
        }
        if (isOne) {
            mGalleryNoScroll.setVisibility(View.VISIBLE);
            mHSLV.setVisibility(View.GONE);
            parentView = mGalleryNoScroll;
        } else {
            mGalleryNoScroll.setVisibility(View.GONE);
            mHSLV.setVisibility(View.VISIBLE);
            parentView = mGallery;
        }

        // One thumbnail is built per product across all vendors, in vendor order and then item
        // order.
        for (int i = 0; i < supperLen; i++) {
            final VendorModel vendorModel = supperList.get(i);
            List<VendorProductModel> itemList = vendorModel.getItemList();
            final int itemLen = itemList.size();
            for (int j = 0; j < itemLen; j++) {
                // Inflated with parentView as root but not attached, so the item gets LinearLayout
                // params that can be copied for the margin below.
                LinearLayout itemView = (LinearLayout) mInflater.inflate(R.layout.myebuy_view_wp_order_item, parentView, false);
                final RoundImageView imgView = (RoundImageView) itemView.findViewById(R.id.image_wp_order_item);
                imgView.setBorderColor("#eeeeee");
                imgView.setBorderWith(DimenUtils.dip2px(mContext, 1));
                imgView.setRoundRadius(DimenUtils.dip2px(mContext, 6));
                VendorProductModel vendorProductModel = itemList.get(j);
                // The vendor code stored here is read back by the gallery click listener to open
                // the right vendor's detail.
                imgView.setTag(vendorModel.getVendorCode());
                VendorProductFlagModel vendorProductFlagModel = vendorProductModel.getItemFlag();
                int defaultImage = R.drawable.default_backgroud;
                //小店图标
                if ("1".equals(modelv2.getOrderType())) {
                    defaultImage = R.drawable.myebuy_order_center_store_product_icon;
                }

                // The first matching branch picks the image. Order: product image URL, coupon
                // picture when the coupon flag is "1", fixed keys with bundled drawables for the
                // fs, hy and yb flags, a supplier-code URL for the mptm or lyHwg flags, and
                // otherwise a vendor-code URL. A null flag model always falls through to the last
                // branch.
                if (vendorProductFlagModel != null && !TextUtils.isEmpty(vendorProductModel.getProductImgUrl())) {
                    Meteor.with(mContext).loadImage(vendorProductModel.getProductImgUrl(), imgView, defaultImage);
                } else if (vendorProductFlagModel != null && "1".equals(vendorProductFlagModel.getCouponFlag()) && !TextUtils.isEmpty(vendorProductModel.getCouponPictureUrl())) {
                    Meteor.with(mContext).loadImage(vendorProductModel.getCouponPictureUrl(), imgView, defaultImage);
                } else if (vendorProductFlagModel != null && "1".equals(vendorProductFlagModel.getFsFlag())) {
                    // A fixed key is passed instead of a URL, so the bundled drawable given as
                    // default is what appears.
                    Meteor.with(mContext).loadImage("shouhou", imgView, R.drawable.myebuy_order_center_shou_hou_icon);
                } else if (vendorProductFlagModel != null && "1".equals(vendorProductFlagModel.getHyFlag())) {//合约机
                    Meteor.with(mContext).loadImage("heyuji", imgView, R.drawable.myebuy_ts_order_heyuji);
                } else if (vendorProductFlagModel != null && "1".equals(vendorProductFlagModel.getYbFlag())) {
                    Meteor.with(mContext).loadImage("local", imgView, R.drawable.image_cart2_extend);
                } else if (vendorProductFlagModel != null && ("1".equals(vendorProductFlagModel.getMptmFlag()) || "1".equals(vendorProductFlagModel.getLyHwgFlag())) && !TextUtils.isEmpty(vendorProductModel.getSupplierCode())) {
                    Meteor.with(mContext).loadImage(getUrl(vendorProductModel.getSupplierCode(), vendorProductModel.getPartNumber()), imgView, defaultImage);
                } else {
                    Meteor.with(mContext).loadImage(getUrl(vendorModel.getVendorCode(), vendorProductModel.getPartNumber()), imgView, defaultImage);
                }

                TextView count = (TextView) itemView.findViewById(R.id.tv_wp_order_item);
                // Count is hidden in single mode because the name block below shows the quantity
                // itself when it exceeds one.
                if (isOne) {
                    count.setVisibility(View.GONE);
                } else {
                    count.setText(String.format(mContext.getResources().getString(R.string.myebuy_wait_pay_count), vendorProductModel.getQty()));
                    count.setVisibility(View.VISIBLE);
                }

                // Every item except the very first gets a left margin of 24 raw pixels (not dp),
                // spacing the thumbnails apart.
                if (i != 0 || j != 0) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams);
                    params.leftMargin = 24;
                    itemView.setLayoutParams(params);
                }

                if (isOne) {
                    // In single mode the whole container is clickable and opens the detail for
                    // this vendor; the loop runs once in this mode, so the listener is set once.
                    mGalleryNoScroll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toOrderDetail(modelv2, vendorModel.getVendorCode());
                        }
                    });
                    mGalleryNoScroll.addView(itemView);

                    // 商品名称和价格
                    String productName = vendorProductModel.getProductName();
                    // Price precedence: order amount, replaced by the deposit for yuding status
                    // "1" or the balance for status "3" or "4", and finally by the current period
                    // amount when present. For example, status "3" with a non-empty period amount
                    // shows the period amount.
                    String p = modelv2.getOrderAmt();
                    if (modelv2.getYudingInfo() != null) {
                        if ("1".equals(modelv2.getYudingInfo().getYudingStatus())) {//下定金阶段
                            String paidYudingAmount = modelv2.getYudingInfo().getDepositAmt();
                            p = paidYudingAmount;
                        }
                        if ("3".equals(modelv2.getYudingInfo().getYudingStatus()) || "4".equals(modelv2.getYudingInfo().getYudingStatus())) {//下尾款阶段
                            String paidYudingAmount = modelv2.getYudingInfo().getBalanceAmt();
                            p = paidYudingAmount;
                        }
                    }
                    if (modelv2.getPeriodInfo() != null && !TextUtils.isEmpty(modelv2.getPeriodInfo().getCurPeriodAmount())) {
                        p = modelv2.getPeriodInfo().getCurPeriodAmount();
                    }
                    // Without a product name no name or price block is added, leaving only the
                    // image.
                    if (!TextUtils.isEmpty(productName)) {
                        View oneGoods = mInflater.inflate(R.layout.myebuy_act_wporder_one, null);
                        TextView txtProductName = (TextView) oneGoods.findViewById(R.id.txt_wporder_goods_name);
                        TextView txtPrice = (TextView) oneGoods.findViewById(R.id.txt_wporder_goods_price);
                        TextView txtCount = (TextView) oneGoods.findViewById(R.id.txt_wporder_goods_count);
                        txtProductName.setText(productName);
                        // Quantity appears only above one, e.g. qty 1 shows no count and qty 3
                        // shows it.
                        if (vendorProductModel.getQtyInt() > 1) {
                            txtCount.setText(String.format(mContext.getResources().getString(R.string.myebuy_wait_pay_count), vendorProductModel.getQty()));
                            txtCount.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(p)) {
                            // Shrinks the first character of the formatted price string to about
                            // 0.857 of the normal text size.
                            RelativeSizeSpan spnPre = new RelativeSizeSpan(0.857142857f);
                            String tmp1 = MyebuySystemUtils.formatePrice(p);
                            // The span is applied only when the formatted price contains a decimal
                            // point; otherwise the raw unformatted amount p is shown without the
                            // span.
                            if (tmp1.contains(".")) {
                                SpannableString spnStr = SpannableString.valueOf(String.format(mContext.getString(R.string.myebuy_char_rmb), tmp1));
                                spnStr.setSpan(spnPre, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                txtPrice.setText(spnStr);
                            } else {
                                txtPrice.setText(String.format(mContext.getString(R.string.myebuy_char_rmb), p));
                            }
                        }
                        // Fixed height from the 60dp dimension; zero width with weight 1 lets the
                        // block fill the row space left beside the image.
                        int itemHeight = MyebuyApplication.getInstance().getAppInstance().getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, itemHeight);
                        lp.weight = 1;
                        oneGoods.setLayoutParams(lp);
                        mGalleryNoScroll.addView(oneGoods);
                    }
                } else {
                    // The vendor code is taken from the image tag set above, so each thumbnail
                    // opens the detail for its own vendor.
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toOrderDetail(modelv2, (String) imgView.getTag());
                        }
                    });
                    mGallery.addView(itemView);
                }

                // Sums integer quantities over all items, e.g. items with qty 2 and 3 give 5,
                // which the info text shows in multi-item mode.
                mProductNum += vendorProductModel.getQtyInt();

            }

        }

        if (isOne) {
            mTvInfo.setVisibility(View.GONE);
        } else {
            // The string's MessageFormat placeholder receives the total quantity summed in the
            // loop.
            String text = MemberStringUtil.getString(R.string.myebuy_act_myebuy_quick_pay_num);
            mTvInfo.setText(MessageFormat.format(text, mProductNum));
            mTvInfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 立即支付与下尾款按钮点击
     */
    @Override
    public void onClick(View v) {
        // Pay button starts payment; the yuding text opens the order detail for the stored order.
        int id = v.getId();
        if (id == R.id.btn_pay) {
            //立即支付
            payOrder();
        } else if (id == R.id.tv_yuding_pay) {
            //下尾款
            toOrderDetail(orderv2);
        }

    }

    /**
     * 跳转订单详情页
     *
     * @param orderV2
     */
    private void toOrderDetail(OrderNewInfoModel orderV2) {
        // Guards against a missing order or an empty vendor list and then uses the first vendor's
        // code for the detail page.
        if (orderV2 != null && orderV2.getVendorList() != null && orderV2.getVendorList().size() > 0) {
            String code = orderV2.getVendorList().get(0).getVendorCode();
            Bundle data = new Bundle();
            data.putString("orderId", orderV2.getOrderId());
            data.putString("vendorCode", TextUtils.isEmpty(code) ? "0000000000" : code);
            com.mivaro.mobile.module.Module.pageRouter(mContext, 280001, MyebuyConstants.PAGE_NEW_ORDER_DETAIL, data);

        }
    }

    /**
     * No null checks here; callers pass a built order and a vendor code. An empty code is replaced
     * by the same fixed default code the one-argument variant uses.
     */
    private void toOrderDetail(OrderNewInfoModel orderV2, String code) {
        Bundle data = new Bundle();
        data.putString("orderId", orderV2.getOrderId());
        data.putString("vendorCode", TextUtils.isEmpty(code) ? "0000000000" : code);
        com.mivaro.mobile.module.Module.pageRouter(mContext, 280001, MyebuyConstants.PAGE_NEW_ORDER_DETAIL, data);

    }


    /**
     * 支付订单
     */
    private void payOrder() {
        // Does nothing before bindView has stored an order; without network it only shows a toast.
        if (orderv2 != null) {
            if (((SuningBaseActivity) mContext).isNetworkAvailable()) {
                toPay(orderv2);
            } else {
                ((SuningBaseActivity) mContext).displayToast(R.string.myebuy_network_withoutnet);
            }
        }
    }

    private void toPay(final OrderNewInfoModel orderV2) {

        // Records a click statistic before any branch, so it is logged even when payment routes to
        // the detail page.
        StatistUtil.setSPMClick("139", "6", "1390607");

        // Checks run in order: relation flag "1" opens the detail page, checkstand flag "1" routes
        // with second_pay set, and only otherwise is a PayInfo built here.
        if (!TextUtils.isEmpty(orderV2.getRelationFlag()) && "1".equals(orderV2.getRelationFlag())) {
            toOrderDetail(orderV2);
        } else if ("1".equals(orderV2.getCheckStandFlag())) {
            Bundle data = new Bundle();
            data.putString("orderId", orderV2.getOrderId());
            data.putBoolean("second_pay", true);
            com.mivaro.mobile.module.Module.pageRouter(mContext, 0, 274001, data);
        } else {
            int venderSize = orderV2.getVendorList().size();
            // An order with no vendors returns without paying.
            if (venderSize == 0) {
                return;
            }
            // Yuding status "4" goes to the detail page instead of paying directly.
            if (orderV2.getYudingInfo() != null && "4".equals(orderV2.getYudingInfo().getYudingStatus())) {//下尾款详单
                toOrderDetail(orderV2);
                return;
            }

            String type = "";
            // Only the last vendor's buttons are scanned; the first button whose type is 1, 2, 3,
            // 4, 31, 32 or 36 wins. With none matching, type stays empty and the default case
            // builds a PayInfo with a null pay type. Type "3" also lands in the default case.
            final List<CommBtnModel> btnList = orderV2.getVendorList().get(venderSize - 1).getVendorBtnList();
            for (CommBtnModel btnModel : btnList) {
                if (btnModel.getBtnType().equals("1") || btnModel.getBtnType().equals("2") || btnModel.getBtnType().equals("3") || btnModel.getBtnType().equals("4") || btnModel.getBtnType().equals("31") || btnModel.getBtnType().equals("32") || btnModel.getBtnType().equals("36")) {
                    type = btnModel.getBtnType();
                    break;
                }
            }
            PayInfo payInfo = null;
            String price = orderV2.getOrderAmt();
            // The current period amount overrides the order amount, matching the price shown in
            // single mode.
            if (orderV2.getPeriodInfo() != null && !TextUtils.isEmpty(orderV2.getPeriodInfo().getCurPeriodAmount())) {
                price = orderV2.getPeriodInfo().getCurPeriodAmount();
            }
            // Lease flag "1" forces the rent pay type regardless of the button type.
            if ("1".equals(orderV2.getLeaseFlag())) {
                payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, PayType.EPP_RXD_RENT);
            } else {
                switch (type) {
                    case "4"://支付宝
                        payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, PayType.ALIPAY);
                        break;
                    case "31"://支付宝当面付（扫码）
                        payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, PayType.ALIPAY);
                        // Cases 31, 36 and 1 set prepare type "01", case 2 sets "02", and the
                        // others leave it unset.
                        payInfo.mPrepareType = "01";
                        break;
                    case "1"://易付宝
                    case "2"://易付宝Wap
                        payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, PayType.PREPARE_PAY);
                        if (type.equals("1")) {
                            payInfo.mPrepareType = "01";
                        } else {
                            payInfo.mPrepareType = "02";
                        }
                        break;
                    case "32"://微信APP支付
                        payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, PayType.WXPAY);
                        break;
                    case "36"://微信扫码支付
                        payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, PayType.WXPAY);
                        payInfo.mPrepareType = "01";
                        break;
                    default:
                        payInfo = new PayInfo(orderV2.getOrderId(), price, PayFrom.MYEBUY, null);
                        break;
                }

            }

            // Result arrives through mPayResultListener; the card itself is not refreshed here.
            MyebuyApplication.getInstance().getTransactionService().pay((Activity) mContext, payInfo, mPayResultListener);


        }
    }

    // checkout pay结果回调
    private TransactionService.PayCallback mPayResultListener = new TransactionService.PayCallback() {

        // Cancelling payment triggers no UI change.
        @Override
        public void cancel() {
        }

        @Override
        public void fail(String msg) {
            // Empty failure messages show a generic payment-failed toast; otherwise the service's
            // message is shown as given.
            if (TextUtils.isEmpty(msg)) {
                ((SuningBaseActivity) mContext).displayToast(R.string.myebuy_pkg_net_errorpay_order_fail);
            } else {
                ((SuningBaseActivity) mContext).displayToast(msg);
            }
        }

        @Override
        public boolean success() {
            // Returns false to the transaction service and takes no other action.
            return false;
        }
    };

    /**
     * Empty shop code builds a single-code image URL; otherwise the shop code is included. Size
     * 400 is used when the high-quality setting is on, else 200, e.g. a shop code with the setting
     * off calls buildImgMoreURI with 1 and 200.
     */
    public static String getUrl(String shopCode, String prodcutCode) {

        String url;
        if (TextUtils.isEmpty(shopCode)) {
            if (MyebuySettingUtil.isGetHighQuality()) {// 高清
                url = ImageUrlBuilder.buildImgURI(prodcutCode, 1, 400);
            } else {
                url = ImageUrlBuilder.buildImgURI(prodcutCode, 1, 200);
            }
        } else {
            if (MyebuySettingUtil.isGetHighQuality()) {// 高清
                url = ImageUrlBuilder.buildImgMoreURI(prodcutCode, shopCode, 1, 400);
            } else {
                url = ImageUrlBuilder.buildImgMoreURI(prodcutCode, shopCode, 1, 200);
            }
        }
        return url;
    }
}
