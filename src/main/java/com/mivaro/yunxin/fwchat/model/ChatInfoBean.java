/*
 * Per-conversation state bean holding ids for the user, contact, channel and chat, an app code,
 * contact type and remark name, visit details, draft and pin data, chat state, product status, and
 * an in-memory list of temporary messages. It is Parcelable, with writeToParcel and the Parcel
 * constructor sharing one field order. Its equals and hashCode choose the identity fields by
 * contactType. tmpMsgList and isRequestOk are not parceled, so a copy rebuilt from a Parcel starts
 * with a null list and false.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChatInfoBean implements Parcelable {

    public static final Creator<ChatInfoBean> CREATOR = new Creator<ChatInfoBean>() {

        @Override
        public ChatInfoBean createFromParcel(Parcel source) {
            return new ChatInfoBean(source);
        }

        @Override
        public ChatInfoBean[] newArray(int size) {
            return new ChatInfoBean[size];
        }
    };

    /**
     * The identity strings start empty rather than null, and appCode starts with a fixed default;
     * the Parcel constructor overwrites all of them with whatever was written, which may be null.
     */
    public String currentUserId = "";
    public String contactId = "";
    public String channelId = "";
    public String chatId = "";
    public String appCode = "SNYG";
    public String contactType = "";
    public String contactRemarksName = ""; //联系人备注名称

    //会话中的临时消息保存列表
    public List<MsgEntity> tmpMsgList;
    public boolean isRequestOk = false;  //当前会话是否服务器请求成功

    public String visitArea;
    public String visitCount;

    //草稿内容，草稿时间,置顶信息
    public String draftContent;
    public long draftTime;
    public int contactIsTop;
    public int chatState;
    //会话中的商品状态
    public String productId;
    public String productStatus;

    public ChatInfoBean() {
    }

    /**
     * Reads fifteen values in the same order writeToParcel writes them: nine strings, then
     * draftContent, a long, two ints and two strings. Any change must be made in both places.
     */
    protected ChatInfoBean(Parcel in) {
        currentUserId = in.readString();
        contactId = in.readString();
        channelId = in.readString();
        chatId = in.readString();
        appCode = in.readString();
        contactType = in.readString();
        contactRemarksName = in.readString();
        visitArea = in.readString();
        visitCount= in.readString();

        draftContent = in.readString();
        draftTime = in.readLong();
        contactIsTop = in.readInt();
        chatState = in.readInt();
        productId = in.readString();
        productStatus = in.readString();
    }

    /**
     * Creates the list on first use, so tmpMsgList stays null until a message is added; duplicates
     * and null entries are kept as given.
     */
    public void addTmpMsg(MsgEntity msg) {
        if (tmpMsgList == null) {
            tmpMsgList = new ArrayList<>();
        }
        tmpMsgList.add(msg);
    }

    @Override
    public String toString() {
        return "ChatInfoBean{" +
                "currentUserId='" + currentUserId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", appCode='" + appCode + '\'' +
                ", contactType=" + contactType +
                ", contactRemarksName='" + contactRemarksName + '\'' +
                ", visitArea='" + visitArea + '\'' +
                ", visitCount='" + visitCount + '\'' +
                ", draftContent='" + draftContent + '\'' +
                ", draftTime=" + draftTime +
                ", contactIsTop=" + contactIsTop +
                ", chatState=" + chatState +
                ", productId=" + productId +
                ", productStatus=" + productStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentUserId);
        dest.writeString(this.contactId);
        dest.writeString(this.channelId);
        dest.writeString(this.chatId);
        dest.writeString(this.appCode);
        dest.writeString(this.contactType);
        dest.writeString(this.contactRemarksName);
        dest.writeString(this.visitArea);
        dest.writeString(this.visitCount);

        dest.writeString(this.draftContent);
        dest.writeLong(this.draftTime);
        dest.writeInt(this.contactIsTop);
        dest.writeInt(this.chatState);
        dest.writeString(this.productId);
        dest.writeString(this.productStatus);
    }

    /**
     * Both beans must agree on whether contactType is "1". "1" compares contactId, channelId and
     * appCode; any other value compares contactId alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ChatInfoBean.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChatInfoBean that = (ChatInfoBean) o;
        // Checked first so that equal beans always fall into the same hashCode branch.
        if ("1".equals(this.contactType) != "1".equals(that.contactType)) {
            return false;
        }

        // Example: both beans have contactType "1", contactId "a" and the same appCode, but
        // channelId "x" versus "y", which gives false; with contactType "2" the same pair is
        // equal. A null contactId makes a bean unequal to any other instance.
        if ("1".equals(this.contactType)){//联系人
            return contactId != null && contactId.equals(that.contactId)
                    && channelId != null && channelId.equals(that.channelId)
                    && appCode != null && appCode.equals(that.appCode);
        }else{
            return contactId != null && contactId.equals(that.contactId);
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: for type "1" it combines contactId, channelId and appCode with the usual
        // 31 multiplier, otherwise it hashes contactId alone, with null hashing to 0.
        if ("1".equals(this.contactType)) {
            int result = contactId != null ? contactId.hashCode() : 0;
            result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
            result = 31 * result + (appCode != null ? appCode.hashCode() : 0);
            return result;
        }else{
            return contactId != null ? contactId.hashCode() : 0;
        }
    }
}
