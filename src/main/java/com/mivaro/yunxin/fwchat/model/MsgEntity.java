/*
 * Holds one chat message's identity, addressing, state, content and display fields, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order. progress is the one field left out of the Parcel, so
 * a parcelled copy arrives with progress 0. The copy constructor and CopyMsgEntity copy every
 * field, progress included, through the getters. The no-argument constructor gives each new
 * message a random UUID as msgId, while the other constructors take msgId from their source.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.yunxin.fwchat.utils.DataUtils;

import java.util.UUID;

/**
 * Fields are protected so subclasses can read them directly, except readFlag, appCode and
 * msgVersion, which are private and reachable only through their accessors.
 */
public class MsgEntity implements Parcelable {
    protected int id;
    protected String currentUserId;
    /**
     * Message key; a random UUID from the no-argument constructor, otherwise whatever the Parcel
     * or the copy source carries.
     */
    protected String msgId;
    protected String from;
    protected String to;
    protected String chatId;
    /**
     * The defaults chatState "1", msgStatus -1, companyId "-1", deviceType "3" and chatType "1"
     * apply to new instances and to a copy built from null. The Parcel constructor overwrites all
     * of them with whatever was written.
     */
    protected String chatState = "1";
    protected String msgType;
    protected long msgTime;
    /**
     * Starts at -1 rather than the int default 0, so a message whose status was never set differs
     * from one set to 0.
     */
    protected int msgStatus = -1;
    protected int readState;
    protected String companyId = "-1";
    protected int msgDirect;
    /**
     * Read through both getLastTime and lastMsgEntity, which return the same value.
     */
    protected long lastTime;
    protected String contactNo;
    protected String nickName;
    protected String channelId;
    protected String oldChannelId;
    protected String deviceType = "3";//设备类型
    protected String chatType = "1";
    protected String msgContent;
    protected String msgContent1;
    /**
     * Not written to a Parcel, so it survives the copy constructor and CopyMsgEntity but not
     * parcelling.
     */
    protected int progress;
    protected String msgHeaderUrl;
    protected String msgTransferHeaderUrl;
    /**
     * Private like appCode and msgVersion, so subclasses must go through getReadFlag and
     * setReadFlag.
     */
    private int readFlag = 0;
    protected int isShowTip = 0;
    protected String showTip = "";
    private String appCode;
    /**
     * Written to the Parcel as a long, right after appCode.
     */
    private long msgVersion;// 消息版本号

    /**
     * Field initializers run before this body, so the defaults are already in place; only msgId
     * and lastTime are assigned here, and lastTime already starts at 0.
     */
    public MsgEntity() {
        msgId = UUID.randomUUID().toString();
        this.lastTime = 0;
    }

    /**
     * Same result as getLastTime.
     */
    public long lastMsgEntity() {
        return lastTime;
    }

