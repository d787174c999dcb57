/*
 * Receives the outcome of buy, buyV2 and buyV3, and returns a boolean.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public interface QuickBuyCallback {

    boolean result(boolean isSuccess, ErrorInfo errorInfo);
}
