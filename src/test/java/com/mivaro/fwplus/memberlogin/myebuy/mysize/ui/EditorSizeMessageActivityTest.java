/*
 * Covers the member's size records end to end against the stub server profile. The first test
 * opens the size editor from account settings, fills the text fields, picks sizes from wheel
 * dialogs, saves, checks the stored JSON fields, then deletes the record from the size list
 * through a confirm dialog. The second test puts a size straight into the profile, opens the list,
 * clears the profile behind it, and expects a pause and resume to show the empty state. The pick
 * helper does the same dialog steps for each wheel field.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.mobile.components.view.wheel.WheelView;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorSizeMessageActivityTest {

    @Test
    public void addsASizeThenDeletesIt() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        AccountSettingActivity settings = MemberTests.open(1130, AccountSettingActivity.class);
        MemberTests.tapShown(settings, R.id.add_size_layout);
        EditorSizeMessageActivity editor = MemberTests.follow(settings, EditorSizeMessageActivity.class);
        TextView sizeRow = editor.findViewById(R.id.tv_size);
        assertEquals("尺码：", TrainingMyTests.caption(sizeRow));
        assertEquals("鞋码：", TrainingMyTests.caption(editor.findViewById(R.id.tv_shoe_size)));
        ((EditText) editor.findViewById(R.id.editor_babymessage_babyname)).setText("小宝");
        ((EditText) editor.findViewById(R.id.editor_babymessage_high)).setText("170");
        ((EditText) editor.findViewById(R.id.editor_babymessage_wight)).setText("60");
        // The men's choice made here is thrown away by the gender switch below; only the later
        // picks reach the saved record.
        pick(editor, R.id.tv_size, 1);
        // 女 takes the women's table and clears the men's size picked before it
        MemberTests.tapShown(editor, R.id.radio_button_two);
        // The cleared field shows its prompt again, not the men's size picked before.
        assertEquals("请选择", sizeRow.getText().toString());
        pick(editor, R.id.tv_size, 2);
        pick(editor, R.id.tv_shoe_size, 6);
        editor.findViewById(R.id.editor_message_ok).performClick();
        // The editor finishes once the save has gone through, so finishing is the signal that the
        // profile can be read.
        MemberTests.waitFor("size saved", editor::isFinishing);
        // Exactly one record: editing never produced a second entry.
        assertEquals(1, profile.sizes.size());
        JsonObject size = profile.sizes.values().iterator().next();
        assertEquals("小宝", size.get("saleName").getAsString());
        assertEquals("M", size.get("clothesSize").getAsString());
        // The gender is stored as this code value, and the second test seeds the same value so
        // that its record matches a saved one.
        assertEquals("124000000020", size.get("gender").getAsString());
        assertEquals("40", size.get("shoeSize").getAsString());
        assertEquals("170", size.get("height").getAsString());

        SizeMessageActivity list = MemberTests.follow(editor, SizeMessageActivity.class);
        ListView listView = list.findViewById(R.id.size_message_listview);
        MemberTests.waitFor("size list", () -> listView.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row bound to item 0, and its delete
        // button is clicked without the row being part of the ListView.
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.person_size_delete).performClick();
        // The right-hand button of the confirm dialog carries out the delete.
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        // The server record must go first; the empty view is then awaited separately, because the
        // list updates after the answer arrives.
        MemberTests.waitFor("size deleted", () -> profile.sizes.isEmpty());
        View empty = list.findViewById(R.id.add_tuijian_layout);
        MemberTests.waitFor("empty list", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSizeDeletedElsewhereLeavesTheListOnReturn() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        JsonObject size = new JsonObject();
        // The keys match what a save stores, and saleNum "1" is also the key the record is put
        // under in the profile map.
        for (String[] field : new String[][]{{"saleNum", "1"}, {"saleName", "小宝"}, {"gender", "124000000020"}, {"height", "170"},
                {"weight", "60"}, {"clothesSize", "M"}, {"shoeSize", "40"}, {"preferFlag", MemberAccountRoutes.PREFER_DEFAULT}}) {
            size.addProperty(field[0], field[1]);
        }
        profile.sizes.put("1", size);
        AccountSettingActivity settings = MemberTests.open(1130, AccountSettingActivity.class);
        TextView sizeInfo = settings.findViewById(R.id.ebuy_add_size_info);
        // The settings page has loaded its data only once the seeded name shows, so the size row
        // is not tapped before that.
        MemberTests.waitFor("size on settings", () -> "小宝".contentEquals(sizeInfo.getText()));
        MemberTests.tapShown(settings, R.id.add_size_layout);
        // The list is built by hand from the intent settings started, because a controller is
        // needed to pause and resume it later.
        ActivityController<SizeMessageActivity> list = Robolectric.buildActivity(SizeMessageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ListView listView = list.get().findViewById(R.id.size_message_listview);
        MemberTests.waitFor("size list", () -> listView.getAdapter().getCount() == 1);

        profile.sizes.clear();   // deleted on another device while the list is in the background
        // Pausing and resuming is the only event the list gets after the profile is cleared, so
        // the empty view can only come from the list reloading on return.
        list.pause().resume();
        View empty = list.get().findViewById(R.id.add_tuijian_layout);
        MemberTests.waitFor("empty list", () -> empty.getVisibility() == View.VISIBLE);
        // The hidden list and the zero adapter count together show that the stale row was dropped,
        // not just covered by the empty view.
        assertEquals(View.GONE, listView.getVisibility());
        assertEquals(0, listView.getAdapter().getCount());
    }

    /** Picks the wheel's row of the picker the field opens and confirms. */
    private static void pick(EditorSizeMessageActivity editor, int field, int row) {
        // Clicking the field opens its picker, and getLatestDialog takes the newest dialog, so
        // only one picker can be open at a time.
        editor.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.person_size);
        // Rows count from 0, so row 2 is the third entry in the wheel.
        wheel.setCurrentItem(row);
        // Tapping needs the dialog laid out, so the test waits until its decor view asks for no
        // more layout.
        MemberTests.waitFor("picker laid out", () -> !dialog.getWindow().getDecorView().isLayoutRequested());
        // the wheel's rows are drawn from the same layout, so the button is looked for beside the wheel
        ViewGroup root = (ViewGroup) wheel.getParent();
        // Only the direct children of the wheel's parent are searched. If none has the confirm id,
        // nothing is tapped and the field keeps its value; if several do, each one is tapped.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.baby_dialog_ok) {
                AppTests.tapShown(root.getChildAt(i));
            }
        }
    }
}
