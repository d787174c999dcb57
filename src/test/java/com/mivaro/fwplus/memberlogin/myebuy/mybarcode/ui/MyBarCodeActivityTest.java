/*
 * Checks that the member bar-code page draws a QR code whose text the stub server really issued,
 * and that its rules link opens the rules page. A member is signed in, the phone-state permission
 * is granted and a switch is set, all before the route is followed, since the comment below ties
 * the page the route picks to that switch. The shown bitmap is read back pixel by pixel, decoded
 * with ZXing, and matched against the codes kept in the server's profile.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")
public class MyBarCodeActivityTest {

    @Test
    public void showsTheMemberCodeTheServerHandedOut() throws Exception {
        // The returned profile is the stub server's record for this member, and its codes map is
        // what the decoded text must be found in.
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // with the member-code switch off (and no web bar code), the member-code route falls back to this page
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putSwitchValue("huiyuanma", "0");
        MyBarCodeActivity activity = MemberTests.open(1218, MyBarCodeActivity.class);
        ImageView code = activity.findViewById(R.id.iv_my_barcode);
        // The cast to BitmapDrawable below only works once the code picture has been set, so the
        // test waits for that type rather than for any drawable.
        MemberTests.waitFor("code picture", () -> code.getDrawable() instanceof BitmapDrawable);
        TextView name = activity.findViewById(R.id.txt_user_name);
        assertEquals("小王师傅", name.getText().toString());

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array with a stride equal to the width, so the array
        // needs width × height ints; a 600 × 600 bitmap needs 360000.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The unsigned shift isolates the alpha byte. A fully transparent pixel such as 0x00000000
        // has black RGB and would read as dark, so it is turned into opaque white and the
        // background stays light.
        for (int i = 0; i < pixels.length; i++) {
            // transparent background as white
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
        }
        // The pixels go through RGBLuminanceSource, then HybridBinarizer, then QRCodeReader. An
        // unreadable code throws out of decode, and the throws clause turns that into a test
        // failure.
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                // read as the whole picture: the centre logo made a few codes unreadable to the finder
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The failure message starts with the decoded text, so an unissued code shows what was
        // read.
        assertTrue(shown + " not handed out", profile.codes.containsKey(shown));

        // 使用规则 opens the rules page, which shows them
        MemberTests.tapShown(activity, R.id.my_use_guize);
        MyBarcodeRuleActivity rule = MemberTests.follow(activity, MyBarcodeRuleActivity.class);
        WebView page = rule.findViewById(R.id.rule_webView);
        // The rules page hands its HTML to loadDataWithBaseURL, and the WebView shadow keeps the
        // last such call, so the heading is searched for in that data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>使用规则</h3>"));
    }
}
