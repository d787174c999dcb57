package com.mivaro.mobile.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Invisible screen that asks the system for permissions on behalf of SNPermission and hands
 * the answer back; it closes as soon as the answer is in.
 */
public class SNPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    interface ResultListener {
        void onResult(List<String> granted, List<String> denied);
    }

    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_REQUEST_ID = "request_id";
    private static final int REQUEST_CODE = 0x5e;

    private static final AtomicInteger sIds = new AtomicInteger();
    private static final Map<Integer, ResultListener> sListeners = new HashMap<Integer, ResultListener>();
    private static final Set<String> sRequested = Collections.synchronizedSet(new HashSet<String>());

    private int mRequestId;

    static void request(Context context, String[] permissions, ResultListener listener) {
        int id = sIds.incrementAndGet();
        synchronized (sListeners) {
            sListeners.put(id, listener);
        }
        Intent intent = new Intent(context, SNPermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_REQUEST_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the permission was asked for in this run of the app. */
    static boolean wasRequested(String permission) {
        return sRequested.contains(permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        mRequestId = getIntent().getIntExtra(KEY_REQUEST_ID, 0);
        if (permissions == null || permissions.length == 0) {
            deliver(new String[0], new int[0]);
            return;
        }
        if (savedInstanceState == null) {
            Collections.addAll(sRequested, permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == REQUEST_CODE) {
            // An interrupted request comes back with empty arrays: every permission asked for is refused.
            deliver(permissions.length == 0 ? getIntent().getStringArrayExtra(KEY_PERMISSIONS) : permissions, grantResults);
        }
    }

    private void deliver(String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        ResultListener listener;
        synchronized (sListeners) {
            listener = sListeners.remove(mRequestId);
        }
        finish();
        if (listener != null) {
            listener.onResult(granted, denied);
        }
    }
}
