package com.mivaro.fwplus.memberlogin.myebuy.membercode.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.OrderInfoBean;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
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
