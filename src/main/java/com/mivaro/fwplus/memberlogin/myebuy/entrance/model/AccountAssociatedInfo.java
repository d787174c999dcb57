/*
 * Holds four independent flags recording whether the account is linked to QQ, Weixin, Alipay and
 * Epp. Each flag is written only through its own setter and read through its own getter, with no
 * checks and no link between the flags.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

/**
 * Description  : 已绑定的第三方帐号信息
 */

public class AccountAssociatedInfo {
    /**
     * Every flag starts false, the Java default for boolean fields, so an account counts as
     * unlinked until the matching setter is called with true.
     */
    private boolean isQQAssociated;
    private boolean isWeixinAssociated;
    private boolean isAlipayAssociated;
    private boolean isEppAssociated;

    public boolean isQQAssociated() {
        return isQQAssociated;
    }

    public void setQQAssociated(boolean QQAssociated) {
        isQQAssociated = QQAssociated;
    }

    public boolean isWeixinAssociated() {
        return isWeixinAssociated;
    }

    public void setWeixinAssociated(boolean weixinAssociated) {
        isWeixinAssociated = weixinAssociated;
    }

    public boolean isAlipayAssociated() {
        return isAlipayAssociated;
    }

    public void setAlipayAssociated(boolean alipayAssociated) {
        isAlipayAssociated = alipayAssociated;
    }

    public boolean isEppAssociated() {
        return isEppAssociated;
    }

    public void setEppAssociated(boolean eppAssociated) {
        isEppAssociated = eppAssociated;
    }
}
