/*
 * Holds what one runtime permission request needs: the asking activity, the permissions, a request
 * code, an optional reject policy, the dialog settings and the callback. Setters return the same
 * object so calls chain, and the permission service reads it back through the getters.
 */
package com.mivaro.mobile.ebuy.snsdk.permission;

import android.app.Activity;

import com.mivaro.mobile.ebuy.snsdk.permission.policy.RejectPolicy;
import com.mivaro.mobile.ebuy.snsdk.permission.ui.UIConfig;

/**
 * A request for runtime permissions made by an activity.
 */
public class PermissionRequest {

    private final Activity mActivity;
    /**
     * Never null: it starts empty, and a null argument to permission() leaves it empty.
     */
    private String[] mPermissions = new String[0];
    private int mRequestCode;
    private RejectPolicy mRejectPolicy;
    private UIConfig mUIConfig = new UIConfig();
    private PermissionCallBack mCallBack;

    public PermissionRequest(Activity activity) {
        mActivity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /**
     * The service keeps a pending request under this code, so a second pending request with the
     * same code replaces the first there.
     */
    public PermissionRequest requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionRequest withRejectPolicy(RejectPolicy policy) {
        mRejectPolicy = policy;
        return this;
    }

    public PermissionRequest withUIConfig(UIConfig config) {
        // A null config keeps the default UIConfig.
        if (config != null) {
            mUIConfig = config;
        }
        return this;
    }

    public PermissionRequest callBack(PermissionCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public RejectPolicy getRejectPolicy() {
        return mRejectPolicy;
    }

    public UIConfig getUIConfig() {
        return mUIConfig;
    }

    public PermissionCallBack getCallBack() {
        return mCallBack;
    }
}
