/*
 * Follows a registration that hits a phone number still held by an old account. The path runs from
 * the login screen's register button through the phone and SMS code steps, the rebind dialog, the
 * old holder's info, the new holder's name and ID, and a new password. Each screen is built from
 * the intent the previous one started, which the next helper waits for and checks. The login
 * screen's controller is kept so that the final intent can be delivered to it as a new intent,
 * after which the new holder is signed in.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ShapeDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB2Activity;
import com.mivaro.fwplus.utils.PushClickUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RebindVerifyOldinfoActivityTest {

    /**
     * Polls with peek, which leaves the queue intact, until the activity has started something. It
     * then takes that intent and fails if the intent is for another class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        AppTests.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the first rebind dialog among the activity's framework fragments that has a view. It
     * returns null while no such dialog exists, so the waits can poll it.
     */
    private static CustomRebindDialog rebindDialog(Activity activity) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CustomRebindDialog && f.getView() != null) {
                return (CustomRebindDialog) f;
            }
        }
        return null;
    }

    @Test
    public void aRecycledNumberIsReboundToItsNewHolder() throws Exception {
        StubServer server = AppTests.server();
        server.reset(); // as every test but the first of a run finds it: the number is still marked recycled
        String phone = "13800000004";
        Application app = RuntimeEnvironment.getApplication();
        new PushClickUtil.PushLoginListener(app).toLogin();
        // The controller, not just the activity, is kept for the newIntent call at the end.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        login.get().findViewById(R.id.btn_register_first).performClick();
        RegisterB1Activity step1 = Robolectric.buildActivity(RegisterB1Activity.class, next(login.get(), RegisterB1Activity.class)).setup().get();
        ((EditText) step1.findViewById(R.id.et_phone)).setText(phone);
        step1.findViewById(R.id.btn_ok).performClick();
        RegisterB2Activity step2 = Robolectric.buildActivity(RegisterB2Activity.class, next(step1, RegisterB2Activity.class)).setup().get();
        // This is the code the stub server sent to this phone.
        String code = server.routes(MemberLoginRoutes.class).lastCode(phone);
        VertifyCodeView boxes = step2.findViewById(R.id.vc_code);
        // No submit tap follows: the test expects the filled boxes alone to bring up the rebind
        // dialog.
        for (int i = 0; i < code.length(); i++) {
            boxes.getItem(i).setText(code.substring(i, i + 1));
        }
        AppTests.waitFor("re-bind dialog", () -> rebindDialog(step2) != null);
        // the message tells what each of its two buttons decides
        String message = ((TextView) rebindDialog(step2).getView().findViewById(R.id.tv_cdialog_content)).getText().toString();
        assertTrue(message, message.contains("继续注册领红包") && message.contains("去登录"));
        // The left button leads on to the old holder's info screen.
        rebindDialog(step2).getView().findViewById(R.id.btn_cdialog_left).performClick();

        RebindVerifyOldinfoActivity oldInfo = Robolectric.buildActivity(RebindVerifyOldinfoActivity.class,
                next(step2, RebindVerifyOldinfoActivity.class)).setup().get();
        TextView nickName = oldInfo.findViewById(R.id.tv_old_nick_name);
        // The old account's nickname arrives asynchronously, and the field stays empty until then.
        AppTests.waitFor("old account", () -> nickName.getText().length() > 0);
        assertEquals("旧号主", nickName.getText().toString());
        // the old holder's avatar shows: the picture the page loads from the image host is drawn in its circle
        CircleImageView head = oldInfo.findViewById(R.id.iv_old_header);
        // The avatar is polled until it is shown, measured and holding a ShapeDrawable, which the
        // test takes as the loaded picture.
        AppTests.waitFor("old holder's avatar", () -> head.isShown() && head.getWidth() > 0 && head.getDrawable() instanceof ShapeDrawable);
        // The not-me button leads to the form for the new holder.
        oldInfo.findViewById(R.id.btn_notme_register).performClick();

        // the new holder's name and ID differ from the old account's: the number is freed for them
        RebindFillNewInfoActivity newInfo = Robolectric.buildActivity(RebindFillNewInfoActivity.class,
                next(oldInfo, RebindFillNewInfoActivity.class)).setup().get();
        ((EditText) newInfo.findViewById(R.id.name)).setText("孙新");
        ((EditText) newInfo.findViewById(R.id.identity_card)).setText("11010519491231002X");
        newInfo.findViewById(R.id.btn_ok).performClick();

        RebindSetPasswordActivity setPassword = Robolectric.buildActivity(RebindSetPasswordActivity.class,
                next(newInfo, RebindSetPasswordActivity.class)).setup().get();
        assertTrue(((CheckBox) setPassword.findViewById(R.id.rule_checkbox)).isChecked()); // agreed, as the screen counts it
        ((EditText) setPassword.findViewById(R.id.password)).setText("Newbie@2024");
        setPassword.findViewById(R.id.btn_ok).performClick();

        // The set-password screen starts the login screen with the phone as its account extra.
        Intent back = next(setPassword, LoginActivity.class);
        assertEquals(phone, back.getStringExtra("account"));
        // The stub account for the phone must carry the new password and a different customer
        // number.
        MemberLoginRoutes.Member holder = server.accounts().byPhone(phone);
        assertNotEquals("7000000104", holder.custNum);
        assertEquals("Newbie@2024", holder.password);

        // the login screen below (singleTask) takes the intent in onNewIntent and signs the new holder in
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        login.newIntent(back);
        AppTests.waitFor("sign-in", () -> ModuleMember.getUserService().isLogin());
        // The signed-in customer number must be the new holder's.
        assertEquals(holder.custNum, ModuleMember.getUserService().getCustNum());
    }
}
