package com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssociatedAccountActivityTest {

    @Test
    public void showsALinkedQqAccountAndUnlinksIt() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        profile.bindings.put(MemberAccountRoutes.EXT_QQ, "qq-open-id-1");
        // the screen shows a third-party row only when that app is installed
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        AccountSettingActivity settings = MemberTests.open(1130, AccountSettingActivity.class);
        MemberTests.tap(settings, R.id.ll_link_auth);
        AssociatedAccountActivity activity = MemberTests.follow(settings, AssociatedAccountActivity.class);
        TextView qqState = activity.findViewById(R.id.myebuy_ass_acc_qq).findViewById(R.id.common_menu_option_right);
        String linked = activity.getString(R.string.myebuy_ass_acc_ass);
        String unlinked = activity.getString(R.string.myebuy_ass_acc_not_ass);
        MemberTests.waitFor("linked QQ", () -> linked.contentEquals(qqState.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myebuy_ass_acc_qq).getVisibility());

        MemberTests.tap(activity, R.id.myebuy_ass_acc_qq);
        MemberTests.waitFor("unlink question", () -> MemberTests.dialogShows(R.id.btn_cdialog_right));
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        MemberTests.waitFor("unlinked", () -> profile.bindings.isEmpty());
        MemberTests.waitFor("success note", () -> MemberTests.dialogShows(R.id.btn_cdialog_left));
        MemberTests.tapInDialog(R.id.btn_cdialog_left);
        MemberTests.waitFor("QQ shown unlinked", () -> unlinked.contentEquals(qqState.getText()));
    }
}
