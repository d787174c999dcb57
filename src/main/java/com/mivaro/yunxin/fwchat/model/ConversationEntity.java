/*
 * Conversation record that Android can pass between components as a Parcelable, holding contact,
 * channel, queue and flag fields plus the last MsgEntity. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so a field added to one must be added at the same
 * position in the other. equals and hashCode choose the identity field by chat type: contactId for
 * types "2" and "3", channelId otherwise. compareTo orders by channelId alone. The getLastMsg
 * helpers read the last message and return fixed fallbacks when none is set.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

/**
 * 会话列表数据
 */
public class ConversationEntity implements Parcelable,Comparable<ConversationEntity> {

    /**
     * Creator that the Parcelable contract looks up by the field name CREATOR to rebuild single
     * instances and arrays.
     */
    public static final Parcelable.Creator<ConversationEntity> CREATOR = new Parcelable.Creator<ConversationEntity>() {
        @Override
        public ConversationEntity createFromParcel(Parcel source) {
            return new ConversationEntity(source);
        }

        @Override
        public ConversationEntity[] newArray(int size) {
            return new ConversationEntity[size];
        }
    };

    private int unreadMsgCount;                   //未读消息数量
    private int conversationType;                 //会话类型
    private String contactNo;                     //会话用户No
    private String companyID;                     //公司id

    private String contactUrl;                    //会话用户头像
    private String contactName;                   //会话用户名称
    /**
     * Neither written to nor read from the parcel, so a copy rebuilt from a Parcel has it null.
     */
    private String contactNikeName;               //会话用户昵称
    private String channelId;                     //与好友会话Id
    private String chatType;                     //与好友会话类型
    private String chatId;                       //与好友会话chatid
    private String contactId;                     //好友user Id
    private String shopCode;                      //商城编码
    private String appcode;                       //应用编号
    private String draftContent;                  //文本草稿
    private int chatState;                        //会话状态


    private int queueNum;                         //队列序号
    private int isDisable;                        //是否禁用
    private int isTop;                            //是否置顶
    private int isMute;                           //是否免打扰
    /**
     * The default holds only for the no-argument constructor; the Parcel constructor overwrites it
     * with whatever was written.
     */
    private String channelState = "1";            //会话状态，默认1
    private long lastUpdateTime;                  //最后更新时间

    private MsgEntity lastMsgEntity;                //最后一条信息详情

    /**
     * Leaves every field at its Java default, except channelState, which is "1".
     */
    public ConversationEntity() {

    }

