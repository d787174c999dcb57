/*
 * Models the TGC answer as a nested sn_responseContent that holds an sn_body, and reads the ticket
 * value out of that nesting.
 */
package com.mivaro.service.msop.service.user.model.tgc;

import java.io.Serializable;

/**
 * The answer of router/suning.custom.sopTGC.get: {"sn_responseContent":{"sn_body":{"tgc":...},...}}.
 */
public class TGCModel implements Serializable {

    private TGCResponseContent sn_responseContent = new TGCResponseContent();

    public TGCResponseContent getSn_responseContent() {
        return sn_responseContent;
    }

    public void setSn_responseContent(TGCResponseContent sn_responseContent) {
        this.sn_responseContent = sn_responseContent;
    }

    /** The TGC value, or "" when the answer had none. */
    public String getTgc() {
        // Either level can be null after parsing or after a null setter call, so each is checked
        // before the body is read.
        if (sn_responseContent == null || sn_responseContent.getSn_body() == null) {
            return "";
        }
        String tgc = sn_responseContent.getSn_body().getTgc();
        // A null tgc inside the body also maps to "", so callers only have to test for empty.
        return tgc == null ? "" : tgc;
    }
}
