/*
 * Reports a user-info query outcome: the user data, or an error code and message.
 */
package com.mivaro.fwplus.memberlogin.memberservice.callback;

import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

public interface QueryUserInfoCallback {
    void onQuerySuccess(UserInfo userInfo);
    void onQueryFail(int errorCode, String errorMsg);
}
