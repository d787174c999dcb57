/*
 * Holds two flags: isNewPerson starts true and isShowXz starts false until their setters are
 * called.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

public class InviteBean {

    /**
     * 是否为新人，true为新人，false为推广
     */
    private boolean isNewPerson = true;
    private boolean isShowXz;

    public boolean isNewPerson() {
        return isNewPerson;
    }

    public void setNewPerson(boolean newPerson) {
        isNewPerson = newPerson;
    }

    public boolean isShowXz() {
        return isShowXz;
    }

    public void setShowXz(boolean showXz) {
        isShowXz = showXz;
    }
}
