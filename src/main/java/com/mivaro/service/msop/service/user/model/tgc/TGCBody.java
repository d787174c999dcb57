package com.mivaro.service.msop.service.user.model.tgc;

import java.io.Serializable;

/**
 * The body of the TGC answer: the ticket-granting cookie value.
 */
public class TGCBody implements Serializable {

    private String tgc = "";

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
