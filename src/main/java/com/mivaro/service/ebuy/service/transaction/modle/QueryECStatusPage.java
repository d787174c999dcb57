package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * The page that asks for coupon status.
 */
public enum QueryECStatusPage {
    PRODUCT_DETAIL, SHOP, OTHER
}
