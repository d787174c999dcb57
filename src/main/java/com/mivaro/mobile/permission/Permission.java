package com.mivaro.mobile.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Permission names as the user reads them.
 */
public class Permission {

    private static final String SEPARATOR = "\u3001";

    public static String transformDialogTip(Context context, String[] permissions) {
        return transformDialogTip(context, permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
    }

    /**
     * The groups of the permissions, each named once, joined with "、": camera and both storage
     * permissions give "相机、存储" (in the app's words).
     */
    public static String transformDialogTip(Context context, List<String> permissions) {
        Set<String> names = new LinkedHashSet<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                int resId = groupName(permission);
                if (resId != 0) {
                    names.add(context.getString(resId));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private static int groupName(String permission) {
        if (permission == null) {
            return 0;
        }
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return R.string.permission_name_calendar;
            case Manifest.permission.CAMERA:
                return R.string.permission_name_camera;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return R.string.permission_name_contacts;
            case Manifest.permission.GET_ACCOUNTS:
                return R.string.permission_name_accounts;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return R.string.permission_name_location;
            case Manifest.permission.RECORD_AUDIO:
                return R.string.permission_name_microphone;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return R.string.permission_name_phone;
            case Manifest.permission.BODY_SENSORS:
                return R.string.permission_name_sensors;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                return R.string.permission_name_sms;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return R.string.permission_name_storage;
            default:
                return 0;
        }
    }
}
