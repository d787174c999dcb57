/*
 * Asks the system only for the permissions a request still lacks and reports the outcome to its
 * callback; when nothing is missing it answers RESULT_GRANTED at once. The request waits in a map
 * keyed by its code until the activity passes on the system's answer. That answer is graded as
 * denied or denied for good, and a reject policy may take over before the callback hears it.
 */
package com.mivaro.mobile.ebuy.snsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the permissions, asks the system for the missing ones and reports the outcome; a refusal goes
 * through the request's reject policy (which may explain and ask again) before the callback hears it.
 */
public class SunnyPermissionImpl implements PermissionService {

    /**
     * Requests waiting for the system's answer, keyed by request code; a later request with the
     * same code replaces the earlier one.
     */
    private final Map<Integer, PermissionRequest> mPending = new HashMap<Integer, PermissionRequest>();

    @Override
    public void executePermissionRequest(PermissionRequest request) {
        Activity activity = request.getActivity();
        List<String> missing = new ArrayList<String>();
        for (String p : request.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            deliver(request, PermissionResult.RESULT_GRANTED, null);
            return;
        }
        mPending.put(request.getRequestCode(), request);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), request.getRequestCode());
    }

    @Override
    public void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults) {
        // Taken out first, so each answer is used once; unknown codes are ignored.
        PermissionRequest request = mPending.remove(requestCode);
        if (request == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        boolean forever = false;
        // An empty answer (the system gives one when the dialog was interrupted) counts every
        // asked permission as denied, with forever left false.
        if (permissions.length == 0) {
            for (String p : request.getPermissions()) {
                denied.add(p);
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            // Missing grant entries count as refused; a refusal whose rationale can no longer be
            // shown marks the whole result RESULT_DENIED_FOREVER.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    forever = true;
                }
            }
        }
        if (denied.isEmpty()) {
            deliver(request, PermissionResult.RESULT_GRANTED, null);
            return;
        }
        int code = forever ? PermissionResult.RESULT_DENIED_FOREVER : PermissionResult.RESULT_DENIED;
        PermissionResult result = new PermissionResult(requestCode, code, denied.toArray(new String[0]));
        // A policy returning true has handled the refusal itself, and the callback is skipped.
        if (request.getRejectPolicy() != null && request.getRejectPolicy().onReject(this, request, result)) {
            return;
        }
        if (request.getCallBack() != null) {
            request.getCallBack().onPermissionResult(result);
        }
    }

    private static void deliver(PermissionRequest request, int resultCode, String[] denied) {
        if (request.getCallBack() != null) {
            request.getCallBack().onPermissionResult(new PermissionResult(request.getRequestCode(), resultCode, denied));
        }
    }
}
