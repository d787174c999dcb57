/*
 * Serializable holder for a token response, made of body, error-code and head sections. The
 * constructor fills all three with new empty objects, so each getter returns a non-null value
 * unless its setter was given null. toString joins the toString output of each section.
 */
package com.mivaro.service.msop.service.user.model.tgc;

import com.mivaro.service.msop.model.basecode.SnError;
import com.mivaro.service.msop.model.basecode.SnHead;

import java.io.Serializable;

public class TGCResponseContent implements Serializable {

    private TGCBody sn_body;

    private SnError error_code;

    private SnHead sn_head;

    public TGCResponseContent() {

        sn_body = new TGCBody();
        error_code = new SnError();
        sn_head = new SnHead();
    }

    public TGCBody getSn_body() {
        return sn_body;
    }

    public void setSn_body(TGCBody sn_body) {
        this.sn_body = sn_body;
    }

    public SnError getError_code() {
        return error_code;
    }

    public void setError_code(SnError error_code) {
        this.error_code = error_code;
    }

    public SnHead getSn_head() {
        return sn_head;
    }

    public void setSn_head(SnHead sn_head) {
        this.sn_head = sn_head;
    }

    @Override
    public String toString() {
        return "TGCResponseContent{" + "sn_body=" + sn_body + ", error_code=" + error_code + ", sn_head=" + sn_head
                + '}';
    }
}
