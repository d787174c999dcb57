/*
 * Serializable holder for one permission's outcome, its name and whether it is granted;
 * SNPermissionHelper builds one per permission and passes lists of them to its callback.
 */
package com.mivaro.mobile.permission;

import java.io.Serializable;

public class PermissionResultModel implements Serializable {

    private boolean isGrant;

    private String permissionName;


    public boolean isGrant() {
        return isGrant;
    }

    public void setGrant(boolean grant) {
        isGrant = grant;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
