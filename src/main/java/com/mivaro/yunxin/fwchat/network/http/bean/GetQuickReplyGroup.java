/*
 * One quick-reply group from the grouped result: its id, its name, a cuId value and the phrases it
 * contains. The class is Serializable so a group can be passed or stored whole. That only works
 * because the phrase element type, GetQuickReplyList, is Serializable as well.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷回复分组及其短语
 */
public class GetQuickReplyGroup implements Serializable {
    private String groupId;
    private String groupName;
    private String cuId;
    /**
     * The phrases in this group; each phrase repeats groupId and groupName, and nothing here
     * checks that they match this group.
     */
    private List<GetQuickReplyList> phraseList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCuId() {
        return cuId;
    }

    public void setCuId(String cuId) {
        this.cuId = cuId;
    }

    public List<GetQuickReplyList> getPhraseList() {
        return phraseList;
    }

    public void setPhraseList(List<GetQuickReplyList> phraseList) {
        this.phraseList = phraseList;
    }

    @Override
    public String toString() {
        return "GetQuickReplyGroup{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", cuId='" + cuId + '\'' +
                ", phraseList=" + phraseList +
                '}';
    }
}
