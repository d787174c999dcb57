/*
 * Binds one recommended goods item into a RecyclerView row and wires up its user actions and
 * statistics. The constructor looks up the row's views and fixes mainPosition, which later selects
 * a base number from the four statistics arrays. bindView must then be called for each item. It
 * fills the image, name tag, price, member price and reduction text through fillData and
 * analysisPromotionTag, then installs the listeners. Tapping the row opens the goods page, the
 * cart icon adds the item through the shop_cart service, and a long press reveals an overlay whose
 * buttons open a find-similar web page or send a dislike request, with the owner told through an
 * OnGyfUpdateListener.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.GuessFavoDislikeTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendAdClickTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySettingUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySystemUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.TextViewUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.transaction.modle.AddCartCallback;
import com.mivaro.service.ebuy.service.transaction.modle.ErrorInfo;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * 猜你喜欢Holder
 */
public class RcmdGoodsHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed at construction and used as the index into goodPoint, addShopPoint, likePoint and
     * unxhPoint. Values outside 0 to 10 make every statistics method that reads it send nothing.
     * Unlike the bind position, it does not change from item to item.
     */
    private int mainPosition;
    /**
     * Null until setGyfUpdateListener is called. While null, long presses still show the overlay,
     * but dislike taps do nothing at all.
     */
    private OnGyfUpdateListener onGyfUpdateListener;

    /**
     * Tapping this area inside the overlay hides the overlay again.
     */
    private LinearLayout layout_dislike_background;
    private RelativeLayout layout_fav1;
    /**
     * Overlay holding the find-similar and dislike actions; it is hidden on every bind and shown
     * by a long press.
     */
    private RelativeLayout layout_dislike_similar;
    private ImageView iv_find_similar;
    private ImageView iv_dislike;
    private ImageView imgPic1;

    private TextView txtReduction;
    private TextView txtName1;
    private TextView txtPrice1;
    private ImageView imgAddCart;
    private ImageView iv_adv_hot;

    private TextView txt_vip_price;
    private TextView txt_gap;
    private TextView tv_tag_up;

    private SuningBaseActivity mCtx;

    // 猜你喜欢统计埋点编号
    private int[] goodPoint = {139080015, 139080159, 139080303, 139080447, 139080591, 139080735, 139080879, 139081023,
            139081167, 139081311, 139081455};
    /**
     * Each array holds eleven base numbers indexed by mainPosition, and the bind position is added
     * to the chosen base. For example, mainPosition 0 and position 3 give goodPoint 139080015 + 3
     * = 139080018.
     */
    private int[] addShopPoint = {139080051, 139080195, 139080339, 139080483, 139080627, 139080771, 139080915,
            139081059, 139081203, 139081347, 139081491};
    private int[] likePoint = {139080087, 139080231, 139080375, 139080519, 139080663, 139080807, 139080951, 139081095,
            139081239, 139081383, 139081527};
    private int[] unxhPoint = {139080123, 139080267, 139080411, 139080555, 139080699, 139080843, 139080987, 139081131,
            139081275, 139081419, 139081563};

    private SpannableStringBuilder hot;


    /**
     * @param ctx MyEbuy上下文
     * @param itemView
     */
    public RcmdGoodsHolder(final SuningBaseActivity ctx, View itemView, int position) {
        super(itemView);
        mCtx = ctx;
        layout_fav1 = (RelativeLayout) itemView.findViewById(R.id.layout_guessfavo_1);
        layout_dislike_similar = (RelativeLayout) itemView.findViewById(R.id.layout_dislike_similar);
        layout_dislike_background = (LinearLayout) itemView.findViewById(R.id.layout_dislike_background);
        iv_find_similar = (ImageView) itemView.findViewById(R.id.iv_find_similar);
        iv_dislike = (ImageView) itemView.findViewById(R.id.iv_dislike);
        imgPic1 = (ImageView) itemView.findViewById(R.id.img_guessfavo_1);
        txtReduction = (TextView) itemView.findViewById(R.id.txt_guessfavo_reduction);
        txtName1 = (TextView) itemView.findViewById(R.id.txt_guessfavo_name_1);
        txtPrice1 = (TextView) itemView.findViewById(R.id.txt_guessfavo_price_1);
        imgAddCart = (ImageView) itemView.findViewById(R.id.iv_add_cart);
        iv_adv_hot = (ImageView) itemView.findViewById(R.id.iv_adv_hot);
        txt_vip_price = (TextView) itemView.findViewById(R.id.txt_vip_price);
        txt_gap = (TextView) itemView.findViewById(R.id.txt_gap);
        tv_tag_up = (TextView) itemView.findViewById(R.id.tv_tag_up);
        // Kept for the holder's whole life, so a holder built with one position reports under that
        // position's statistics base even when it is rebound to other items.
        mainPosition = position;
    }

    /**
     * 绑定View
     */
    public void bindView(final ShoppingGardenGoods item, final boolean isNewPerson, final int position,
                         final String categoryId) {

        // The caller's position drives the statistics, tracking strings and gap view;
        // getAdapterPosition is only logged here.
        SuningLog.i("GuessYourFavorHolder", "label view " + getAdapterPosition() + " llposition  " + position);
        // Visibility is reset first because holders are reused. Without this, an overlay left open
        // by a long press on an earlier item would still cover this one.
        layout_fav1.setVisibility(View.VISIBLE);
        layout_dislike_similar.setVisibility(View.GONE);
        fillData(mCtx, position, item, imgPic1, txtName1, txtPrice1, imgAddCart, tv_tag_up);
        // 商品优惠价
        if (!TextUtils.isEmpty(item.getVipPrice())) {
            txt_vip_price.setVisibility(View.VISIBLE);
            txt_vip_price.setText(item.getVipPrice());
            // 金额
            RelativeSizeSpan spnPre = new RelativeSizeSpan(0.71428573f);
            RelativeSizeSpan spnApp = new RelativeSizeSpan(0.62857145f);
            String formattedPrice = MyebuySystemUtils.formatePrice2(item.getVipPrice());
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            if (formattedPrice.contains("."))
            {
                int indexDot = formattedPrice.indexOf(".");

                SpannableString spnStr = SpannableString.valueOf(String.format(mCtx
                        .getResources().getString(R.string.myebuy_char_rmb),
                        formattedPrice));
                spnStr.setSpan(spnPre, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnStr.setSpan(spnApp, indexDot + 1, formattedPrice.length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.append(spnStr);
                txt_vip_price.setText(spanBuilder);
            } else {
                // Without a dot no sizing spans are applied, and the raw VIP price rather than
                // formattedPrice is inserted.
                String spnStr = String.format(mCtx.getResources().getString( // 金额
                        R.string.myebuy_char_rmb), item.getVipPrice());
                spanBuilder.append(spnStr);
                txt_vip_price.setText(spanBuilder);
            }
        } else {
            txt_vip_price.setVisibility(View.INVISIBLE);
        }

        // The gap view appears only on the row bound at position 1; every other position hides it.
        if (position == 1) {
            txt_gap.setVisibility(View.VISIBLE);
        } else {
            txt_gap.setVisibility(View.GONE);
        }

        // 满减促销分析
        String handWork = item.getHandwork();
        // The reduction text needs both a handwork value and a spread. Only the two handwork
        // values below show it, each with its own format string. Any other value hides the text,
        // so a recycled row does not keep stale text.
        if (TextUtils.isEmpty(handWork) || TextUtils.isEmpty(item.getSpread())) {
            txtReduction.setVisibility(View.GONE);
        } else {
            if ("5_11-37_1_A".equals(handWork)) {
                txtReduction.setText(String.format(mCtx.getResources().getString(
                        R.string.myebuy_price_reduction_1), item.getSpread()));
                txtReduction.setVisibility(View.VISIBLE);
            } else if ("5_11-37_2_A".equals(handWork)) {
                txtReduction.setText(String.format(mCtx.getResources().getString(
                        R.string.myebuy_price_reduction_2), item.getSpread()));
                txtReduction.setVisibility(View.VISIBLE);
            } else {
                txtReduction.setVisibility(View.GONE);
            }
        }
        // Listeners are reinstalled on every bind so their captured position and item always match
        // the current data.
        setViewLongClickListener(mCtx, layout_fav1, layout_dislike_similar, position, item, isNewPerson, categoryId);
        // goodsStatisticExposure reports at most once per item because it clears the item's
        // exposure flag, whereas onExposure sends its event on every bind.
        goodsStatisticExposure(position, item);
        setViewUpdateListener(layout_dislike_similar, layout_dislike_background,
                iv_find_similar, iv_dislike, position, 0, item);
        onExposure(position, item, isNewPerson, categoryId);
    }

    /**
     * 数据填充
     */
    private void fillData(final SuningBaseActivity mCtx, final int position, final ShoppingGardenGoods item,
                          ImageView imgPic, TextView txtName, TextView txtPrice, ImageView imgAddcart,
                          TextView tv_tag_up) {
        // Items with promotion type 013 prefer the ad image, fall back to the picture URL and show
        // the hot badge. All other items use the picture URL and hide the badge.
        String imgUrl;
        if ("013".equals(item.getPromotionType())) {
            imgUrl = item.getAdSrc();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = item.getPictureUrl();
            }
            iv_adv_hot.setVisibility(View.VISIBLE);
        } else {
            imgUrl = item.getPictureUrl();
            iv_adv_hot.setVisibility(View.GONE);
        }
        // If CUtils.getUrl yields an empty URL, one is built from the goods code at size 200, or
        // 400 when the high-quality setting is on. A vendor id selects the builder variant that
        // also takes the vendor.
        imgUrl = CUtils.getUrl(imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            if (TextUtils.isEmpty(item.getVendorId())) {
                imgUrl = ImageUrlBuilder.buildImgURI(item.getSugGoodsCode(), 1, 200);
                if (MyebuySettingUtil.isGetHighQuality()) {
                    imgUrl = ImageUrlBuilder.buildImgURI(item.getSugGoodsCode(), 1, 400);
                }
            } else {
                imgUrl = ImageUrlBuilder.buildImgMoreURI(item.getSugGoodsCode(),
                        item.getVendorId(), 1, 200);
                if (MyebuySettingUtil.isGetHighQuality()) {
                    imgUrl = ImageUrlBuilder.buildImgMoreURI(item.getSugGoodsCode()
                            , item.getVendorId(), 1, 400);
                }
            }
        }

        Meteor.with(mCtx).loadImage(imgUrl, imgPic);
        analysisPromotionTag(item, txtName);
        String priceOri = item.getPrice();
        if (!TextUtils.isEmpty(priceOri)) {
            // 金额
            RelativeSizeSpan spnPre = new RelativeSizeSpan(0.71428573f);
            RelativeSizeSpan spnApp = new RelativeSizeSpan(0.62857145f);
            // Uses formatePrice, whereas the VIP price uses formatePrice2; the same span offsets
            // apply. For example, 8.9 gives indexDot 1 and a small-size span over characters 2 to
            // 4, which covers the dot and the 9.
            String formattedPrice = MyebuySystemUtils.formatePrice(item.getPrice());
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

            if (formattedPrice.contains("."))
            {
                int indexDot = formattedPrice.indexOf(".");

                SpannableString spnStr = SpannableString.valueOf(String.format(mCtx
                                .getResources().getString(R.string.myebuy_char_rmb),
                        formattedPrice));
                spnStr.setSpan(spnPre, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spnStr.setSpan(spnApp, indexDot + 1, formattedPrice.length() + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.append(spnStr);
                txtPrice.setText(spanBuilder);

            } else {
                // 金额
                String spnStr = String.format(mCtx.getResources().getString(
                        R.string.myebuy_char_rmb), priceOri);
                spanBuilder.append(spnStr);
                txtPrice.setText(spanBuilder);
            }
        }
        if (!TextUtils.isEmpty(item.getPromotionInfo())) {
            // 逻辑:如果当前返回字段不为空,显示字段,否则,过滤
            tv_tag_up.setText(TextViewUtil.getRcmdGoodsTag(mCtx, item.getPromotionInfo()));
        } else {
            // Cleared explicitly so a reused row drops the previous item's tag.
            tv_tag_up.setText("");
        }
        imgAddcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click number is position + 1390801 - 1, so position 1 gives 1390801 and
                // position 2 gives 1390802. Only positions below 51 send it. addShopStatisticClick
                // applies its own limit, and the cart request runs for every position.
                int clickBase = 1390801;
                String clickNo = Integer.toString(position + clickBase - 1);
                // 统计埋点
                if (position < 51) {

                    StatisticsTools.setClickEvent(clickNo);
                    StatisticsTools.setSPMClick("139", "8", clickNo, "addtocart",
                            item.getSugGoodsCode() + "");
                }
                // 加购统计
                addShopStatisticClick(position, item);
                addShopCart(mCtx, item);
            }
        });
    }

    /**
     * Chooses a tag text and style from the product type: 1 or 3, 7, and 4 or 5 each map to their
     * own string and TAG_TYPE. Because the checks test distinct values, at most one matches. Any
     * other or empty type leaves an empty tag with COMMON style, and the name is still set through
     * setPromotTextTag.
     */
    private void analysisPromotionTag(ShoppingGardenGoods item, TextView tvName) {
        String productCode = item.getProductType();
        String productName = item.getSugGoodsName();
        String promotionStr = "";
        TextViewUtil.TAG_TYPE promotionType = TextViewUtil.TAG_TYPE.COMMON;
        if (!TextUtils.isEmpty(productCode)) {
            if ("1".equals(productCode) || "3".equals(productCode)) {// 自营商品
                promotionStr = mCtx.getResources().getString(
                        R.string.myebuy_promotion_zy);
                promotionType = TextViewUtil.TAG_TYPE.COMMON;
            }
            if ("7".equals(productCode)) {
                promotionStr = mCtx.getResources().getString(
                        R.string.myebuy_promotion_jw);
                promotionType = TextViewUtil.TAG_TYPE.JIWU_TAG;
            }
            if ("4".equals(productCode) || "5".equals(productCode)) {// 海外购
                promotionStr = mCtx.getResources().getString(
                        R.string.myebuy_promotion_hwg_new);
                promotionType = TextViewUtil.TAG_TYPE.OVERSEAR;
            }
        }
        TextViewUtil.setPromotTextTag(mCtx, tvName, productName, promotionStr,
                promotionType);
    }

    /**
     * 将猜你喜欢商品添加到购物车
     *
     * @param mCtx
     * @param sgg
     */
    private void addShopCart(final SuningBaseActivity mCtx, final ShoppingGardenGoods sgg) {
        // The service is fetched by the name shop_cart. When it is null the tap does nothing and
        // no message is shown.
        TransactionService shopCartService = (TransactionService) mCtx
                .getService("shop_cart");
        if (shopCartService != null) {
            // The shop code is sent when present; otherwise the vendor id is used.
            shopCartService.add(mCtx, !TextUtils.isEmpty(sgg.getShopCode()) ? sgg.getShopCode() : sgg
                    .getVendorId(), sgg.getSugGoodsCode(), new AddCartCallback() {

                        @Override
                        public boolean result(boolean isSuccess, String cartTotalQty, ErrorInfo errorInfo) {
                            // Success records a BPS success and shows a toast. Failure records a
                            // BPS failure with fixed error resources and shows nothing to the
                            // user.
                            if (isSuccess) {
                                BPSUtils.success(MemberStringUtil
                                                .getString(R.string.myebuy_new_bps_cls_name_ebf),
                                        R.string.myebuy_new_bps_eb_toshopcar);
                                mCtx.displayToast(R.string.myebuy_add_shopcart_success);
                            } else {
                                BPSUtils.fail(
                                        MemberStringUtil
                                                .getString(R.string.myebuy_new_bps_cls_name_ebf),
                                        R.string.myebuy_new_bps_eb_toshopcar,
                                        R.string.myebuy_new_bps_eb_toshopcar_errcode2,
                                        R.string.myebuy_new_bps_eb_toshopcar_errmes);
                            }
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * 点击与长按监听事件
     *
     * @param mCtx
     * @param backgroundView
     * @param similarView
     */
    private void setViewLongClickListener(final SuningBaseActivity mCtx, View backgroundView,
                                          final RelativeLayout similarView, final int position, final ShoppingGardenGoods item,
                                          final boolean isNewPerson, final String categoryId) {
        // 商品点击事件
        backgroundView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The recommendation statistic is sent before the null check below; goodsClick
                // itself ignores a null item.
                goodsClick(position, item, isNewPerson, categoryId);

                // 商品点击跳转
                if (item != null) {
                    // The goods page receives the vendor id as shopCode and the goods code as
                    // productCode, plus adtype only when it is set.
                    Bundle bundle = new Bundle();
                    bundle.putString("shopCode", item.getVendorId());
                    bundle.putString("productCode", item.getSugGoodsCode());

                    if (!TextUtils.isEmpty(item.getAdType())) {
                        bundle.putString("adtype", item.getAdType());
                    }
                    com.mivaro.mobile.module.Module.pageRouter(mCtx,
                            280001,
                            MyebuyConstants.PAGE_COMMODITY,
                            bundle);

                    // For promotion type 013 with an ad click URL, that URL is requested through
                    // RecommendAdClickTask after page routing has been called.
                    if (!TextUtils.isEmpty(item.getPromotionType())) {
                        if ("013".equals(item.getPromotionType())
                                && !TextUtils.isEmpty(item.getApsClickUrl())) {
                            new RecommendAdClickTask(item.getApsClickUrl()).execute();
                        }
                    }
                    // Runs last and reports only for positions up to 35.
                    goodsStatisticClick(position, item);
                }

            }
        });
        backgroundView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The owner is told the position so it can track which row's overlay is open.
                // Returning true consumes the press, so no normal click follows.
                similarView.setVisibility(View.VISIBLE);
                if (onGyfUpdateListener != null) {
                    onGyfUpdateListener.setSimilarPos(position);
                }
                // The like-area exposure is sent only once per item, because the flag is cleared
                // before reporting.
                if (item != null && item.isNoLikeExposured()) {
                    item.setNoLikeExposured(false);
                    likeStatisticExposure(position);
                }
                return true;
            }
        });
    }

    /**
     * Owner callbacks: setSimilarPos receives the bind position on a long press, and onDislike
     * receives it after a dislike tap has sent its statistic and request.
     */
    public interface OnGyfUpdateListener {
        public void onDislike(int position);

        public void setSimilarPos(int position);
    }

    public void setGyfUpdateListener(OnGyfUpdateListener listener) {
        onGyfUpdateListener = listener;
    }

    /**
     * 设置找相似、不喜欢浮层的监听
     *
     * @param layout_dislike_similar
     * @param backGround
     * @param findSimilar
     * @param dislike
     */
    private void setViewUpdateListener(final RelativeLayout layout_dislike_similar,
                                       LinearLayout backGround, final ImageView findSimilar, ImageView dislike,
                                       final int position, int starGYFPos, final ShoppingGardenGoods item) {
        // Tapping the overlay background only hides the overlay; no statistic is sent.
        backGround.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_dislike_similar.setVisibility(View.GONE);
            }
        });

        findSimilar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                likeStatisticClick(position);
                // The find-similar page is built from SuningUrl.REC_SUNING_COM, the vendor id and
                // the goods code, for example show/appfind/V/G.html under that base, and opened in
                // a web view.
                String url = SuningUrl.REC_SUNING_COM + "show/appfind/" + item.getVendorId() + "/" + item
                        .getSugGoodsCode() + ".html";
                new SuningBaseIntent(mCtx).toWebView(url);
            }
        });

        dislike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The statistic, the server request and the list callback all depend on a listener
                // being set, so without one the tap has no effect.
                if (onGyfUpdateListener != null) {
                    unlikeStatisticClick(position);
                    // 点击不喜欢发请求
                    sendDislikeRequest(item.getSugGoodsCode());
                    onGyfUpdateListener.onDislike(position);
                }
            }
        });
    }

    /**
     * 发送不喜欢请求，城市编码缺失时先校正地址
     */
    private void sendDislikeRequest(final String productCode) {
        // The task is created up front because either branch may execute it; the second branch
        // does so only later, from the address callback.
        final GuessFavoDislikeTask task = new GuessFavoDislikeTask();
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        final LocationService service = MyebuyApplication.getInstance()
                .getLocationService();
        task.setLoadingType(0);
        // A known city code is used at once. Otherwise the address is corrected first, and the
        // request waits for that callback.
        if (!TextUtils.isEmpty(service.getCityPDCode())) {
            task.setParams(service.getCityPDCode(), productCode);
            task.execute();
        } else {
            service.correctAddress(service.getAddress(),
                    new LocationService.QueryAddressCallback() {

                        @Override
                        public void onQueryResult(SNAddress snAddress) {
                            // A result with a city code still reads the code back from the
                            // service, not from snAddress; without one the fixed code 025 is sent.
                            // Either way the task executes exactly once.
                            if (snAddress != null && !TextUtils.isEmpty(snAddress.getCityPDCode())) {
                                task.setParams(service.getCityPDCode(), productCode);
                            } else {
                                task.setParams("025",
                                        productCode);
                            }
                            task.execute();
                        }
                    });

        }
    }

    /**
     * 曝光埋点
     *
     * @param position
     */
    private void onExposure(int position, ShoppingGardenGoods item, boolean isNewPerson, String categoryId) {
        SuningLog.i("onExposure " + position);
        final StringBuilder statisticStr;
        // With an empty categoryId the string is mypage_kind_1-n_vendor_goods_handwork. The kind
        // is chosen by promotion type 013 first, then isNewPerson, then the default, and n is
        // position + 1. For example, position 0, vendor V, goods G and no handwork give
        // mypage_recncnxh_1-1_V_G_null. With a category the prefix is Myyigou_recwappt_ and
        // categoryId itself is not included. Empty fields become the text null.
        if (item != null) {
            statisticStr = new StringBuilder();
            int index = position;
            if (TextUtils.isEmpty(categoryId)) {
                // 猜你喜欢 版本标示
                if (!TextUtils.isEmpty(item.getPromotionType())
                        && "013".equals(item.getPromotionType())) {
                    statisticStr.append("mypage").append("_");
                    statisticStr.append("recnadcnxh").append("_");
                    statisticStr.append("1-");
                    statisticStr.append(index + 1);
                    statisticStr.append("_");
                } else if (isNewPerson) {
                    statisticStr.append("mypage").append("_");
                    statisticStr.append("recwdygxr").append("_");
                    statisticStr.append("1-");
                    statisticStr.append(index + 1);
                    statisticStr.append("_");
                } else {
                    statisticStr.append("mypage").append("_");
                    statisticStr.append("recncnxh").append("_");
                    statisticStr.append("1-");
                    statisticStr.append(index + 1);
                    statisticStr.append("_");
                }

                if (TextUtils.isEmpty(item.getVendorId())) {
                    statisticStr.append("null");
                } else {
                    statisticStr.append(item.getVendorId());
                }

                statisticStr.append("_");
                if (TextUtils.isEmpty(item.getSugGoodsCode())) {
                    statisticStr.append("null");
                } else {
                    statisticStr.append(item.getSugGoodsCode());
                }

                statisticStr.append("_");
                if (TextUtils.isEmpty(item.getHandwork())) {
                    statisticStr.append("null");
                } else {
                    statisticStr.append(item.getHandwork());
                }
            } else {
                statisticStr.append("Myyigou_").append("recwappt").append("_1-").append(index + 1);
                statisticStr.append("_");

                if (TextUtils.isEmpty(item.getVendorId())) {
                    statisticStr.append("null");
                } else {
                    statisticStr.append(item.getVendorId());
                }

                statisticStr.append("_");
                if (TextUtils.isEmpty(item.getSugGoodsCode())) {
                    statisticStr.append("null");
                } else {
                    statisticStr.append(item.getSugGoodsCode());
                }

                statisticStr.append("_");
                if (TextUtils.isEmpty(item.getHandwork())) {
                    statisticStr.append("null");
                } else {
                    statisticStr.append(item.getHandwork());
                }
            }
            StatisticsTools.customEvent("exposure", "expvalue", statisticStr.toString());
        }
    }

    /**
     * 猜你喜欢点击埋点
     *
     * @param position
     */
    private void goodsClick(int position, ShoppingGardenGoods sgg, boolean isNewPerson, String categoryId) {
        int index = position;
        if (sgg != null) {
            // Follows the same scheme as onExposure, with a none segment and a p segment added.
            // For example, position 0 for a new person gives mypage_none_recwdygxr_1-1_p_ followed
            // by vendor, goods and handwork. With a category, categoryId takes the place of none
            // after Myyigou.
            StringBuilder src = new StringBuilder();
            if (TextUtils.isEmpty(categoryId)) {
                if (!TextUtils.isEmpty(sgg.getPromotionType())
                        && "013".equals(sgg.getPromotionType())) {
                    src.append("mypage").append("_").append("none").append("_").append("recnadcnxh").append("_")
                            .append("1-").append(index + 1).append("_").append("p").append("_");

                    // Items of promotion type 013 with an aps id also report that id through
                    // CUtils.tidClick.
                    if (!TextUtils.isEmpty(sgg.getApsId())) {
                        CUtils.tidClick(sgg.getApsId());
                    }
                } else if (isNewPerson) {
                    src.append("mypage").append("_").append("none").append("_").append("recwdygxr").append("_")
                            .append("1-").append(index + 1).append("_").append("p").append("_");
                } else {
                    src.append("mypage").append("_").append("none").append("_").append("recncnxh").append("_")
                            .append("1-").append(index + 1).append("_").append("p").append("_");
                }
                if (TextUtils.isEmpty(sgg.getVendorId())) {
                    src.append("null");
                } else {

                    src.append(sgg.getVendorId());
                }
                src.append("_");
                if (TextUtils.isEmpty(sgg.getSugGoodsCode())) {
                    src.append("null");
                } else {
                    src.append(sgg.getSugGoodsCode());
                }
                src.append("_");
                if (TextUtils.isEmpty(sgg.getHandwork())) {
                    src.append("null");
                } else {
                    src.append(sgg.getHandwork());
                }

            } else {
                src.append("Myyigou").append("_").append(categoryId).append("_").append("recwappt").append("_")
                        .append("1-").append(index + 1).append("_").append("p").append("_");
                if (TextUtils.isEmpty(sgg.getVendorId())) {
                    src.append("null");
                } else {
                    src.append(sgg.getVendorId());
                }
                src.append("_");
                if (TextUtils.isEmpty(sgg.getSugGoodsCode())) {
                    src.append("null");
                } else {
                    src.append(sgg.getSugGoodsCode());
                }
                src.append("_");
                if (TextUtils.isEmpty(sgg.getHandwork())) {
                    src.append("null");
                } else {
                    src.append(sgg.getHandwork());
                }

            }
            StatisticsTools.customEvent("recommendation", "recvalue", src.toString());
        }

    }

    private void goodsStatisticClick(int position, ShoppingGardenGoods item) {
        // Null items and positions above 35 are skipped. The point number is
        // goodPoint[mainPosition] + position; for example, mainPosition 1 and position 2 give
        // 139080159 + 2 = 139080161.
        if (item == null || position > 35) {
            return;
        }
        String prdid = item.getSugGoodsCode();
        String shopid = item.getVendorId();
        String handwork = item.getHandwork();
        String apsId = item.getApsId();

        if (mainPosition >= 0 && mainPosition < goodPoint.length) {
            CUtils.statisticClick("139", "8", goodPoint[mainPosition] + position,
                    "prd", prdid, shopid, "", apsId, handwork, "");
        }
    }

    private void goodsStatisticExposure(int position, ShoppingGardenGoods item) {
        // Reports only while the item's exposure flag is set, and clears the flag so rebinding the
        // same item does not repeat the exposure. The flag stays set when mainPosition is out of
        // range.
        if (item == null || !item.isNoExposured() || position > 35) {
            return;
        }
        String prdid = item.getSugGoodsCode();
        String shopid = item.getVendorId();
        String handwork = item.getHandwork();
        String apsId = item.getApsId();

        if (mainPosition >= 0 && mainPosition < goodPoint.length) {
            item.setNoExposured(false);
            if (TextUtils.isEmpty(apsId)) {
                CUtils.statisticExposure("139", "8", goodPoint[mainPosition] + position,
                        "prd", prdid, shopid, "", "", handwork, "");
            } else {
                CUtils.statisticExposure("139", "8", goodPoint[mainPosition] + position,
                        "prd", prdid, shopid, "", "", handwork, "");
            }
        }
    }

    private void addShopStatisticClick(int position, ShoppingGardenGoods item) {
        // Uses addShopPoint with the same position limit; for example, mainPosition 0 and position
        // 1 give 139080052.
        if (item == null || position > 35) {
            return;
        }
        String prdid = item.getSugGoodsCode();
        String shopid = item.getVendorId();
        String handwork = item.getHandwork();

        if (mainPosition >= 0 && mainPosition < addShopPoint.length) {
            CUtils.statisticClick("139", "8", addShopPoint[mainPosition] + position,
                    "addtocart", prdid, shopid, "", "", handwork, "");
        }
    }

    private void addShopStatisticExposure(int position, ShoppingGardenGoods item) {
        // Checks the same isNoExposured flag as goodsStatisticExposure but does not clear it.
        if (item == null || !item.isNoExposured() || position > 35) {
            return;
        }
        String prdid = item.getSugGoodsCode();
        String shopid = item.getVendorId();
        String handwork = item.getHandwork();

        if (mainPosition >= 0 && mainPosition < addShopPoint.length) {
            CUtils.statisticExposure("139", "8", addShopPoint[mainPosition] + position,
                    "addtocart", prdid, shopid, "", "", handwork, "");
        }
    }

    private void likeStatisticClick(int position) {
        // The like and unlike statistics carry no goods fields, only the point number from
        // likePoint or unxhPoint plus the position.
        if (position > 35) {
            return;
        }
        if (mainPosition >= 0 && mainPosition < likePoint.length) {
            CUtils.statisticClick("139", "8", likePoint[mainPosition] + position,
                    "", "", "", "", "", "", "");
        }
    }

    private void likeStatisticExposure(int position) {
        // Called from the long-press handler, which limits it to once per item.
        if (position > 35) {
            return;
        }
        if (mainPosition >= 0 && mainPosition < likePoint.length) {
            CUtils.statisticExposure("139", "8", likePoint[mainPosition] + position,
                    "", "", "", "", "", "", "");
        }
    }

    private void unlikeStatisticClick(int position) {
        // Sent from the dislike tap before the request. For example, mainPosition 0 and position 0
        // give 139080123.
        if (position > 35) {
            return;
        }
        if (mainPosition >= 0 && mainPosition < unxhPoint.length) {
            CUtils.statisticClick("139", "8", unxhPoint[mainPosition] + position,
                    "", "", "", "", "", "", "");
        }
    }
}