    public ConversationEntity(Parcel in) {
        super();
        this.unreadMsgCount = in.readInt();
        this.conversationType = in.readInt();
        this.contactNo = in.readString();
        this.companyID = in.readString();
        this.contactUrl = in.readString();
        this.contactName = in.readString();
        this.channelId = in.readString();
        this.chatType = in.readString();
        this.chatId = in.readString();
        this.contactId = in.readString();
        this.shopCode = in.readString();
        // channelState is read right after shopCode rather than in declaration order, matching
        // writeToParcel; moving either one shifts every later field.
        this.channelState = in.readString();
        this.appcode = in.readString();
        this.draftContent = in.readString();
        this.chatState = in.readInt();

        this.lastUpdateTime = in.readLong();
        this.queueNum = in.readInt();
        this.isDisable = in.readInt();
        this.isTop = in.readInt();
        this.isMute = in.readInt();
        // Read last using MsgEntity's class loader; a null written by writeParcelable comes back
        // as null.
        this.lastMsgEntity = in.readParcelable(MsgEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unreadMsgCount);
        dest.writeInt(this.conversationType);
        dest.writeString(this.contactNo);
        dest.writeString(this.companyID);
        dest.writeString(this.contactUrl);
        dest.writeString(this.contactName);
        dest.writeString(this.channelId);
        dest.writeString(this.chatType);
        dest.writeString(this.chatId);
        dest.writeString(this.contactId);
        dest.writeString(this.shopCode);
        dest.writeString(this.channelState);

        dest.writeString(this.appcode);
        dest.writeString(this.draftContent);
        dest.writeInt(this.chatState);
        dest.writeLong(this.lastUpdateTime);
        dest.writeInt(this.queueNum);
        dest.writeInt(this.isDisable);
        dest.writeInt(this.isTop);
        dest.writeInt(this.isMute);
        YunTaiLog.i("ytdev", "write isMute = " + isMute);
        // flags pass through unchanged to the nested message's own write.
        dest.writeParcelable(this.lastMsgEntity, flags);
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNikeName() {
        return contactNikeName;
    }

    public void setContactNikeName(String contactNikeName) {
        this.contactNikeName = contactNikeName;
    }

    public int getChatState() {
        return chatState;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public MsgEntity getLastMsgEntity() {
        return lastMsgEntity;
    }

    public void setLastMsgEntity(MsgEntity lastMsgEntity) {
        this.lastMsgEntity = lastMsgEntity;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }

    public int getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(int isDisable) {
        this.isDisable = isDisable;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chartType) {
        this.chatType = chartType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getChannelState() {
        return channelState;
    }

    public void setChannelState(String channelState) {
        this.channelState = channelState;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    @Override
    public int compareTo(ConversationEntity another) {
        // Nulls sort first: null against "a" gives -1, "a" against null gives 1, and two nulls
        // give 0. Otherwise plain String order applies, and chatType plays no part here.
        if (channelId == null || another.channelId == null) {
            return channelId == null ? (another.channelId == null ? 0 : -1) : 1;
        }
        return channelId.compareTo(another.channelId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // The same instance is always equal; null or any other class is never equal.
        if (obj != null) {
            if (this == obj) {
                isEqual = true;
            } else if (obj instanceof ConversationEntity) {
                ConversationEntity conversationEntity = (ConversationEntity) obj;
                // The branch is chosen by the argument's chatType, and a null id on the argument
                // makes the result false.
                if ("3".equals(conversationEntity.getChatType()) || "2".equals(conversationEntity.getChatType())) {
                    //临时会话以contactid为唯一性
                    isEqual = conversationEntity.getContactId() != null && conversationEntity.getContactId().equals(contactId);
                } else {

                    //会话以channelid为唯一性
                    isEqual = conversationEntity.channelId != null && conversationEntity.channelId.equals(channelId);
                }
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses this object's chatType to pick contactId or channelId, the field equals compares
        // for that type; a null or empty id hashes to 0.
        if ("3".equals(chatType) || "2".equals(chatType)) {
            return TextUtils.isEmpty(contactId) ? 0 : contactId.hashCode();
        }
        return TextUtils.isEmpty(channelId) ? 0 : channelId.hashCode();
    }


    /**
     * Gives "" when there is no last message or its id is null or empty, so the result is never
     * null; the content and type getters below follow the same rule.
     */
    public String getLastMsgId() {
        return lastMsgEntity == null ? "" : (TextUtils.isEmpty(lastMsgEntity.getMsgId())) ? "" : lastMsgEntity
                .getMsgId();
    }

    public String getLastMsgContent() {
        return lastMsgEntity == null ? "" : (TextUtils.isEmpty(lastMsgEntity.getMsgContent())) ? "" : lastMsgEntity
                .getMsgContent();
    }

    public String getLastMsgType() {
        return lastMsgEntity == null ? "" : (TextUtils.isEmpty(lastMsgEntity.getMsgType())) ? "" : lastMsgEntity
                .getMsgType();
    }

    /**
     * Returns -1 when there is no last message; otherwise the stored status is passed through as
     * is.
     */
    public int getLastMsgStatus() {
        return lastMsgEntity == null ? -1 : lastMsgEntity.getMsgStatus();
    }

    public long getLastMsgTime() {
        return lastMsgEntity == null ? 0 : lastMsgEntity.getMsgTime();
    }

    /**
     * 0 when there is no last message; the int direction is widened to long.
     */
    public long getLastMsgDirect() {
        return lastMsgEntity == null ? 0 : lastMsgEntity.getMsgDirect();
    }


    @Override
    public String toString() {
        // Lists every field, including contactNikeName, labels chatType as chartType, and shows
        // lastMsgEntity through its own toString.
        return "ConversationEntity{" +
                "unreadMsgCount=" + unreadMsgCount +
                ", conversationType=" + conversationType +
                ", contactNo='" + contactNo + '\'' +
                ", companyID='" + companyID + '\'' +
                ", contactUrl='" + contactUrl + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactNikeName='" + contactNikeName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", chartType='" + chatType + '\'' +
                ", chatId='" + chatId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", shopCode='" + shopCode + '\'' +
                ", appcode='" + appcode + '\'' +
                ", draftContent='" + draftContent + '\'' +
                ", chatState=" + chatState +
                ", lastUpdateTime=" + lastUpdateTime +
                ", queueNum=" + queueNum +
                ", isDisable=" + isDisable +
                ", isTop=" + isTop +
                ", isMute=" + isMute +
                ", channelState='" + channelState + '\'' +
                ", lastMsgEntity=" + lastMsgEntity +
                '}';
    }
}
