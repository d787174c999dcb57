/*
 * Callbacks through which the account-deletion flow reports back to the settings screen.
 */
package com.mivaro.fwplus.my.setttings;

public interface SettingsDelUserInfoView {
    void showToast(String message);

    void deleteSuccess(String message);

    void deleteFail(String message);
}
