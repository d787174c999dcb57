/*
 * Carries the result of a service-status change and can pass between Android components as a
 * Parcelable. It has a no-arg constructor and setters, so it can be filled from a parsed answer.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 修改客服状态结果：status 1 成功；pcLoadFlag 1 表示 PC 端已登录，serviceStatus 为 PC 端状态
 */
public class UpdateCustServiceBody implements Parcelable {
    private int status;
    private String errorDesc;
    private String pcLoadFlag;
    private String serviceStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getPcLoadFlag() {
        return pcLoadFlag;
    }

    public void setPcLoadFlag(String pcLoadFlag) {
        this.pcLoadFlag = pcLoadFlag;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    @Override
    public String toString() {
        return "UpdateCustServiceBody{" +
                "status=" + status +
                ", errorDesc='" + errorDesc + '\'' +
                ", pcLoadFlag='" + pcLoadFlag + '\'' +
                ", serviceStatus='" + serviceStatus + '\'' +
                '}';
    }

    public UpdateCustServiceBody() {
    }

    protected UpdateCustServiceBody(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: status, errorDesc,
        // pcLoadFlag, serviceStatus. Reordering either side shifts every later value into the
        // wrong field.
        status = in.readInt();
        errorDesc = in.readString();
        pcLoadFlag = in.readString();
        serviceStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        // writeString accepts null, so a null string comes back as null after the round trip.
        dest.writeString(errorDesc);
        dest.writeString(pcLoadFlag);
        dest.writeString(serviceStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel. newArray
     * only allocates a typed array of the requested size.
     */
    public static final Creator<UpdateCustServiceBody> CREATOR = new Creator<UpdateCustServiceBody>() {
        @Override
        public UpdateCustServiceBody createFromParcel(Parcel in) {
            return new UpdateCustServiceBody(in);
        }

        @Override
        public UpdateCustServiceBody[] newArray(int size) {
            return new UpdateCustServiceBody[size];
        }
    };
}
