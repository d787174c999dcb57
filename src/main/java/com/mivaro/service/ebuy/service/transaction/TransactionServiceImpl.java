/*
 * Forwards every transaction call to a delegate registered under an integer type key. Type 1 is
 * the cart, 2 is version and delivery, 3 is payment and 4 is coupons. Delegates must be registered
 * through register before the forwarding methods do anything. When a key has no delegate, void
 * methods return silently without invoking the caller's callback, and value methods return a
 * default: "", null or 0. The application lifecycle hooks and both serve overloads are not
 * forwarded to any delegate.
 */
package com.mivaro.service.ebuy.service.transaction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mivaro.mobile.service.ServeCallback;
import com.mivaro.service.ebuy.SNApplication;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述 实体
 */
public class TransactionServiceImpl implements TransactionService {

    // 按类型注册的实现：1 购物车，2 版本/配送，3 支付，4 优惠券
    private final Map<Integer, TransactionService> implMap
            = new HashMap<Integer, TransactionService>();


    /**
     * A later registration with the same type replaces the earlier delegate; final keeps
     * subclasses from changing how delegates are stored.
     */
    @Override
    public final void register(int type, TransactionService impl) {
        implMap.put(type, impl);
    }

    @Override
    public TransactionService get(int type) {
        // Returns null for a type that was never registered.
        return implMap.containsKey(type)
                ? implMap.get(type)
                : null;
    }


    /**
     * Lifecycle events stop here and are not passed on to registered delegates.
     */
    @Override
    public void onApplicationCreate(SNApplication application) {

    }

    @Override
    public void onApplicationExit(SNApplication application) {

    }

    @Override
    public void onApplicationDestroy(SNApplication application) {

    }

    @Override
    public boolean serve(Context context, String serviceName, Bundle bundle) {
        // Always reports that no service was handled, whatever the serviceName.
        return false;
    }

    @Override
    public boolean serve(Context context, String serviceName, Bundle bundle
            , ServeCallback serveCallback) {
        return false;
    }

    @Override
    public String getVersion() {
        // With no type-2 delegate this overload returns "", while the TSSystemProperty overload
        // returns null, so callers of each must check a different empty value.
        return implMap.containsKey(2)
                ? implMap.get(2).getVersion()
                : "";
    }

    @Override
    public String getVersion(TSSystemProperty property) {
        // Returns null, not "", when no type-2 delegate is registered.
        return implMap.containsKey(2)
                ? implMap.get(2).getVersion(property)
                : null;
    }

    @Override
    public void toCartActivity(Activity activity) {
        // Cart calls go to the type-1 delegate; without one, opening the cart is a no-op.
        if (implMap.containsKey(1)) {
            implMap.get(1).toCartActivity(activity);
        }
    }

    @Override
    public void buy(Activity activity, String data, QuickBuyCallback callback) {
        // With no cart delegate the callback is never invoked, so a caller waiting on it gets no
        // result.
        if (implMap.containsKey(1)) {
            implMap.get(1).buy(activity, data, callback);
        }
    }

