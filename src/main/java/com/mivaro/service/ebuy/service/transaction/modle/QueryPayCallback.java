/*
 * Reports from queryPay whether the order is paid, with ErrorInfo.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public interface QueryPayCallback {

    void result(boolean isPaid, ErrorInfo errorInfo);
}
