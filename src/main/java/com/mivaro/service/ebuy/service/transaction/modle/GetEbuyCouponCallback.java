/*
 * Reports the outcome of getEbuyCoupon: a success flag and ErrorInfo.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public interface GetEbuyCouponCallback {

    void result(boolean isSuccess, ErrorInfo errorInfo);
}
