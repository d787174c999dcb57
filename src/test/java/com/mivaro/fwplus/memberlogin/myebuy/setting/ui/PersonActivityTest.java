package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @Test
    public void editsNicknameAndSex() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        AccountSettingActivity settings = MemberTests.open(1130, AccountSettingActivity.class);
        MemberTests.tap(settings, R.id.ll_member_info_header);
        PersonActivity person = MemberTests.follow(settings, PersonActivity.class);
        TextView nick = person.findViewById(R.id.tv_member_nickname);
        MemberTests.waitFor("nickname", () -> "小王师傅".contentEquals(nick.getText()));

        MemberTests.tap(person, R.id.ll_member_info_nickname);
        ModifyNickNameActivity modify = MemberTests.follow(person, ModifyNickNameActivity.class);
        EditText edit = modify.findViewById(R.id.edt_nickname);
        assertEquals("小王师傅", edit.getText().toString());
        edit.setText("老王师傅2");
        modify.findViewById(R.id.btn_save).performClick();
        MemberTests.waitFor("nickname saved", modify::isFinishing);
        assertEquals("老王师傅2", MemberTests.member().nickName);

        MemberTests.tap(person, R.id.rl_member_sex);
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.btn_female).performClick();
        TextView sexText = person.findViewById(R.id.tv_member_sex);
        String female = person.getString(R.string.myebuy_act_myebuy_sex_female);
        MemberTests.waitFor("sex saved", () -> female.contentEquals(sexText.getText()));
        assertEquals(MemberAccountRoutes.GENDER_FEMALE, profile.gender);
    }
}
