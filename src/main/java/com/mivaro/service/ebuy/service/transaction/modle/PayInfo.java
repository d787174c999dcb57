package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * An order to pay: id, amount, where the payment starts and how it is paid.
 */
public class PayInfo {

    public final String mOrderId;
    public final String mPrice;
    public final PayFrom mPayFrom;
    public final PayType mPayType;
    /** Prepayment kind: "01" deposit, "02" balance. */
    public String mPrepareType = "";

    public PayInfo(String orderId, String price, PayFrom payFrom, PayType payType) {
        mOrderId = orderId;
        mPrice = price;
        mPayFrom = payFrom;
        mPayType = payType;
    }
}
