/*
 * Walks SNPermissionHelper through a first camera request: a tip dialog, the user agreeing, the
 * system request passing through SNPermissionActivity, and a granted result. A second request,
 * made once the permission is held, must report a grant at once with no dialog and no new
 * SNPermissionActivity. One shared callback collects both the dialog answers and the permission
 * results.
 */
package com.mivaro.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivaro.fwplus.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SNPermissionHelperTest {
    /**
     * Both lists grow across the whole test, so the counts are cumulative: one result after the
     * first request and two after the second.
     */
    private final List<PermissionResultModel> mResults = new ArrayList<>();
    private final List<Boolean> mAgreed = new ArrayList<>();

    private final SNPermissionCallBack mCallBack = new SNPermissionCallBack() {
        @Override
        public void onPermissionResult(List<PermissionResultModel> resultModels) {
            mResults.addAll(resultModels);
        }

        @Override
        public void onDialogAgreeResult(boolean isAgree) {
            mAgreed.add(isAgree);
        }
    };

    @Test
    public void tipThenSystemRequestThenGrantedWithoutAskingAgain() throws Exception {
        AppTests.server();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        new SNPermissionHelper(screen).startCheckPermission(camera, 5, mCallBack);
        AppTests.waitFor("tip", () -> ShadowDialog.getLatestDialog() != null);
        // The dialog's right button is the agree button, and it is reported as true through
        // onDialogAgreeResult.
        ShadowDialog.getLatestDialog().findViewById(com.mivaro.mobile.components.R.id.btn_cdialog_right).performClick();
        assertEquals(1, mAgreed.size());
        assertTrue(mAgreed.get(0));

        // the system asks; the user allows
        Intent request = shadowOf(screen).getNextStartedActivity();
        SNPermissionActivity bridge = Robolectric.buildActivity(SNPermissionActivity.class, request).setup().get();
        // The permission is granted before the result is delivered, so the shadow's permission
        // state and the grant array agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.onRequestPermissionsResult(0x5e, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, mResults.size());
        assertEquals(Manifest.permission.CAMERA, mResults.get(0).getPermissionName());
        assertTrue(mResults.get(0).isGrant());

        // the module was agreed to and the permission is held: granted at once, no tip, no request
        ShadowDialog.reset();
        new SNPermissionHelper(screen).startCheckPermission(camera, 5, mCallBack);
        assertEquals(2, mResults.size());
        assertTrue(mResults.get(1).isGrant());
        assertNull(ShadowDialog.getLatestDialog());
        // Every remaining started intent is drained; an intent without a component maps to an
        // empty name, so it can be compared without a null dereference.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(SNPermissionActivity.class.getName(), started.getComponent() == null ? "" : started.getComponent().getClassName());
        }
    }
}
