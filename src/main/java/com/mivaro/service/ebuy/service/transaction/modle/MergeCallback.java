/*
 * Reports whether merge succeeded and the cart's total quantity string.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public interface MergeCallback {

    void result(boolean isSuccess, String cartTotalQty);
}
