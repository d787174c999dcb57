/*
 * Serializable wrapper for one GetQuickReplyBody; serializing a non-null body requires that type
 * to be serializable too.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import java.io.Serializable;

public class GetQuickReplyResp implements Serializable {

    private GetQuickReplyBody body;

    public GetQuickReplyBody getBody() {
        return body;
    }

    public void setBody(GetQuickReplyBody body) {
        this.body = body;
    }
}
