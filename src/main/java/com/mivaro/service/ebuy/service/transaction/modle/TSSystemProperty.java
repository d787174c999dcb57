package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * The systems whose interface version can be asked for.
 */
public enum TSSystemProperty {
    CART, OFS, PAY
}
