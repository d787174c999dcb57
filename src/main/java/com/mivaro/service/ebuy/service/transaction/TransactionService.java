/*
 * Declares the shopping calls that pages use, plus a small registry: register pairs an
 * implementation with one of the four type keys, and get looks one up by key. Product calls come
 * in V2 and V3 forms, each taking either one ProductParam or a list. Outcomes come back through
 * the callback interfaces declared here and in the model package.
 */
package com.mivaro.service.ebuy.service.transaction;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.transaction.modle.AddCartCallback;
import com.mivaro.service.ebuy.service.transaction.modle.GetCouponCallback;
import com.mivaro.service.ebuy.service.transaction.modle.GetEbuyCouponCallback;
import com.mivaro.service.ebuy.service.transaction.modle.GetEbuyCouponParams;
import com.mivaro.service.ebuy.service.transaction.modle.MergeCallback;
import com.mivaro.service.ebuy.service.transaction.modle.PayInfo;
import com.mivaro.service.ebuy.service.transaction.modle.ProductParam;
import com.mivaro.service.ebuy.service.transaction.modle.QueryECStatusCallback;
import com.mivaro.service.ebuy.service.transaction.modle.QueryECStatusPage;
import com.mivaro.service.ebuy.service.transaction.modle.QueryPayCallback;
import com.mivaro.service.ebuy.service.transaction.modle.QuickBuyCallback;
import com.mivaro.service.ebuy.service.transaction.modle.TSSystemProperty;

import java.util.List;

/**
 * The shopping services (cart 1, version and delivery 2, pay 3, coupons 4), each supplied by a registered
 * implementation.
 */
public interface TransactionService extends SuningService {

    /**
     * Keys accepted by register and get.
     */
    int TYPE_CART = 1;
    int TYPE_VERSION = 2;
    int TYPE_PAY = 3;
    int TYPE_COUPON = 4;

    /**
     * A payment outcome with three ends: success, which returns a boolean to whoever calls the
     * callback, fail with a message, and cancel.
     */
    interface PayCallback {
        boolean success();

        void fail(String msg);

        void cancel();
    }

    /**
     * Answer to queryDeliveryList: a success flag and each delivery as a Bundle.
     */
    interface QueryDeliveryListCallback {
        void onQueryResult(boolean isSuccess, List<Bundle> deliveries);
    }

    /**
     * The implementation passed in is itself a TransactionService.
     */
    void register(int type, TransactionService impl);

    TransactionService get(int type);

    String getVersion();

    /**
     * Version for one named system: CART, OFS or PAY.
     */
    String getVersion(TSSystemProperty property);

    void toCartActivity(Activity activity);

    void buy(Activity activity, String data, QuickBuyCallback callback);

    /**
     * The earliest add form, which takes a shop id and a product code instead of a ProductParam.
     */
    void add(Activity activity, String shopId, String commdtyCode, AddCartCallback callback);

    int getCartNum();

    void buyV2(Activity activity, ProductParam param, QuickBuyCallback callback);

    void addCartV2(Activity activity, ProductParam param, AddCartCallback callback);

    /**
     * List form of buyV2, for several products in one call.
     */
    void buyV2(Activity activity, List<ProductParam> productParams, QuickBuyCallback callback);

    void addCartV2(Activity activity, List<ProductParam> param, AddCartCallback callback);

    void buyV3(Activity activity, ProductParam param, QuickBuyCallback callback);

    void addCartV3(Activity activity, ProductParam param, AddCartCallback callback);

    void buyV3(Activity activity, List<ProductParam> productParams, QuickBuyCallback callback);

    void addCartV3(Activity activity, List<ProductParam> param, AddCartCallback callback);

    void updateTempCartId(String tempCartId);

    void updateProductTotalNum(String productNum);

    void merge(MergeCallback callback);

    void preQuery();

    void setNeedRefreshCart(boolean needRefreshCart);

    void queryDeliveryList(Activity activity, QueryDeliveryListCallback callback);

    void selectDelivery(Activity activity, int requestCode, Bundle extras);

    /**
     * The two toEppSDKPay forms differ only by the extra bizNo.
     */
    void toEppSDKPay(Activity activity, String orderId, String payFrom, PayCallback callback);

    void toEppSDKPay(Activity activity, String orderId, String bizNo, String payFrom, PayCallback callback);

    void pay(Activity activity, PayInfo payInfo, PayCallback callback);

    void queryPay(Activity activity, String orderId, QueryPayCallback callback);

    void changeCod(Activity activity, PayInfo payInfo);

    String getDeviceIdWithSNPay();

    void getEbuyCoupon(Activity activity, GetEbuyCouponParams params, GetEbuyCouponCallback callback);

    void queryEbuyCouponStatus(QueryECStatusPage page, String actIds, QueryECStatusCallback callback);

    /**
     * Same as the other getEbuyCoupon, but with a loadingType argument.
     */
    void getEbuyCoupon(Activity activity, GetEbuyCouponParams params, int loadingType, GetEbuyCouponCallback callback);

    /**
     * Cloud and interest coupons report through GetCouponCallback, not GetEbuyCouponCallback.
     */
    void getEbuyCloudCoupon(Activity activity, String voucherId, String couponGetSource, GetCouponCallback callback);

    void getEbuyInterestCoupon(Activity activity, String actId, String key, GetCouponCallback callback);
}