    /**
     * Required by Parcelable: Android calls it to rebuild single instances, through the Parcel
     * constructor, and to allocate typed arrays.
     */
    public static final Creator<MsgEntity> CREATOR
            = new Creator<MsgEntity>() {
        @Override
        public MsgEntity[] newArray(int size) {
            return new MsgEntity[size];
        }

        @Override
        public MsgEntity createFromParcel(Parcel source) {
            return new MsgEntity(source);
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with MsgEntity(Parcel). appCode and msgVersion follow
     * msgTransferHeaderUrl, then come readFlag and isShowTip, with showTip last. A new field must
     * be appended here and read at the same point there, or every later field is read from the
     * wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(currentUserId);
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(chatId);
        dest.writeString(chatState);
        dest.writeString(msgType);
        dest.writeLong(msgTime);
        dest.writeInt(msgStatus);
        dest.writeInt(readState);
        dest.writeString(companyId);
        dest.writeInt(msgDirect);
        dest.writeLong(lastTime);
        dest.writeString(contactNo);
        dest.writeString(nickName);
        dest.writeString(channelId);
        dest.writeString(oldChannelId);
        dest.writeString(deviceType);
        dest.writeString(chatType);
        dest.writeString(msgContent);
        dest.writeString(msgContent1);
        dest.writeString(msgHeaderUrl);
        dest.writeString(msgTransferHeaderUrl);
        dest.writeString(appCode);
        dest.writeLong(msgVersion);
        dest.writeInt(readFlag);
        dest.writeInt(isShowTip);
        dest.writeString(showTip);

    }

    /**
     * Mirrors writeToParcel field for field; a skipped read, or a read of the wrong type, shifts
     * every value after it.
     */
    public MsgEntity(Parcel in) {
        id = in.readInt();
        currentUserId = in.readString();
        msgId = in.readString();
        from = in.readString();
        to = in.readString();
        chatId = in.readString();
        chatState = in.readString();
        msgType = in.readString();
        msgTime = in.readLong();
        msgStatus = in.readInt();
        readState = in.readInt();
        companyId = in.readString();
        msgDirect = in.readInt();
        lastTime = in.readLong();
        contactNo = in.readString();
        nickName = in.readString();
        channelId = in.readString();
        oldChannelId = in.readString();
        deviceType = in.readString();
        chatType = in.readString();
        msgContent = in.readString();
        msgContent1 = in.readString();
        msgHeaderUrl = in.readString();
        msgTransferHeaderUrl = in.readString();
        appCode = in.readString();
        msgVersion = in.readLong();
        readFlag = in.readInt();
        isShowTip = in.readInt();
        showTip = in.readString();
    }

    /**
     * With a null source nothing is copied and the object keeps its field defaults; msgId stays
     * null, because only the no-argument constructor sets the UUID.
     */
    public MsgEntity(final MsgEntity msgEntity) {
        if (msgEntity != null) {
            this.id = msgEntity.getId();
            this.currentUserId = msgEntity.getCurrentUserId();
            this.msgId = msgEntity.getMsgId();
            this.from = msgEntity.getFrom();
            this.to = msgEntity.getTo();
            this.chatId = msgEntity.getChatId();
            this.chatState = msgEntity.getChatState();
            this.msgType = msgEntity.getMsgType();
            this.msgTime = msgEntity.getMsgTime();
            this.msgStatus = msgEntity.getMsgStatus();
            this.readState = msgEntity.getReadState();
            this.companyId = msgEntity.getCompanyId();
            this.msgDirect = msgEntity.getMsgDirect();
            this.lastTime = msgEntity.getLastTime();
            this.contactNo = msgEntity.getContactNo();
            this.nickName = msgEntity.getNickName();
            this.channelId = msgEntity.getChannelId();
            this.oldChannelId = msgEntity.getOldChannelId();
            this.deviceType = msgEntity.getDeviceType();
            this.chatType = msgEntity.getChatType();
            this.msgContent = msgEntity.getMsgContent();
            this.msgContent1 = msgEntity.getMsgContent1();
            this.msgHeaderUrl = msgEntity.getMsgHeaderUrl();
            this.msgTransferHeaderUrl = msgEntity.getMsgTransferHeaderUrl();
            // Copied here, although a Parcel round trip drops it.
            this.progress = msgEntity.getProgress();
            this.appCode = msgEntity.getAppCode();
            this.msgVersion = msgEntity.getMsgVersion();
            this.readFlag = msgEntity.getReadFlag();
            this.isShowTip = msgEntity.getIsShowTip();
            this.showTip = msgEntity.getShowTip();
        }
    }

    /**
     * Overwrites every field of this instance in place with the source's values, id and msgId
     * included, so the two objects then share one message key. A null source is ignored and leaves
     * this object unchanged. String fields share the source's references, which is fine because
     * String is immutable.
     */
    public void CopyMsgEntity(MsgEntity msgEntity) {
        if (msgEntity != null) {
            this.id = msgEntity.getId();
            this.currentUserId = msgEntity.getCurrentUserId();
            this.msgId = msgEntity.getMsgId();
            this.from = msgEntity.getFrom();
            this.to = msgEntity.getTo();
            this.chatId = msgEntity.getChatId();
            this.chatState = msgEntity.getChatState();
            this.msgType = msgEntity.getMsgType();
            this.msgTime = msgEntity.getMsgTime();
            this.msgStatus = msgEntity.getMsgStatus();
            this.readState = msgEntity.getReadState();
            this.companyId = msgEntity.getCompanyId();
            this.msgDirect = msgEntity.getMsgDirect();
            this.lastTime = msgEntity.getLastTime();
            this.contactNo = msgEntity.getContactNo();
            this.nickName = msgEntity.getNickName();
            this.channelId = msgEntity.getChannelId();
            this.oldChannelId = msgEntity.getOldChannelId();
            this.deviceType = msgEntity.getDeviceType();
            this.chatType = msgEntity.getChatType();
            this.msgContent = msgEntity.getMsgContent();
            this.msgContent1 = msgEntity.getMsgContent1();
            this.msgHeaderUrl = msgEntity.getMsgHeaderUrl();
            this.msgTransferHeaderUrl = msgEntity.getMsgTransferHeaderUrl();
            this.progress = msgEntity.getProgress();
            this.appCode = msgEntity.getAppCode();
            this.msgVersion = msgEntity.getMsgVersion();
            this.readFlag = msgEntity.getReadFlag();
            this.isShowTip = msgEntity.getIsShowTip();
            this.showTip = msgEntity.getShowTip();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgHeaderUrl() {
        return msgHeaderUrl;
    }

    public void setMsgHeaderUrl(String msgHeaderUrl) {
        this.msgHeaderUrl = msgHeaderUrl;
    }

    public String getMsgTransferHeaderUrl() {
        return msgTransferHeaderUrl;
    }

    public void setMsgTransferHeaderUrl(String msgTransferHeaderUrl) {
        this.msgTransferHeaderUrl = msgTransferHeaderUrl;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatState() {
        return chatState;
    }

    public void setChatState(String chatState) {
        this.chatState = chatState;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Formats msgTime through DataUtils.getDate; the stored long is left unchanged.
     */
    public String getMsgTimeStr() {
        return DataUtils.getDate(msgTime);
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getMsgDirect() {
        return msgDirect;
    }

    public void setMsgDirect(int msgDirect) {
        this.msgDirect = msgDirect;
    }

    /**
     * Same formatting as getMsgTimeStr, applied to lastTime.
     */
    public String getLastTimeStr() {
        return DataUtils.getDate(lastTime);
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgContent1() {
        return msgContent1;
    }

    public void setMsgContent1(String msgContent1) {
        this.msgContent1 = msgContent1;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getOldChannelId() {
        return oldChannelId;
    }

    public void setOldChannelId(String oldChannelId) {
        this.oldChannelId = oldChannelId;
    }


    public long getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(long msgVersion) {
        this.msgVersion = msgVersion;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getIsShowTip() {
        return isShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        this.isShowTip = isShowTip;
    }

    public String getShowTip() {
        return showTip;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }

    /**
     * Builds a one-line dump of the fields by name, for logging.
     */
    @Override
    public String toString() {
        return "MsgEntity{" +
                "id=" + id +
                ", currentUserId='" + currentUserId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", chatId='" + chatId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTime=" + msgTime +
                ", msgStatus=" + msgStatus +
                ", readState=" + readState +
                ", companyId='" + companyId + '\'' +
                ", msgDirect=" + msgDirect +
                ", lastTime=" + lastTime +
                ", contactNo='" + contactNo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", oldChannelId='" + oldChannelId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", chatType='" + chatType + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgContent1='" + msgContent1 + '\'' +
                ", progress=" + progress +
                ", msgHeaderUrl='" + msgHeaderUrl + '\'' +
                ", msgTransferHeaderUrl='" + msgTransferHeaderUrl + '\'' +
                ", appCode='" + appCode + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                ", readFlag='" + readFlag + '\'' +
                ", showTip='" + showTip + '\'' +
                ", isShowTip='" + isShowTip + '\'' +
                '}';
    }
}
