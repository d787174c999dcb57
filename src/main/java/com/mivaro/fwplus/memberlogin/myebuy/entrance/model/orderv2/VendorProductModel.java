/*
 * Parses one product line of a vendor from JSON into strings, a parsed int quantity, and nested
 * models built by their own constructors: flags, logistic info, install info, electronic invoice
 * info and a list of CommBtnModel buttons. VendorModel creates one of these for each object in its
 * "itemList" array, and its getPartNumbers reads partNumber from each one. All fields are filled
 * once in the constructor, and the class has only getters afterwards.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 子单商品model
 */
public class VendorProductModel {
    private String omsItemId;
    private String partNumber;
    private String supplierCode;
    private String productName;
    private String returnStatus;
    private String qty;
    /**
     * Numeric copy of qty, and 0 whenever qty is not a valid int.
     */
    private int qtyInt;
    private String price;
    private String itemCheckCode;
    /**
     * itemFlag, logisticInfo, installInfo and itemElecInvoiceInfo stay null when their JSON
     * objects are absent, so callers must null-check them before use.
     */
    private VendorProductFlagModel itemFlag;
    private VendorProductLogisticInfoModel logisticInfo;
    private String pptvCardStatus;
    private String medicalExpireDate;
    private String pgItemContent;
    private List<CommBtnModel> itemBtnList;
    private InstallInfoModel installInfo; //安装信息
    private ElecInvoiceInfoModel itemElecInvoiceInfo;//电子发票信息
    private String returnInsuranceContent;
    private String expandAmount;
    //红包图片
    private String couponPictureUrl;
    //退货标识
    private String refundChangeLabel;
    private String productImgUrl;
    private String couponNameUrl;

    public VendorProductModel(JSONObject jsonObject) {
        omsItemId = jsonObject.optString("omsItemId");
        partNumber = jsonObject.optString("partNumber");
        supplierCode = jsonObject.optString("supplierCode");
        productName = jsonObject.optString("productName");
        returnStatus = jsonObject.optString("returnStatus");
        qty = jsonObject.optString("qty");
        // parseInt accepts only a plain base-10 int. "3" gives 3 and "-1" gives -1, but ""
        // (missing key), "2.5", " 3" or a value past Integer.MAX_VALUE throw. The catch logs the
        // error and falls back to 0, so one bad quantity does not abort parsing of the rest of the
        // product.
        try {
            qtyInt = Integer.parseInt(qty);
        } catch (NumberFormatException e) {
            SuningLog.e("MyEbuy VendorProductModel NumberFormatException " + e);
            qtyInt = 0;
        }
        price = jsonObject.optString("price");
        itemCheckCode = jsonObject.optString("itemCheckCode");

        JSONObject itemFlagObj = jsonObject.optJSONObject("itemFlag");
        if (itemFlagObj != null) {
            itemFlag = new VendorProductFlagModel(itemFlagObj);
        }

        JSONObject logisticInfoObj = jsonObject.optJSONObject("logisticInfo");
        if (logisticInfoObj != null) {
            logisticInfo = new VendorProductLogisticInfoModel(logisticInfoObj);
        }

        pptvCardStatus = jsonObject.optString("pptvCardStatus");

        medicalExpireDate = jsonObject.optString("medicalExpireDate");
        pgItemContent = jsonObject.optString("pgItemContent");

        JSONArray itemBtnListArray = jsonObject.optJSONArray("itemBtnList");
        // Always non-null even when the key is absent, and array entries that are not JSON objects
        // are skipped.
        itemBtnList = new ArrayList<>();
        if (itemBtnListArray != null && itemBtnListArray.length() > 0) {
            for (int i = 0; i < itemBtnListArray.length(); i++) {
                JSONObject itemBtnObj = itemBtnListArray.optJSONObject(i);
                if (itemBtnObj != null) {
                    itemBtnList.add(new CommBtnModel(itemBtnObj));
                }
            }
        }
        JSONObject installInfoObj = jsonObject.optJSONObject("installInfo");
        if (installInfoObj != null) {
            installInfo = new InstallInfoModel(installInfoObj);
        }
        JSONObject itemElecInvoiceInfoObj = jsonObject.optJSONObject("itemElecInvoiceInfo");
        if (itemElecInvoiceInfoObj != null) {
            // productName is passed in here, so it must already be assigned. If this block ran
            // before the productName read, the invoice model would receive null.
            itemElecInvoiceInfo = new ElecInvoiceInfoModel(itemElecInvoiceInfoObj, productName);
        }
        returnInsuranceContent = jsonObject.optString("returnInsuranceContent");
        expandAmount = jsonObject.optString("expandAmount");
        couponPictureUrl = jsonObject.optString("couponPictureUrl");
        refundChangeLabel = jsonObject.optString("refundChangeLabel");
        productImgUrl = jsonObject.optString("productImgUrl");
        couponNameUrl = jsonObject.optString("couponNameUrl");
    }

    public String getOmsItemId() {
        return omsItemId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Already carries the fallback to 0, so callers get the same number every time without parsing
     * getQty themselves.
     */
    public int getQtyInt() {
        return qtyInt;
    }

    public String getPrice() {
        return price;
    }

    public VendorProductFlagModel getItemFlag() {
        return itemFlag;
    }

    public VendorProductLogisticInfoModel getLogisticInfo() {
        return logisticInfo;
    }

    public String getPptvCardStatus() {
        return pptvCardStatus;
    }

    public String getMedicalExpireDate() {
        return medicalExpireDate;
    }

    public String getPgItemContent() {
        return pgItemContent;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it affect this model.
     */
    public List<CommBtnModel> getItemBtnList() {
        return itemBtnList;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getItemCheckCode() {
        return itemCheckCode;
    }

    public InstallInfoModel getInstallInfo() {
        return installInfo;
    }

    public ElecInvoiceInfoModel getItemElecInvoiceInfo() {
        return itemElecInvoiceInfo;
    }

    public String getReturnInsuranceContent() {
        return returnInsuranceContent;
    }

    public String getExpandAmount() {
        return expandAmount;
    }

    public String getCouponPictureUrl() {
        return couponPictureUrl;
    }

    public String getRefundChangeLabel() {
        return refundChangeLabel;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getCouponNameUrl() {
        return couponNameUrl;
    }
}
