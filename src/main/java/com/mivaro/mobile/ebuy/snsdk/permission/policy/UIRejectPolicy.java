package com.mivaro.mobile.ebuy.snsdk.permission.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mivaro.mobile.ebuy.snsdk.permission.PermissionRequest;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionResult;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionService;
import com.mivaro.mobile.ebuy.snsdk.permission.ui.UIConfig;

/**
 * Explains a refusal in a dialog: after a plain refusal "OK" asks again; after a final refusal "OK" opens the
 * app's settings. Either way the callback hears the refusal when the dialog closes without a new grant.
 */
public class UIRejectPolicy implements RejectPolicy {

    @Override
    public boolean onReject(final PermissionService service, final PermissionRequest request,
                            final PermissionResult result) {
        final Activity activity = request.getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        UIConfig ui = request.getUIConfig();
        final boolean forever = result.resultCode == PermissionResult.RESULT_DENIED_FOREVER;
        int messageRes = forever ? ui.getRejectExplainCompletely() : ui.getRejectExplain();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(ui.isOutsideCancelable());
        if (ui.getRejectExplainTip() != 0) {
            builder.setTitle(ui.getRejectExplainTip());
        }
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (forever) {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                    if (request.getCallBack() != null) {
                        request.getCallBack().onPermissionResult(result);
                    }
                } else {
                    service.executePermissionRequest(request.withRejectPolicy(null));
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (request.getCallBack() != null) {
                    request.getCallBack().onPermissionResult(result);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request.getCallBack() != null) {
                    request.getCallBack().onPermissionResult(result);
                }
            }
        });
        builder.show();
        return true;
    }
}
