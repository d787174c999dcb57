/*
 * Top-level response of the grouped quick-reply request, wrapping a status code, an error message
 * and the list of groups. It is Serializable together with the nested groups and phrases.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷回复分组接口结果：code 为 success 时 resdata 为分组列表
 */
public class GetQuickReplyJson implements Serializable {
    /**
     * Status as text; the class comment says that only success comes with a filled resdata.
     */
    private String code;
    private String errormsg;
    /**
     * Read this after checking code; treat null as an empty list, since Gson leaves it null when
     * the key is absent.
     */
    private List<GetQuickReplyGroup> resdata;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public List<GetQuickReplyGroup> getResdata() {
        return resdata;
    }

    public void setResdata(List<GetQuickReplyGroup> resdata) {
        this.resdata = resdata;
    }

    @Override
    public String toString() {
        return "GetQuickReplyJson{" +
                "code='" + code + '\'' +
                ", errormsg='" + errormsg + '\'' +
                ", resdata=" + resdata +
                '}';
    }
}
