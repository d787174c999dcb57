/*
 * Holds the electronic invoice fields read from one JSON object, together with a product name that
 * the caller passes in so the invoice can show the goods name. optString yields an empty string
 * for a missing key, so a getter returns "" rather than null for any absent field, apart from
 * productName.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

public class ElecInvoiceInfoModel {
    //为了显示电子发票的商品名称
    private String productName;

    private String invoicePrintPwd;//		查询打印密码
    private String invoiceCode;//		电子版编码
    private String invoiceNumber;//		电子版发票号码
    private String invoiceDesc;//		电子版说明
    private String invoiceBlueUrl;        //电子发票的红冲电子票的查询地址

    /**
     * jo must not be null. product isn't read from the JSON; it is stored as given, null included.
     */
    public ElecInvoiceInfoModel(JSONObject jo,String product) {
        invoicePrintPwd = jo.optString("invoicePrintPwd");
        invoiceCode = jo.optString("invoiceCode");
        invoiceNumber = jo.optString("invoiceNumber");
        invoiceDesc = jo.optString("invoiceDesc");
        invoiceBlueUrl = jo.optString("invoiceBlueUrl");

        productName = product;
    }

    public String getInvoicePrintPwd() {
        return invoicePrintPwd;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceDesc() {
        return invoiceDesc;
    }

    public String getInvoiceBlueUrl() {
        return invoiceBlueUrl;
    }

    public String getProductName() {
        return productName;
    }
}
