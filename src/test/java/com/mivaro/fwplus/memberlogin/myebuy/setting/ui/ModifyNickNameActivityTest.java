/*
 * Drives the nickname edit screen for a signed-in member, who opens it with a current nickname
 * passed in the intent. Each save click is judged by the toast it leaves. Three inputs are
 * rejected on the device, each with its own validation message. A fourth input goes to the server,
 * whose refusal keeps the screen open and leaves the member's stored nickname unchanged.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ModifyNickNameActivityTest {

    @Test
    public void refusesBadAndTakenNicknames() {
        MemberTests.signIn();
        Intent intent = new Intent().putExtra("nickName", "小王师傅");
        ModifyNickNameActivity activity = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.edt_nickname);

        save(activity, edit, "12345678");
        assertEquals(activity.getString(R.string.myebuy_act_myebuy_nickname_vali_pure_number), ShadowToast.getTextOfLatestToast());
        save(activity, edit, "abc");
        assertEquals(activity.getString(R.string.myebuy_act_myebuy_nickname_vali_length), ShadowToast.getTextOfLatestToast());
        save(activity, edit, "ab cd");
        assertEquals(activity.getString(R.string.myebuy_act_myebuy_nickname_vali_format), ShadowToast.getTextOfLatestToast());

        // Clearing the toast record means the wait below can only succeed on the toast from the
        // server's answer, not on the earlier format message.
        ShadowToast.reset();
        save(activity, edit, "新来的");
        MemberTests.waitFor("server refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // A refused save must not finish the screen; only a successful save closes it.
        assertFalse(activity.isFinishing());
        assertEquals("小王师傅", MemberTests.member().nickName);
    }

    /**
     * Sets the field first and then clicks save, because the click is what reads the text and runs
     * the screen's checks.
     */
    private static void save(ModifyNickNameActivity activity, EditText edit, String text) {
        edit.setText(text);
        activity.findViewById(R.id.btn_save).performClick();
    }
}
