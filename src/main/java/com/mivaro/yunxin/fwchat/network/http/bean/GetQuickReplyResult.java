/*
 * Serializable holder for one GetQuickReplyJson; a non-null result is serialized with it and must
 * be serializable itself.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import java.io.Serializable;

public class GetQuickReplyResult implements Serializable {

    private GetQuickReplyJson result;

    public GetQuickReplyJson getResult() {
        return result;
    }

    public void setResult(GetQuickReplyJson result) {
        this.result = result;
    }
}
