/*
 * Holds one entry of the chat session list: the contact, the channel and app it belongs to, the
 * last message and its state, the draft, the unread count, and the pin and selection flags.
 * Instances move between Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. getDisplayName and the getLastMsg
 * helpers derive display values from these fields, falling back to empty strings or fixed defaults
 * when data is absent. equals and hashCode give a session an identity that depends on chatType, so
 * lists and hash collections treat two beans for the same conversation as one.
 */
package com.mivaro.yunxin.fwchat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *
 * 聊天记录列表实体类
 */

public class SessionBean implements Parcelable {
    //id
    private int id;
    //当前用户标识(商城用户：暂定userId,游客：设备号)
    private String currentUserId;
    //聊天记录的消息id 作为删除编辑等操作确定消息唯一性的标识
    private String msgId;
    //联系人ID
    private String contactId;
    //频道Id appkey
    private String channelId;
    //会话ID
    private String chatId;
    //会话类型（私聊）目前暂时只有单聊1(人与人之间一对一聊天)和3(人与公众号聊天) 2-机器人类型废弃
    private String chatType = "1";
    //visitArea
    private String visitArea;
    //visitCount
    private String visitCount;
    //appCode
    private String appCode;
    //联系人名称
    private String contactName;
    //联系人昵称
    private String contactNickname;
    //联系人备注名称
    private String contactRemarksName;
    //联系人头像url
    private String contactPortraitUrl;
    //最后一条消息内容
    private String lastMsg;
    //最后一条消息时间
    private long lastMsgTime;
    //草稿箱内消息内容，如果当前未填写草稿箱消息则不保存此字段
    private String draftContent;
    //草稿箱消息编写时间
    private long draftContentTime;
    //会话未读消息总数
    private int unReadMsgCount;
    //当前联系人会话是否被置顶
    private boolean isTop;
    //当前联系人会话是否被用户选中
    private boolean isCheck;
    //当前联系人会话状态 1：机器人；2：入队成功；3：对话开始；4：对话结束；5：排队超过2min；6：评价。
    private int chatState;
    //消息类型
    private String msgType;
    //消息实体
    private MsgEntity lastMsgEntity;
    //消息发送状态 4代表发送失败，未发送状态是0  1正在发送  2发送成功
    private int msgStatus;
    //账号
    private String account;
    //会话提示
    private String showTip;
    //用于判断提示语单聊是否显示  0=不显示 1=显示
    private int isShowTip;
    //用于判断商品状态
    public String  productId;
    /**
     * Public, yet also exposed through getters and setters; productId and productStatus are both
     * carried through the parcel.
     */
    public String  productStatus;

    /**
     * This is the bean's own direction value and is carried through the parcel; getLastMsgDirect
     * reads the direction from lastMsgEntity instead of this field.
     */
    protected int msgDirect;

