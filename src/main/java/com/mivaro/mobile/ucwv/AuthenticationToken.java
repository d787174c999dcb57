package com.mivaro.mobile.ucwv;

/**
 * User name and password answered to an http authentication request.
 */
public class AuthenticationToken {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
