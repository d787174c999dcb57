/*
 * Carries two boolean flags, both false until set; each setter returns this, so calls chain as new
 * BeforeInfo().setOpen(true).setDeleteRolloutLdc(false).
 */
package com.mivaro.fwplus.memberlogin.memberservice.model;

public class BeforeInfo {
    private boolean isDeleteRolloutLdc;
    private boolean isOpen;


    public boolean isDeleteRolloutLdc() {
        return this.isDeleteRolloutLdc;
    }
    public BeforeInfo setDeleteRolloutLdc(boolean isDeleteRolloutLdc) {
        this.isDeleteRolloutLdc = isDeleteRolloutLdc;

        return this;
    }

    public BeforeInfo setOpen(boolean isOpen) {
        this.isOpen = isOpen;

        return this;
    }

    public boolean isOpen() {
        return this.isOpen;
    }
}
