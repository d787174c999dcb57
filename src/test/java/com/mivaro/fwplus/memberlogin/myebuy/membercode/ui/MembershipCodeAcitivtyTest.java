package com.mivaro.fwplus.memberlogin.myebuy.membercode.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.PhoneWalkTest;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.OrderInfoBean;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembershipCodeAcitivtyTest {

    @Test
    public void showsTheCodeAndOpensThePaymentOnceATillTakesIt() throws Exception {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        // the member has signed the password-free payment on the pay web page (the stand-in's sign page)
        call("order/stub/eppSign?custNum=" + MemberTests.CUST_NUM);
        MembershipCodeAcitivty activity = MemberTests.open(1218, MembershipCodeAcitivty.class);
        TextView name = activity.findViewById(R.id.member_code_user_name);
        ImageView code = activity.findViewById(R.id.member_code_erweima_image);
        MemberTests.waitFor("member and code", () -> "小王师傅".contentEquals(name.getText())
                && code.getDrawable() instanceof BitmapDrawable && !profile.codes.isEmpty());
        // 刷新 stands alone: 刷新中 shows only while a manual refresh runs
        assertTrue(activity.findViewById(R.id.member_code_zidong_update).isShown());
        assertFalse(activity.findViewById(R.id.member_code_zidong_update_two).isShown());
        // 升级享更多权益 reads on its pill (a contrast of 4.5:1 at least)
        TextView rights = activity.findViewById(R.id.member_code_user_shengtai);
        assertEquals(activity.getString(R.string.member_code_upgrade_rights), rights.getText().toString());
        assertTrue(ColorUtils.calculateContrast(rights.getCurrentTextColor(),
                ((BitmapDrawable) rights.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);

        // a till scans the code handed out (the stand-in's till route)
        String number = profile.codes.keySet().iterator().next();
        call("order/stub/offlinePay?codeNumber=" + number + "&amount=12.50");

        AtomicReference<Intent> next = new AtomicReference<>();
        MemberTests.waitFor("payment page", () -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && PaySuccessActivity.class.getName().equals(intent.getComponent().getClassName())) {
                next.set(intent);
            }
            return next.get() != null;
        });
        OrderInfoBean order = (OrderInfoBean) next.get().getSerializableExtra("paysuccess");
        assertEquals("12.50", order.getPayAmount());

        // 礼品卡 at the page's foot keeps its height on a small screen (the page scrolls) and opens the card list
        MemberTests.waitFor("card row", () -> activity.findViewById(R.id.suning_card_ll).hasOnClickListeners());
        MemberTests.tapShown(activity, R.id.suning_card_ll);
        String cards = String.valueOf(shadowOf(activity).getNextStartedActivity().getExtras().get("background"));
        assertTrue(cards, cards.endsWith("mycard/myCardList.htm"));
    }

    /** An unsigned member opens password-free payment from the code page: pay management -> the sign page -> signed on return. */
    @Test
    public void signsThePasswordFreePaymentFromTheCodePage() throws Exception {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        ActivityController<MembershipCodeAcitivty> code = Robolectric.buildActivity(MembershipCodeAcitivty.class,
                MemberTests.route(1218)).setup();
        MembershipCodeAcitivty activity = code.get();
        View offer = activity.findViewById(R.id.member_code_quanyi_ll);
        View payRow = activity.findViewById(R.id.zhifufangshi_ll);
        MemberTests.waitFor("offer to sign", () -> offer.getVisibility() == View.VISIBLE && payRow.getVisibility() == View.GONE);

        MemberTests.tapShown(activity, R.id.open_mianmi_zhifu);
        PayManageActivity manage = MemberTests.follow(activity, PayManageActivity.class);
        RecyclerView types = manage.findViewById(R.id.rv_member_code_pay_manage);
        MemberTests.waitFor("pay types", () -> types.getChildCount() == 2);
        types.getChildAt(0).findViewById(R.id.tv_member_code_pay_action).performClick(); // 01: EPP
        AtomicReference<Intent> page = new AtomicReference<>();
        MemberTests.waitFor("sign page", () -> {
            page.compareAndSet(null, shadowOf(manage).getNextStartedActivity());
            return page.get() != null;
        });
        String url = String.valueOf(page.get().getExtras().get("background"));
        assertTrue(url, url.startsWith(MemberTests.server.getBaseUrl() + "order/stub/eppSign"));
        call(url.substring(MemberTests.server.getBaseUrl().length())); // the page signs
        assertTrue(profile.eppSigned);

        // back to the code page: it asks the sign state again and shows EPP as the way to pay
        manage.finish();
        code.pause().resume();
        TextView pay = activity.findViewById(R.id.member_code_zhifu_text);
        String epp = activity.getString(R.string.member_pay_recommend_epp);
        MemberTests.waitFor("signed", () -> payRow.getVisibility() == View.VISIBLE && offer.getVisibility() == View.GONE
                && epp.contentEquals(pay.getText()));
        assertFalse(activity.findViewById(R.id.open_mianmi_zhifu).isShown()); // the offer went with its row
    }

    /** A member who pays by Alipay only: the pay row opens the pay-way choice, whose unsigned EPP row opens the sign page. */
    @Test
    public void thePayRowOpensThePayWayChoice() throws Exception {
        MemberTests.signIn();
        call("order/stub/aliSign?custNum=" + MemberTests.CUST_NUM);
        MembershipCodeAcitivty activity = MemberTests.open(1218, MembershipCodeAcitivty.class);
        TextView pay = activity.findViewById(R.id.member_code_zhifu_text);
        MemberTests.waitFor("pay row", () -> activity.getString(R.string.member_alipay_pay).contentEquals(pay.getText()));
        MemberTests.tapShown(activity, R.id.zhifufangshi_ll);
        MemberTests.waitFor("pay-way choice", () -> MemberTests.dialogShows(R.id.go_openepp));
        Dialog choice = ShadowDialog.getLatestDialog();
        PhoneWalkTest.assertProblems("pay-way choice", choice.getWindow().getDecorView());
        assertFalse(choice.findViewById(R.id.selsect_epp).isShown());
        AppTests.tapShown(choice.findViewById(R.id.go_openepp));
        MemberTests.waitFor("sign page", () -> !choice.isShowing());
        String url = String.valueOf(shadowOf(activity).getNextStartedActivity().getExtras().get("background"));
        assertTrue(url, url.startsWith(MemberTests.server.getBaseUrl() + "order/stub/eppSign"));
    }

    /** A call on the stand-in server from outside the app (a browser, a till). */
    private static void call(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(MemberTests.server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
        }
    }
}
