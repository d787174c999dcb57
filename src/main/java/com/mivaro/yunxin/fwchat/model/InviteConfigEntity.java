/*
 * Carries the settings for an invite popup; the constructor sets only isNeedInvite, so chatBout
 * and chatTime stay 0 and evaluateTip null until assigned.
 */
package com.mivaro.yunxin.fwchat.model;

public class InviteConfigEntity {
    public boolean isNeedInvite;//是否需要显示弹窗
    public int chatBout;//用于依据上屏的气泡数来确定显示弹窗的时机
    public int chatTime;//用于依据上屏的时间来确定显示弹窗的时机
    public String evaluateTip;//评价提示语

    public InviteConfigEntity(boolean isNeedInvite) {
        this.isNeedInvite = isNeedInvite;
    }

    @Override
    public String toString() {
        return "InviteConfigEntity{" +
                "isNeedInvite=" + isNeedInvite +
                ", chatBout=" + chatBout +
                ", chatTime=" + chatTime +
                ", evaluateTip='" + evaluateTip + '\'' +
                '}';
    }
}
