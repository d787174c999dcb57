package com.mivaro.service.msop.service.user;

import android.content.Context;

import com.mivaro.service.msop.utils.LoginUtils;

/**
 * The open-platform user: the login name kept by the open-platform login.
 */
public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserName(Context context) {
        return LoginUtils.getLoginID(context);
    }
}
