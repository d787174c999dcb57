/*
 * The payment methods a PayInfo can carry into pay.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public enum PayType {
    EPP, EPP_RXD_RENT, ALIPAY, WXPAY, PREPARE_PAY, COD
}
