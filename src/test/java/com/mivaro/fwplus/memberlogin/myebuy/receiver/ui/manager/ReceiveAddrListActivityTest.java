/*
 * Runs the older address list with its switch turned off: from the empty state, an address is
 * added through the edit page, the permission note for picking a contact is checked, and the
 * address is deleted again with a long press. The list and the edit page are linked by hand, using
 * a start-for-result intent and a result passed back, and each step checks the stub server profile
 * before the screen.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAddrListActivityTest {

    /** With the new-address switch off, the address route opens the old list: add an address there, then delete it. */
    @Test
    public void theSwitchOpensTheOldListWhereAnAddressIsAddedAndDeleted() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        // The switch is set before the route is followed, so the route resolves to this older
        // list.
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putSwitchValue("dzglkg", "0");
        ReceiveAddrListActivity list = MemberTests.open(280006, ReceiveAddrListActivity.class);
        View empty = list.findViewById(R.id.layout_nodata_add);
        MemberTests.waitFor("empty list", () -> empty.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.btn_nodata_add).performClick();
        // The start request is kept because its intent is needed twice: to build the edit page,
        // and to hand that page's result back to the list.
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        ReceiveAddrEditActivity add = Robolectric.buildActivity(ReceiveAddrEditActivity.class, toAdd.intent).setup().get();
        MemberTests.tapShown(add, R.id.iv_userhead); // 从通讯录选: the permission note names the module
        MemberTests.waitFor("permission note", () -> MemberTests.dialogShows(R.id.tv_cdialog_content));
        assertEquals("为了正常使用通讯录功能，需要获取您的通讯录权限",
                ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.tv_cdialog_content).getText().toString());
        // The left button closes the permission note before the address form is filled in.
        MemberTests.tapInDialog(R.id.btn_cdialog_left);
        MemberTests.addAddress(add, "张三");
        assertEquals(1, profile.addresses.size());
        assertEquals("张三", profile.addresses.values().iterator().next().get("receiverName").getAsString());

        // The edit page's own result code and data are delivered as the list's activity result,
        // just as a real return would deliver them.
        shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView rows = list.findViewById(R.id.order_listview);
        MemberTests.waitFor("address listed", () -> rows.getAdapter().getCount() == 1);
        // A fresh row view is built for item 0 to read the name it shows.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_address_name)).getText().toString());

        // The long-click listener is called directly with position 0 and id 0; the positive button
        // of the dialog it opens confirms the delete.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server side is checked first, then the screen falls back to the empty view.
        MemberTests.waitFor("address deleted", () -> profile.addresses.isEmpty());
        MemberTests.waitFor("empty list again", () -> empty.getVisibility() == View.VISIBLE);
    }
}
