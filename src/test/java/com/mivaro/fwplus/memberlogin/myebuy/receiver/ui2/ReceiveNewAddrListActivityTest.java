/*
 * Drives the newer address list through its whole cycle against the stub server profile: add from
 * the empty state, edit from a row's edit icon with a keyword tip filling the street field, then
 * use the long-press menu to toggle the default mark and finally delete. The list's controller is
 * kept so that a pause and resume can be run each time an edit page returns, and every step is
 * checked in the profile before the screen. The row helper builds a freshly bound row whenever one
 * is needed, and the flag helper reads the single stored address.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.base.recycler.VH;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit.AddressAddrEditActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReceiveNewAddrListActivityTest {

    @Test
    public void addsEditsAndDeletesAnAddress() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        // Only the resolved intent is taken here, without starting it, so the target class can be
        // asserted before the activity is built.
        Intent open = MemberTests.route(280006);
        assertEquals(ReceiveNewAddrListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ReceiveNewAddrListActivity> controller = Robolectric.buildActivity(ReceiveNewAddrListActivity.class, open).setup();
        ReceiveNewAddrListActivity list = controller.get();
        View empty = list.findViewById(R.id.ll_empty);
        MemberTests.waitFor("empty list", () -> empty.getVisibility() == View.VISIBLE);

        // add: area picked in the area dialog, then name, phone and street
        list.findViewById(R.id.btn_add).performClick();
        AddressAddrEditActivity add = MemberTests.follow(list, AddressAddrEditActivity.class);
        MemberTests.addAddress(add, "张三");
        assertEquals(1, profile.addresses.size());
        JsonObject saved = profile.addresses.values().iterator().next();
        assertEquals("张三", saved.get("receiverName").getAsString());
        // The first address saved is stored with the default mark.
        assertEquals(MemberAccountRoutes.PREFER_DEFAULT, saved.get("preferFlag").getAsString());

        // back on the list: the address shows; edit it from its row
        controller.pause().resume();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        MemberTests.waitFor("address listed", () -> recycler.getAdapter().getItemCount() == 1);
        MemberTests.waitFor("list shown", () -> !list.findViewById(R.id.include_error).isShown()); // no 暂无收货地址 beside it
        View row = TrainingMyTests.shownRow(recycler, 0);
        assertTrue(row.getHeight() < recycler.getHeight()); // a row as tall as what it holds
        AppTests.tapShown(row.findViewById(R.id.iv_edit));
        AddressAddrEditActivity edit = MemberTests.follow(list, AddressAddrEditActivity.class);
        EditText name = edit.findViewById(R.id.receiver_name);
        assertEquals("张三", name.getText().toString());
        name.setText("李四");
        // the detailed address: a keyword lists the city's places holding it (not the other cities' 中山公园); a pick fills the field
        EditText street = edit.findViewById(R.id.address_edittext_id);
        street.setText("中山");
        // The tips appear in a popup, not in the activity's own views, so they are looked up
        // there; the keyword gives two matches.
        ListView tips = AppTests.inPopup(R.id.lv_cart2_invoice);
        assertEquals(2, tips.getChildCount());
        AppTests.tapShown(tips.getChildAt(0));
        assertEquals("中山陵石象路7号", street.getText().toString());
        edit.findViewById(R.id.address_manager_save).performClick();
        // With a single stored address, the map's first value is that address.
        MemberTests.waitFor("address changed", () -> "李四".equals(
                profile.addresses.values().iterator().next().get("receiverName").getAsString()));

        // the row's long-press menu: drop the default mark, set it again, then delete
        controller.pause().resume();
        MemberTests.waitFor("changed address listed", () -> recycler.getAdapter().getItemCount() == 1);
        // The row helper builds a newly bound row each time, so each long press acts on the
        // current data.
        row(recycler).performLongClick();
        // The button is fetched before the tap so that its height can still be checked after the
        // menu has acted.
        View left = ShadowDialog.getLatestDialog().findViewById(R.id.btn_left);
        MemberTests.tapInDialog(R.id.btn_left);
        // 48 dp converted to pixels by the screen density; at a density of 3.0 that is 144 px.
        assertTrue(left.getHeight() >= 48 * left.getResources().getDisplayMetrics().density); // a finger's row
        // The same left button clears the mark on this press and sets it again on the next one.
        MemberTests.waitFor("default dropped", () -> MemberAccountRoutes.PREFER_NORMAL.equals(flag(profile)));
        MemberTests.waitFor("list without default", () -> row(recycler).findViewById(R.id.tv_default).getVisibility() == View.GONE);
        row(recycler).performLongClick();
        MemberTests.tapInDialog(R.id.btn_left);
        MemberTests.waitFor("default again", () -> MemberAccountRoutes.PREFER_DEFAULT.equals(flag(profile)));
        MemberTests.waitFor("list with default", () -> row(recycler).findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
        row(recycler).performLongClick();
        // The right-hand menu button deletes the address.
        MemberTests.tapInDialog(R.id.btn_right);
        MemberTests.waitFor("address deleted", () -> profile.addresses.isEmpty());
        MemberTests.waitFor("empty list again", () -> empty.getVisibility() == View.VISIBLE);
    }

    /**
     * Reads the preferFlag of the first address in the map. It throws when the map is empty, so it
     * is only called while one address exists.
     */
    private static String flag(MemberAccountRoutes.Profile profile) {
        return profile.addresses.values().iterator().next().get("preferFlag").getAsString();
    }

    /**
     * Creates a holder of view type 0 and binds position 0 outside the RecyclerView's own layout,
     * which gives a new row view showing the adapter's current item on every call.
     */
    private static View row(RecyclerView recycler) {
        // getAdapter returns a wildcard adapter type, so the cast to the VH-typed adapter is
        // unchecked.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<VH> adapter = (RecyclerView.Adapter<VH>) recycler.getAdapter();
        VH holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }
}
