package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * A product to buy or put in the cart.
 */
public class ProductParam {

    public String shopCode = "";
    public String cmmdtyCode = "";
    public String cmmdtyQty = "1";

    public ProductParam() {
    }

    public ProductParam(String shopCode, String cmmdtyCode, String cmmdtyQty) {
        this.shopCode = shopCode;
        this.cmmdtyCode = cmmdtyCode;
        this.cmmdtyQty = cmmdtyQty;
    }
}
