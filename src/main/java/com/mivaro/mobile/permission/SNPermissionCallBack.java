package com.mivaro.mobile.permission;

import java.util.List;

/**
 * Answers of a permission check: the result per permission, and the user's choice in the tip
 * dialog shown before the request.
 */
public abstract class SNPermissionCallBack {

    public abstract void onPermissionResult(List<PermissionResultModel> resultModels);

    /**
     * @param isAgree true when the user agreed in the tip dialog (the request then follows)
     */
    public void onDialogAgreeResult(boolean isAgree) {
    }
}
