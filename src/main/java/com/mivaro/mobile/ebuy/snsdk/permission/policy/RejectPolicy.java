package com.mivaro.mobile.ebuy.snsdk.permission.policy;

import com.mivaro.mobile.ebuy.snsdk.permission.PermissionRequest;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionResult;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionService;

/**
 * What to do when the user refuses a permission. Return true when the policy delivers the result itself.
 */
public interface RejectPolicy {

    boolean onReject(PermissionService service, PermissionRequest request, PermissionResult result);
}
