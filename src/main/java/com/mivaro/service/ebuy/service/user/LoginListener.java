package com.mivaro.service.ebuy.service.user;

/**
 * Hears how a login that a page asked for ended: {@link #RESULT_SUCCESS} or {@link #RESULT_CANCEL}.
 */
public interface LoginListener {

    int RESULT_CANCEL = 0;

    int RESULT_SUCCESS = 1;

    void onLoginResult(int resultCode);
}
