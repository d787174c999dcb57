package com.mivaro.service.ebuy.service.user.model;

import com.mivaro.service.ebuy.service.location.model.SNAddress;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A delivery address of the member: who receives, the phone, the area and the street part.
 */
public class SNReceiver implements Serializable {

    private String addressNo = "";
    private String receiverName = "";
    private String receiverPhone = "";
    private String postalCode = "";
    private String preferFlag = "";
    private String addressContent = "";
    private SNAddress address = new SNAddress();

    public SNReceiver() {
    }

    /**
     * A receiver from the address list: addressNo, receiverName, receiverPhone, postalCode, preferFlag
     * ("1" for the default address), addressContent and the area fields of {@link SNAddress}.
     */
    public SNReceiver(JSONObject json) {
        addressNo = json.optString("addressNo");
        receiverName = json.optString("receiverName");
        receiverPhone = json.optString("receiverPhone");
        postalCode = json.optString("postalCode");
        preferFlag = json.optString("preferFlag");
        addressContent = json.optString("addressContent");
        address = new SNAddress(json);
    }

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPreferFlag() {
        return preferFlag;
    }

    public void setPreferFlag(String preferFlag) {
        this.preferFlag = preferFlag;
    }

    public boolean isDefault() {
        return "1".equals(preferFlag);
    }

    public String getAddressContent() {
        return addressContent;
    }

    public void setAddressContent(String addressContent) {
        this.addressContent = addressContent;
    }

    public SNAddress getAddress() {
        return address;
    }

    public void setAddress(SNAddress address) {
        this.address = address == null ? new SNAddress() : address;
    }
}
