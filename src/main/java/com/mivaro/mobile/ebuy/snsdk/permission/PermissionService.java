package com.mivaro.mobile.ebuy.snsdk.permission;

import android.app.Activity;

/**
 * Asks for runtime permissions; the activity hands on its onRequestPermissionsResult.
 */
public interface PermissionService {

    void executePermissionRequest(PermissionRequest request);

    void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
