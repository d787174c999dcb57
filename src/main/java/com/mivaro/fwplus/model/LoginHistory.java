/*
 * Plain entity for one saved sign-in: a key, the account and a login time. The DAO reads and
 * writes it through its full constructor and setters.
 */
package com.mivaro.fwplus.model;


/**
 * An account that signed in on this device, with the time of its last sign-in.
 */
public class LoginHistory {

    private Long id;
    /**
     * Unique across rows through an index on the table, so each non-null account has at most one
     * entry.
     */
    private String account;
    private long loginTime;

    public LoginHistory(Long id, String account, long loginTime) {
        this.id = id;
        this.account = account;
        this.loginTime = loginTime;
    }

    public LoginHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
