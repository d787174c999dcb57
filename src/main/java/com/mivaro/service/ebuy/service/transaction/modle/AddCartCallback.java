package com.mivaro.service.ebuy.service.transaction.modle;

public interface AddCartCallback {

    /** Return true when the callee has shown the outcome itself. */
    boolean result(boolean isSuccess, String cartTotalQty, ErrorInfo errorInfo);
}