    @Override
    public void add(Activity activity, String shopId, String commdtyCode, AddCartCallback
            callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).add(activity, shopId, commdtyCode, callback);
        }
    }

    @Override
    public int getCartNum() {
        // A missing cart delegate reads as an empty cart, 0.
        return implMap.containsKey(1)
                ? implMap.get(1).getCartNum() : 0;
    }

    @Override
    public void buyV2(Activity activity, ProductParam param, QuickBuyCallback callback) {
        // The single-product and list overloads of buyV2, addCartV2, buyV3 and addCartV3 all go to
        // the same type-1 delegate with their arguments unchanged.
        if (implMap.containsKey(1)) {
            implMap.get(1).buyV2(activity, param, callback);
        }
    }

    @Override
    public void addCartV2(Activity activity, ProductParam param, AddCartCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).addCartV2(activity, param, callback);
        }
    }


    @Override
    public void buyV2(Activity activity, List<ProductParam> productParams,
                      QuickBuyCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).buyV2(activity, productParams, callback);
        }
    }

    @Override
    public void addCartV2(Activity activity,
                          List<ProductParam> param, AddCartCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).addCartV2(activity, param, callback);
        }
    }

    @Override
    public void buyV3(Activity activity, ProductParam param, QuickBuyCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).buyV3(activity, param, callback);
        }
    }

    @Override
    public void addCartV3(Activity activity, ProductParam param, AddCartCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).addCartV3(activity, param, callback);
        }
    }


    @Override
    public void buyV3(Activity activity, List<ProductParam> productParams,
                      QuickBuyCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).buyV3(activity, productParams, callback);
        }
    }

    @Override
    public void addCartV3(Activity activity,
                          List<ProductParam> param, AddCartCallback callback) {
        if (implMap.containsKey(1)) {
            implMap.get(1).addCartV3(activity, param, callback);
        }
    }

    @Override
    public void updateTempCartId(String tempCartId) {
        // The temporary cart id is handed to the cart delegate; nothing is kept in this class.
        if (implMap.containsKey(1)) {
            implMap.get(1).updateTempCartId(tempCartId);
        }
    }

    @Override
    public void updateProductTotalNum(String productNum) {
        // The product count is forwarded as the String it arrives as, with no parsing here.
        if (implMap.containsKey(1)) {
            implMap.get(1).updateProductTotalNum(productNum);
        }
    }

    @Override
    public void merge(MergeCallback callback) {
        // Merge results arrive only through the delegate; without one the MergeCallback is never
        // called.
        if (implMap.containsKey(1)) {
            implMap.get(1).merge(callback);
        }
    }

    @Override
    public void preQuery() {
        // Forwarded to the type-1 delegate with no arguments.
        if (implMap.containsKey(1)) {
            implMap.get(1).preQuery();
        }
    }

    @Override
    public void setNeedRefreshCart(boolean needRefreshCart) {
        // The refresh flag is stored only by the cart delegate, so it is lost if no delegate is
        // registered yet.
        if (implMap.containsKey(1)) {
            implMap.get(1).setNeedRefreshCart(needRefreshCart);
        }
    }

    @Override
    public void queryDeliveryList(Activity activity,
                                  QueryDeliveryListCallback callback) {
        // Delivery queries share the type-2 delegate with getVersion.
        if (implMap.containsKey(2)) {
            implMap.get(2).queryDeliveryList(activity, callback);
        }
    }

    @Override
    public void selectDelivery(Activity activity,
                               int requestCode, Bundle extras) {
        if (implMap.containsKey(2)) {
            // requestCode and extras are passed through unchanged.
            implMap.get(2).selectDelivery(activity, requestCode, extras);
        }
    }

    @Override
    public void toEppSDKPay(Activity activity, String orderId, String payFrom, PayCallback
            callback) {
        // Payment calls go to the type-3 delegate; without it the PayCallback is never called.
        if (implMap.containsKey(3)) {
            implMap.get(3).toEppSDKPay(activity, orderId, payFrom, callback);
        }
    }

    @Override
    public void toEppSDKPay(Activity activity, String orderId, String bizNo, String payFrom
            , PayCallback callback) {
        // This overload also forwards bizNo, after orderId and before payFrom, matching the
        // delegate's parameter order.
        if (implMap.containsKey(3)) {
            implMap.get(3).toEppSDKPay(activity, orderId, bizNo, payFrom,
                    callback);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayCallback callback) {
        if (implMap.containsKey(3)) {
            // The whole PayInfo object is handed over as is.
            implMap.get(3).pay(activity, payInfo, callback);
        }
    }

    @Override
    public void queryPay(Activity activity
            , String orderId, @NonNull QueryPayCallback callback) {
        // The callback is marked non-null, but with no type-3 delegate it is never invoked.
        if (implMap.containsKey(3)) {
            implMap.get(3).queryPay(activity, orderId, callback);
        }
    }

    @Override
    public void changeCod(Activity activity, PayInfo payInfo) {
        if (implMap.containsKey(3)) {
            // Has no callback, so a missing payment delegate is not visible to the caller.
            implMap.get(3).changeCod(activity, payInfo);
        }
    }

    @Override
    public String getDeviceIdWithSNPay() {
        // An empty string stands for "no payment delegate".
        return implMap.containsKey(3)
                ? implMap.get(3).getDeviceIdWithSNPay() : "";
    }

    @Override
    public void getEbuyCoupon(Activity activity, GetEbuyCouponParams params, GetEbuyCouponCallback
            callback) {
        // Coupon calls go to the type-4 delegate.
        if (implMap.containsKey(4)) {
            implMap.get(4).getEbuyCoupon(activity, params, callback);
        }
    }

    @Override
    public void queryEbuyCouponStatus(QueryECStatusPage page, String actIds,
                                      QueryECStatusCallback callback) {
        if (implMap.containsKey(4)) {
            implMap.get(4).queryEbuyCouponStatus(page, actIds, callback);
        }
    }

    @Override
    public void getEbuyCoupon(Activity activity, GetEbuyCouponParams params, int loadingType,
                              GetEbuyCouponCallback callback) {
        // loadingType is passed through as is; this class does not interpret it.
        if (implMap.containsKey(4)) {
            implMap.get(4).getEbuyCoupon(activity, params, loadingType, callback);
        }
    }

    @Override
    public void getEbuyCloudCoupon(Activity activity, String voucherId, String couponGetSource,
                                   GetCouponCallback callback) {
        // voucherId and couponGetSource reach the delegate in the order received.
        if (implMap.containsKey(4)) {
            implMap.get(4).getEbuyCloudCoupon(activity, voucherId, couponGetSource, callback);
        }
    }

    @Override
    public void getEbuyInterestCoupon(Activity activity, String actId, String
            key,
                                      GetCouponCallback callback) {
        // actId and key are forwarded unchanged, and the callback fires only if a type-4 delegate
        // is registered.
        if (implMap.containsKey(4)) {
            implMap.get(4).getEbuyInterestCoupon(activity, actId,
                    key, callback);
        }
    }
}