    /**
     * Leaves every field at its default, with chatType already "1". equals and hashCode read
     * contactId, channelId, appCode and chatType, so changing these after the bean is stored in a
     * hash-based collection leaves it filed under its old hash.
     */
    public SessionBean() {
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
     * Rebuilds a bean by reading fields in exactly the order writeToParcel wrote them. Adding,
     * removing or reordering a field in one method but not the other shifts every later read.
     * isCheck is not read, so a restored bean always starts unselected.
     */
    protected SessionBean(Parcel in) {
        id = in.readInt();
        currentUserId = in.readString();
        msgId = in.readString();
        contactId = in.readString();
        channelId = in.readString();
        chatId = in.readString();
        chatType = in.readString();
        visitArea = in.readString();
        visitCount = in.readString();
        appCode = in.readString();
        contactName = in.readString();
        contactNickname = in.readString();
        contactRemarksName = in.readString();
        contactPortraitUrl = in.readString();
        lastMsg = in.readString();
        lastMsgTime = in.readLong();
        draftContent = in.readString();
        draftContentTime = in.readLong();
        unReadMsgCount = in.readInt();
        // isTop was written as a single byte, 1 or 0, so any nonzero byte reads back as true.
        isTop = in.readByte() != 0;
        chatState = in.readInt();
        // Passes MsgEntity's class loader so the nested Parcelable class can be resolved while it
        // is read.
        lastMsgEntity = in.readParcelable(MsgEntity.class.getClassLoader());
        msgType = in.readString();
        msgStatus = in.readInt();
        account = in.readString();
        msgDirect=in.readInt();
        showTip=in.readString();
        isShowTip=in.readInt();
        productId=in.readString();
        productStatus=in.readString();
    }

    /**
     * Android uses this static CREATOR to turn parcels back into SessionBean objects and to
     * allocate arrays of them.
     */
    public static final Creator<SessionBean> CREATOR = new Creator<SessionBean>() {
        @Override
        public SessionBean createFromParcel(Parcel in) {
            return new SessionBean(in);
        }

        @Override
        public SessionBean[] newArray(int size) {
            return new SessionBean[size];
        }
    };

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getVisitArea() {
        return visitArea;
    }

    public void setVisitArea(String visitArea) {
        this.visitArea = visitArea;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNickname() {
        return contactNickname;
    }

    public void setContactNickname(String contactNickname) {
        this.contactNickname = contactNickname;
    }

    public String getContactRemarksName() {
        return contactRemarksName;
    }

    public void setContactRemarksName(String contactRemarksName) {
        this.contactRemarksName = contactRemarksName;
    }

    public String getContactPortraitUrl() {
        return contactPortraitUrl;
    }

    public void setContactPortraitUrl(String contactPortraitUrl) {
        this.contactPortraitUrl = contactPortraitUrl;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getDraftContentTime() {
        return draftContentTime;
    }

    public void setDraftContentTime(long draftContentTime) {
        this.draftContentTime = draftContentTime;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getChatState() {
        return chatState;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public MsgEntity getLastMsgEntity() {
        return lastMsgEntity;
    }

    public void setLastMsgEntity(MsgEntity lastMsgEntity) {
        this.lastMsgEntity = lastMsgEntity;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getMsgDirect() {
        return msgDirect;
    }

    public void setMsgDirect(int msgDirect) {
        this.msgDirect = msgDirect;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    //获取显示名称
    public String getDisplayName() {
        // Starts empty, so any chatType other than "1" or "3", including null, yields an empty
        // name.
        String strDisplay = "";
        String chatType = getChatType();
        if ("3".equals(chatType)) {
            //公众账号会话
            strDisplay = getContactName();
        } else if ("1".equals(chatType)) {
            //个人会话
            strDisplay = getContactRemarksName();
            // For a one-to-one session the remark name wins, then the nickname, then the contact
            // name. For example, an empty remark and the nickname "Bear" give "Bear". If every
            // fallback is empty, contactName is returned as it is, which may be null.
            if (TextUtils.isEmpty(strDisplay)) {
                strDisplay = getContactNickname();
            }
            if (TextUtils.isEmpty(strDisplay)) {
                strDisplay = getContactName();
            }
        }
        return strDisplay;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // Both beans must agree on whether chatType is "1". For "1", identity is the triple
        // contactId, channelId and appCode. Otherwise contactId alone decides.
        if (obj instanceof SessionBean) {
            SessionBean other = (SessionBean) obj;
            if ("1".equals(chatType) != "1".equals(other.getChatType())) {
                return false;
            }
            if ("1".equals(other.getChatType())) {
                // Emptiness is checked only on this bean's fields. The other bean's values go
                // straight to String.equals, so a null there just makes the result false.
                if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(appCode)) {
                    return false;
                }
                return contactId.equals(other.contactId) && channelId.equals(other.channelId) && appCode.equals(other.appCode);
            } else {
                // An empty contactId makes this bean unequal to every bean except itself, so beans
                // without a contact never merge in lists or sets.
                if (TextUtils.isEmpty(contactId)) {
                    return false;
                }
                return contactId.equals(other.contactId);
            }
        }
        return false;

    }

    @Override
    public int hashCode() {
        int result;
        // Mirrors equals. A "1" session mixes contactId, channelId and appCode with the factor 31,
        // counting null as 0, so equal beans always get equal hashes. Every other chatType, null
        // included, hashes on contactId alone.
        if ("1".equals(chatType)) {
            result = contactId != null ? contactId.hashCode() : 0;
            result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
            result = 31 * result + (appCode != null ? appCode.hashCode() : 0);
        } else {
            result = contactId != null ? contactId.hashCode() : 0;
        }
        return result;
    }

    public String getLastMsgId() {
        // Never returns null. An absent last message entity or an empty id both give an empty
        // string, so callers can use the result directly.
        if (lastMsgEntity == null) {
            return "";
        }

        if (TextUtils.isEmpty(lastMsgEntity.getMsgId())) {
            return "";
        }

        return lastMsgEntity.getMsgId();
    }

    public String getLastMsgContent() {
        // Uses the same fallback as getLastMsgId: no entity or empty content gives an empty
        // string.
        if (lastMsgEntity == null) {
            return "";
        }

        if (TextUtils.isEmpty(lastMsgEntity.getMsgContent())) {
            return "";
        }

        return lastMsgEntity.getMsgContent();
    }

    public String getLastMsgType() {
        // An absent entity or an empty type gives an empty string, never null.
        if (lastMsgEntity == null) {
            return "";
        }

        if (TextUtils.isEmpty(lastMsgEntity.getMsgType())) {
            return "";
        }

        return lastMsgEntity.getMsgType();
    }

    public int getLastMsgStatus() {
        // -1 marks a missing last message entity and lies outside the 0, 1, 2 and 4 states listed
        // for msgStatus.
        if (lastMsgEntity == null) {
            return -1;
        }

        return lastMsgEntity.getMsgStatus();
    }

    public long getLastMsgDirect() {
        // Returns 0 when there is no last message entity; otherwise it returns the entity's
        // direction, not this bean's msgDirect field.
        if (lastMsgEntity == null) {
            return 0;
        }

        return lastMsgEntity.getMsgDirect();
    }

    @Override
    public String toString() {
        // Lists every field for logging, including isCheck, which the parcel omits. lastMsgEntity
        // is appended through its own toString.
        return "SessionBean{" +
                "id ='" + id + '\'' +
                "currentUserId='" + currentUserId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", visitArea='" + visitArea + '\'' +
                ", visitCount='" + visitCount + '\'' +
                ", appCode='" + appCode + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactNickname='" + contactNickname + '\'' +
                ", contactRemarksName='" + contactRemarksName + '\'' +
                ", contactPortraitUrl='" + contactPortraitUrl + '\'' +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastMsgTime=" + lastMsgTime +
                ", draftContent='" + draftContent + '\'' +
                ", draftContentTime=" + draftContentTime +
                ", unReadMsgCount=" + unReadMsgCount +
                ", isTop=" + isTop +
                ", isCheck=" + isCheck +
                ", chatState=" + chatState +
                ", msgType='" + msgType + '\'' +
                ", lastMsgEntity=" + lastMsgEntity +
                ", msgStatus=" + msgStatus +
                ", account='" + account + '\'' +
                ", showTip='" + showTip + '\'' +
                ", isShowTip='" + isShowTip + '\'' +
                ", productId='" + productId + '\'' +
                ", productStatus='" + productStatus + '\'' +
                ", msgDirect=" + msgDirect +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them, so both methods must
        // change together. isCheck is left out.
        dest.writeInt(id);
        dest.writeString(currentUserId);
        dest.writeString(msgId);
        dest.writeString(contactId);
        dest.writeString(channelId);
        dest.writeString(chatId);
        dest.writeString(chatType);
        dest.writeString(visitArea);
        dest.writeString(visitCount);
        dest.writeString(appCode);
        dest.writeString(contactName);
        dest.writeString(contactNickname);
        dest.writeString(contactRemarksName);
        dest.writeString(contactPortraitUrl);
        dest.writeString(lastMsg);
        dest.writeLong(lastMsgTime);
        dest.writeString(draftContent);
        dest.writeLong(draftContentTime);
        dest.writeInt(unReadMsgCount);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeInt(chatState);
        // Passes flags on to the nested entity. A null lastMsgEntity is written as null and reads
        // back as null.
        dest.writeParcelable(lastMsgEntity, flags);
        dest.writeString(msgType);
        dest.writeInt(msgStatus);
        dest.writeString(account);
        dest.writeInt(msgDirect);
        dest.writeString(showTip);
        dest.writeInt(isShowTip);
        dest.writeString(productId);
        dest.writeString(productStatus);
    }
}
