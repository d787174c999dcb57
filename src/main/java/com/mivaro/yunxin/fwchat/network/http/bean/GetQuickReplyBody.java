/*
 * Serializable result of the older quick-reply list request, holding a return flag, an error
 * message and a list of reply items. The items are GetQuickReplyListData, not the
 * GetQuickReplyList type used inside the grouped result.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 旧快捷回复列表接口结果
 */
public class GetQuickReplyBody implements Serializable {
    /**
     * Kept as a raw String; this class does not define which values mean success.
     */
    private String returnFlag;
    private String errorMessage;
    /**
     * Null when the response has no list, so callers check before they iterate.
     */
    private List<GetQuickReplyListData> personEntityList;

    public String getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<GetQuickReplyListData> getPersonEntityList() {
        return personEntityList;
    }

    public void setPersonEntityList(List<GetQuickReplyListData> personEntityList) {
        this.personEntityList = personEntityList;
    }

    @Override
    public String toString() {
        return "GetQuickReplyBody{" +
                "returnFlag='" + returnFlag + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", personEntityList=" + personEntityList +
                '}';
    }
}
