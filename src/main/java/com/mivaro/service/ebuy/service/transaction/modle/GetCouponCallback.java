/*
 * Reports whether a cloud or interest coupon was got, with ErrorInfo.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public interface GetCouponCallback {

    void result(boolean isSuccess, ErrorInfo errorInfo);
}
