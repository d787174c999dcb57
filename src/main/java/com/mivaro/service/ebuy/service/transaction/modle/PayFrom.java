package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * The page a payment starts from.
 */
public enum PayFrom {
    MYEBUY, ORDER_DETAIL, CART, OTHER
}
