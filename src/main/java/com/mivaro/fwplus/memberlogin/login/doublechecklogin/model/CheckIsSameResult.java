/*
 * Holds the outcome of the account check built by CheckAcountTask: whether the same account was
 * found, the ticket to continue with, and whether binding is needed. DoubleCheckActivity checks
 * the binding flag first.
 */
package com.mivaro.fwplus.memberlogin.login.doublechecklogin.model;

public class CheckIsSameResult {
    private boolean isSame;
    private String ticket;
    private boolean needBind;


    public CheckIsSameResult(boolean isSame, String ticket, boolean needBind) {
        this.isSame = isSame;
        this.ticket = ticket;
        this.needBind = needBind;
    }

    public boolean isSame() {
        return isSame;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isNeedBind() {
        return needBind;
    }
}
