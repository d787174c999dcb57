/*
 * Builds one vendor from JSON: its plain string fields, an optional VendorFlagModel, a list of
 * CommBtnModel buttons and a list of VendorProductModel items, each nested object handed to that
 * model's own constructor. Everything except isFoldShow is set once in the constructor and only
 * read afterwards. isFoldShow is view state that does not come from the JSON and is changed only
 * through setFoldShow. getPartNumbers flattens the part numbers of the parsed items into one
 * string.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 子单model
 */
public class VendorModel {
    private String vendorCode;
    private String vendorName;
    private String vendorType;
    private String pkgNum;
    /**
     * Null when the JSON has no "vendorFlag" object, so callers must check it before calling
     * needShow.
     */
    private VendorFlagModel vendorFlag;
    private String transStatus;
    private String transStatusColor;
    private String jnbtStatus;
    private List<CommBtnModel> vendorBtnList;
    private List<VendorProductModel> itemList;

    /* 商品列表折叠展示状态 */
    private boolean isFoldShow;

    public VendorModel(JSONObject jsonObject) {
        vendorCode = jsonObject.optString("vendorCode");
        vendorName = jsonObject.optString("vendorName");
        vendorType = jsonObject.optString("vendorType");
        pkgNum = jsonObject.optString("pkgNum");

        JSONObject vendorFlagObj = jsonObject.optJSONObject("vendorFlag");
        if (vendorFlagObj != null) {
            vendorFlag = new VendorFlagModel(vendorFlagObj);
        }

        transStatus = jsonObject.optString("transStatus");
        transStatusColor = jsonObject.optString("transStatusColor");
        jnbtStatus = jsonObject.optString("jnbtStatus");

        JSONArray vendorBtnListArray = jsonObject.optJSONArray("vendorBtnList");
        // The list is created even when the key is absent, so getVendorBtnList never returns null.
        // Array entries that are not JSON objects are skipped instead of failing the parse.
        vendorBtnList = new ArrayList<>();
        if (vendorBtnListArray != null && vendorBtnListArray.length() > 0) {
            for (int i = 0; i < vendorBtnListArray.length(); i++) {
                JSONObject commBtnObj = vendorBtnListArray.optJSONObject(i);
                if (commBtnObj != null) {
                    vendorBtnList.add(new CommBtnModel(commBtnObj));
                }
            }
        }

        JSONArray itemListArray = jsonObject.optJSONArray("itemList");
        // Same rule as the button list: always non-null, non-object entries dropped, and the
        // remaining items kept in their JSON array order.
        itemList = new ArrayList<>();
        if (itemListArray != null && itemListArray.length() > 0) {
            for (int i = 0; i < itemListArray.length(); i++) {
                JSONObject vendorProductModelObj = itemListArray.optJSONObject(i);
                if (vendorProductModelObj != null) {
                    itemList.add(new VendorProductModel(vendorProductModelObj));
                }
            }
        }
        // Fold state is not part of the JSON, so every new instance starts with false.
        isFoldShow = false;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorType() {
        return vendorType;
    }

    public String getPkgNum() {
        return pkgNum;
    }

    public VendorFlagModel getVendorFlag() {
        return vendorFlag;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransStatusColor() {
        return transStatusColor;
    }

    public String getJnbtStatus() {
        return jnbtStatus;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it show up in this model.
     */
    public List<CommBtnModel> getVendorBtnList() {
        return vendorBtnList;
    }

    public List<VendorProductModel> getItemList() {
        return itemList;
    }

    public boolean isFoldShow() {
        return isFoldShow;
    }

    public void setFoldShow(boolean isFoldShow) {
        this.isFoldShow = isFoldShow;
    }

    /**
     * Joins each item's partNumber with "_" in list order, with no separator after the last one.
     * For example, items "A", "B", "C" give "A_B_C", a single item gives "A", and no items give an
     * empty string. An item whose partNumber key was missing contributes an empty segment, so "A",
     * "", "C" gives "A__C".
     */
    public String getPartNumbers() {
        StringBuffer stringBuffer = new StringBuffer();
        if (itemList != null && itemList.size() > 0) {
            int size = itemList.size();
            for (int i = 0; i < size; i++) {
                VendorProductModel vendorProductModel = itemList.get(i);
                stringBuffer.append(vendorProductModel.getPartNumber());
                if (i != size - 1) {
                    stringBuffer.append("_");
                }
            }
        }
        return stringBuffer.toString();
    }
}
