/*
 * Wraps a permission helper bound to one Activity and uses it to request either the voice-input
 * permissions or read access to contacts for smart address filling. Each request reports back only
 * through OnSuccessPermissionCallback.onGranted, which runs when every permission in the result is
 * granted. A denial, a null or empty result, or an exception while starting the check produces no
 * callback at all.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

import android.Manifest;
import android.app.Activity;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResultModel;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.SNPermissionHelper;

import java.util.List;

/**
 * 智能地址填写申请权限
 */

public class AddressPermissionManagerNew {
    private SNPermissionHelper mPermissionHelper;
    /**
     * Module code under which the audio and storage request is registered; the contact request
     * takes its module code from the caller instead.
     */
    private static final int CODE_VOICE_ADDRESS_INPUT = 24;

    public AddressPermissionManagerNew(Activity activity) {
        mPermissionHelper = new SNPermissionHelper(activity);
    }

    /**
     * 语音输入权限申请
     *
     * @param requestCode
     * @param permissionCallback
     */
    public void getAudioStoragePermission(final int requestCode, final OnSuccessPermissionCallback permissionCallback) {
        try {
            // Microphone and storage access are requested together, so onGranted fires only if the
            // user grants both.
            mPermissionHelper.startCheckPermission(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_VOICE_ADDRESS_INPUT, requestCode,
                    new SNPermissionCallBack() {
                        @Override
                        public void onPermissionResult(List<PermissionResultModel> result) {
                            performCallbackResult(result, permissionCallback);
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isAgree) {

                        }
                    });
        } catch (Exception e) {
            // A failure to start the check is only logged, and the caller's callback is not called
            // in that case.
            SuningLog.e(e.getMessage());
        }
    }

    /**
     * 智能地址填写申请联系人读取权限
     *
     * @param module   权限模块
     * @param code
     * @param callback
     */
    public void getContactPermission(final int module, final int code, final OnSuccessPermissionCallback callback) {
        try {
            mPermissionHelper.startCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, module, code,new SNPermissionCallBack() {
                @Override
                public void onPermissionResult(List<PermissionResultModel> list) {
                    performCallbackResult(list, callback);
                }

                @Override
                public void onDialogAgreeResult(boolean b) {

                }
            });
        } catch (Exception e) {
            SuningLog.e(e.getMessage());
        }
    }

    private void performCallbackResult(List<PermissionResultModel> permissions,
                                       final OnSuccessPermissionCallback callback) {
        // A null or empty result counts as not granted, not as granted because nothing was denied.
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        // Starts as true and turns false at the first denied entry, so a result of granted then
        // denied gives no callback.
        boolean granted = true;
        int size = permissions.size();
        for (int i = 0; i < size; i++) {
            PermissionResultModel permissionResultModel = permissions.get(i);
            if (!permissionResultModel.isGrant()) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onGranted();
        }
    }

   public interface OnSuccessPermissionCallback {
        /**
         * 权限通过
         */
        void onGranted();
    }
}
