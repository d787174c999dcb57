/*
 * Checks the linked-accounts page, opened from account settings, against the signed-in member's
 * bindings on the server. One test starts with QQ linked, checks each row's label, and unlinks QQ
 * through the confirm and success dialogs. The other test links Alipay through two confirmations.
 * Both tests change or read profile.bindings, and they wait for the row's state text to follow.
 */
package com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui;

import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssociatedAccountActivityTest {

    /** The linked accounts page, opened from the account settings with the given app installed. */
    private static AssociatedAccountActivity linkedAccountsWith(String app) {
        // the screen shows a third-party row only when that app is installed
        AppTests.install(app);
        // fromSettings opens the settings by route 1130, taps this row after the tap guard and
        // builds the screen the row started.
        return MemberTests.fromSettings(R.id.ll_link_auth, AssociatedAccountActivity.class);
    }

    @Test
    public void showsALinkedQqAccountAndUnlinksIt() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        // The binding is added before the page opens, so the page's first load shows QQ linked.
        profile.bindings.put(MemberAccountRoutes.EXT_QQ, "qq-open-id-1");
        AssociatedAccountActivity activity = linkedAccountsWith("com.tencent.mobileqq");
        TextView qqState = activity.findViewById(R.id.myebuy_ass_acc_qq).findViewById(R.id.common_menu_option_right);
        String linked = activity.getString(R.string.myebuy_ass_acc_ass);
        String unlinked = activity.getString(R.string.myebuy_ass_acc_not_ass);
        // The state arrives from the server after setup, so the test waits for it; contentEquals
        // compares the CharSequence the TextView holds.
        MemberTests.waitFor("linked QQ", () -> linked.contentEquals(qqState.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myebuy_ass_acc_qq).getVisibility());
        // each row names its account before its state
        int[][] rows = {{R.id.myebuy_ass_acc_qq, R.string.myebuy_ass_acc_qq}, {R.id.myebuy_ass_acc_weixin, R.string.myebuy_ass_acc_weixin},
                {R.id.myebuy_ass_acc_alipay, R.string.myebuy_ass_acc_alipay}, {R.id.myebuy_ass_acc_epa, R.string.myebuy_ass_acc_epa}};
        // Each pair holds a row id and the label string that the row's left text must show.
        for (int[] row : rows) {
            TextView name = activity.findViewById(row[0]).findViewById(R.id.common_menu_option_left);
            assertEquals(activity.getString(row[1]), name.getText().toString());
        }
        assertTrue(activity.findViewById(R.id.myebuy_ass_acc_qq).findViewById(R.id.common_menu_option_left).isShown());

        MemberTests.tap(activity, R.id.myebuy_ass_acc_qq);
        // The first dialog asks before unlinking, and its right button confirms.
        MemberTests.waitFor("unlink question", () -> MemberTests.dialogShows(R.id.btn_cdialog_right));
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        // QQ was the only binding put in, so the map empties once the unlink request is handled.
        MemberTests.waitFor("unlinked", () -> profile.bindings.isEmpty());
        MemberTests.waitFor("success note", () -> MemberTests.dialogShows(R.id.btn_cdialog_left));
        // The left button closes the success note, after which the row's text turns to unlinked.
        MemberTests.tapInDialog(R.id.btn_cdialog_left);
        MemberTests.waitFor("QQ shown unlinked", () -> unlinked.contentEquals(qqState.getText()));
    }

    @Test
    public void linksAnAlipayAccountThroughTheAlipayApp() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        AssociatedAccountActivity activity = linkedAccountsWith("com.eg.android.AlipayGphone");
        TextView alipayState = activity.findViewById(R.id.myebuy_ass_acc_alipay).findViewById(R.id.common_menu_option_right);
        String linked = activity.getString(R.string.myebuy_ass_acc_ass);
        String unlinked = activity.getString(R.string.myebuy_ass_acc_not_ass);
        // Starting from the unlinked state makes the later linked state a change made by this
        // test.
        MemberTests.waitFor("Alipay shown unlinked", () -> unlinked.contentEquals(alipayState.getText()));

        MemberTests.tap(activity, R.id.myebuy_ass_acc_alipay);
        // outside prd the screen shows the sign answer, then Alipay's auth code, each for confirmation
        MemberTests.waitFor("sign confirmation", () -> MemberTests.dialogShows(R.id.btn_cdialog_right));
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        MemberTests.waitFor("auth code confirmation", () -> MemberTests.dialogShows(R.id.btn_cdialog_right));
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        // The server keeps the Alipay id under EXT_ALIPAY once the second confirmation is handled.
        MemberTests.waitFor("bound", () -> profile.bindings.containsKey(MemberAccountRoutes.EXT_ALIPAY));
        assertEquals("alipay-2088000000000001", profile.bindings.get(MemberAccountRoutes.EXT_ALIPAY));
        MemberTests.waitFor("success note", () -> MemberTests.dialogShows(R.id.btn_cdialog_left));
        MemberTests.tapInDialog(R.id.btn_cdialog_left);
        MemberTests.waitFor("Alipay shown linked", () -> linked.contentEquals(alipayState.getText()));
    }
}
