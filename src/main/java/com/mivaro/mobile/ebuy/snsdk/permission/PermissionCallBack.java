/*
 * Receives how a permission request ended, once it is decided.
 */
package com.mivaro.mobile.ebuy.snsdk.permission;

public interface PermissionCallBack {

    void onPermissionResult(PermissionResult result);
}
