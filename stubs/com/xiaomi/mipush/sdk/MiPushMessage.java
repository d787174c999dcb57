// Stand-in for Xiaomi MiPush 3.x MiPushMessage (not available): the message bean.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String messageId;
    private int messageType;
    private String content;
    private String alias;
    private String topic;
    private String userAccount;
    private int passThrough;
    private int notifyType;
    private int notifyId;
    private boolean notified;
    private String description;
    private String title;
    private String category;
    private HashMap<String, String> extra = new HashMap<>();

    public String getMessageId() { return messageId; }
    public void setMessageId(String v) { messageId = v; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int v) { messageType = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public String getAlias() { return alias; }
    public void setAlias(String v) { alias = v; }
    public String getTopic() { return topic; }
    public void setTopic(String v) { topic = v; }
    public String getUserAccount() { return userAccount; }
    public void setUserAccount(String v) { userAccount = v; }
    public int getPassThrough() { return passThrough; }
    public void setPassThrough(int v) { passThrough = v; }
    public int getNotifyType() { return notifyType; }
    public void setNotifyType(int v) { notifyType = v; }
    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int v) { notifyId = v; }
    public boolean isNotified() { return notified; }
    public void setNotified(boolean v) { notified = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getCategory() { return category; }
    public void setCategory(String v) { category = v; }
    public Map<String, String> getExtra() { return extra; }
    public void setExtra(Map<String, String> v) { extra = v == null ? new HashMap<String, String>() : new HashMap<>(v); }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", description=" + description + ", extra=" + extra + "}";
    }
}
