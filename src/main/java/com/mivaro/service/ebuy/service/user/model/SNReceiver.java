/*
 * Holds one delivery address of the member and moves it between the JSON of the address list and
 * Android parcels. The JSON constructor fills every field at once, and the getters and setters
 * then read or change single fields. The parcel constructor rebuilds an instance by reading the
 * fields in the same order that writeToParcel writes them. The area part lives in a nested
 * SNAddress, which travels through the parcel as a Serializable.
 */
package com.mivaro.service.ebuy.service.user.model;

import com.mivaro.service.ebuy.service.location.model.SNAddress;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A delivery address of the member: who receives, the phone, the area and the street part.
 */
public class SNReceiver implements Parcelable {

    /**
     * Every string field starts as "", so a receiver built with the empty constructor has no null
     * text; the setters still store whatever they are given, null included.
     */
    private String addressNo = "";
    private String receiverName = "";
    private String receiverPhone = "";
    private String postalCode = "";
    private String preferFlag = "";
    private String addressContent = "";
    /**
     * Starts as an empty SNAddress rather than null, so getAddress returns an object on a freshly
     * built receiver.
     */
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
        // SNAddress is built from the same flat JSON object as the receiver fields, not from a
        // nested object.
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

    /**
     * The literal comes first, so a null preferFlag set through setPreferFlag gives false instead
     * of a NullPointerException; any value other than "1", such as "0" or "", also gives false.
     */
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
        // A null argument is replaced by an empty SNAddress, so getAddress keeps returning an
        // object after this setter.
        this.address = address == null ? new SNAddress() : address;
    }

    /** The address screens hand a receiver on as a parcelable extra ("editing_receiver"). */
    protected SNReceiver(Parcel in) {
        // The reads must match writeToParcel one for one; swapping two readString calls would
        // quietly put, say, the phone number into the name.
        addressNo = in.readString();
        receiverName = in.readString();
        receiverPhone = in.readString();
        postalCode = in.readString();
        preferFlag = in.readString();
        addressContent = in.readString();
        // The cast expects the object that writeToParcel wrote last; the address is the final
        // value in both methods.
        address = (SNAddress) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressNo);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeString(postalCode);
        dest.writeString(preferFlag);
        dest.writeString(addressContent);
        dest.writeSerializable(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild receivers from parcels; newArray only allocates the array
     * and leaves every slot null.
     */
    public static final Creator<SNReceiver> CREATOR = new Creator<SNReceiver>() {
        @Override
        public SNReceiver createFromParcel(Parcel in) {
            return new SNReceiver(in);
        }

        @Override
        public SNReceiver[] newArray(int size) {
            return new SNReceiver[size];
        }
    };
}
