/*
 * Response wrapper holding one UpdateCustServiceBody, parcelled by writing and reading that nested
 * object through its own Parcelable implementation.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateCustServiceResp implements Parcelable {

    private UpdateCustServiceBody body;

    public UpdateCustServiceBody getBody() {
        return body;
    }

    public void setBody(UpdateCustServiceBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the nested body is written, so after a round trip through a Parcel the body is
        // rebuilt by UpdateCustServiceBody's CREATOR.
        dest.writeParcelable(this.body, flags);
    }

    public UpdateCustServiceResp() {
    }

    protected UpdateCustServiceResp(Parcel in) {
        // The class loader lets readParcelable find the body type. A null body written above comes
        // back null.
        this.body = in.readParcelable(UpdateCustServiceBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateCustServiceResp> CREATOR = new Parcelable.Creator<UpdateCustServiceResp>() {
        @Override
        public UpdateCustServiceResp createFromParcel(Parcel source) {
            return new UpdateCustServiceResp(source);
        }

        @Override
        public UpdateCustServiceResp[] newArray(int size) {
            return new UpdateCustServiceResp[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateCustServiceResp{" +
               "body=" + body +
               '}';
    }
}
