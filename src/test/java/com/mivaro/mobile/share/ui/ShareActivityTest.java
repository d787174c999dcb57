/*
 * Exercises the share sheet that SuningBaseIntent.toShare opens, using the stub server's page and
 * pictures. The tests cover the default targets, the copy-link button, a QR code page whose drawn
 * code is decoded with ZXing, a product page without a description, and two targets that send a
 * picture to the QQ app. sheet captures the intent toShare starts and builds the activity from it.
 * firstTargetWithQq prepares the device, taps the first target and follows to its page.
 * pictureSentToQq completes the send and decodes the file the send intent points to.
 */
package com.mivaro.mobile.share.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures sent are drawn
public class ShareActivityTest {

    /** The share sheet as toShare opens it for a web page's link (also the link of its QR code) and picture. */
    private static ShareActivity sheet(String url, String picture, String shareWays, int shareFrom) {
        Application app = RuntimeEnvironment.getApplication();
        // toShare starts its activity through the application, so the intent is taken from the
        // application's shadow and built by hand.
        new SuningBaseIntent(app).toShare("Sale", "Shoes", "Sale,Shoes", "", url, picture, url, -1, shareWays, "", shareFrom, "", -1);
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** With QQ installed and storage granted, the page the sheet's first target opens for a web page's link and 800x800 picture. */
    private static <A extends Activity> A firstTargetWithQq(String shareWays, int shareFrom, Class<A> page) {
        // The package is installed and storage granted before the sheet opens, so the app is
        // treated as present when a target is tapped.
        AppTests.install("com.tencent.mobileqq");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base = AppTests.server().getBaseUrl();
        ShareActivity activity = sheet(base + "web/sale.html", base + "image/uimg/cms/img/sale_800x800.jpg", shareWays, shareFrom);
        ((LinearLayout) activity.findViewById(R.id.share_layout_one_ll)).getChildAt(0).performClick();
        A target = FwpTests.follow(activity, page);
        FwpTests.frame();
        return target;
    }

    /** Taps the page's QQ好友 and 允许; the picture the page sends to QQ. */
    private static Bitmap pictureSentToQq(Activity page) {
        AppTests.tapShown(page.findViewById(R.id.barcode_qq_shareBtn));
        FwpTests.clickInDialog(page.getString(R.string.permission_dialog_agree));
        // peekNextStartedActivity leaves the intent queued while waiting, and
        // getNextStartedActivity then takes it.
        AppTests.waitFor("the picture sent to QQ", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent send = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", send.getPackage());
        // The picture is read back from the file path carried by the stream extra.
        return BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void sheetShowsTheDefaultTargetsAndCopyLinkCopiesTheLink() {
        String url = AppTests.server().getBaseUrl() + "web/sale.html";
        ShareActivity activity = sheet(url, "", "", 1000);

        LinearLayout one = activity.findViewById(R.id.share_layout_one_ll);
        LinearLayout two = activity.findViewById(R.id.share_layout_two_ll);
        // With no share ways given, the first row holds five targets, led by share way 1, and the
        // second row holds only copy-link, share way 8.
        assertEquals(5, one.getChildCount());
        assertEquals(1, ((ShareItemView) one.getChildAt(0)).getData().getShareWay());
        assertEquals(1, two.getChildCount());
        ShareItemView copy = (ShareItemView) two.getChildAt(0);
        assertEquals(8, copy.getData().getShareWay());
        assertEquals("复制链接", copy.getData().getTitle());

        // WeChat is not installed here: the sheet says so and stays open
        one.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.app_share_no_weixin), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the third toShare argument, two tabs, then the link with snshare set
        // to the chosen share way, 8 here; the QR test expects 7 in the same place.
        assertEquals("Sale,Shoes\t\t" + url + "?snshare=8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theQrCodeTargetShowsTheTitleAndTheQrCodeOfTheLink() throws Exception {
        String url = AppTests.server().getBaseUrl() + "web/sale.html";
        // Share ways "7" puts the QR code target first in the row.
        ShareActivity activity = sheet(url, "", "7", 1000);
        ((LinearLayout) activity.findViewById(R.id.share_layout_one_ll)).getChildAt(0).performClick();
        BarCodeShareActivity code = FwpTests.follow(activity, BarCodeShareActivity.class);

        assertEquals("Sale", ((TextView) code.findViewById(R.id.product_share_name)).getText().toString());
        FwpTests.frame();
        // the code as the page draws it
        View page = code.getWindow().getDecorView();
        Bitmap qr = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(qr));
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(url + "?snshare=7", new QRCodeReader().decode(image).getText());
        assertNull(code.findViewById(R.id.barcode_qq_shareBtn));

        AppTests.tapShown(code.findViewById(R.id.share_close));
        assertTrue(code.isFinishing());
    }

    @Test
    public void thePosterTargetSendsThePosterPictureToQq() {
        LongImageShareActivity poster = firstTargetWithQq("13", 1000, LongImageShareActivity.class);
        Bitmap picture = pictureSentToQq(poster);
        // The sent poster is as wide as the screen in pixels.
        assertEquals(poster.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
        // the poster's sides are white, not black
        assertEquals(Color.WHITE, picture.getPixel(0, picture.getHeight() / 2));
        // The poster closes itself after sending, so its finishing is awaited.
        AppTests.waitFor("the poster closed", poster::isFinishing);
    }

    @Test
    public void aProductSharedWithoutADescriptionShowsItsLinkOnTheQrCodePage() {
        Application app = RuntimeEnvironment.getApplication();
        String base = AppTests.server().getBaseUrl();
        String url = base + "web/sale.html";
        // The description argument is null here, and the page's subtitle then shows the link
        // itself.
        new SuningBaseIntent(app).toShare("Sale", null, "Sale", "", url, base + "image/uimg/cms/img/sale_800x800.jpg", url, -1, "7", "", 4354, "", -1);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((LinearLayout) activity.findViewById(R.id.share_layout_one_ll)).getChildAt(0).performClick();
        BarCodeShareActivity code = FwpTests.follow(activity, BarCodeShareActivity.class);
        assertEquals(url, ((TextView) code.findViewById(R.id.product_sub_title)).getText().toString());
    }

    @Test
    public void aProductsQrCodeGoesToQqAsThePictureThePageShows() {
        BarCodeShareActivity code = firstTargetWithQq("7", 4354, BarCodeShareActivity.class);
        FwpTests.waitFor("the product picture", () -> ((ImageView) code.findViewById(R.id.share_img)).getDrawable() != null);
        FwpTests.frame();
        // below the large picture the three buttons keep their whole height
        assertEquals(code.findViewById(R.id.barcode_weixin_shareBtn).getHeight(), code.findViewById(R.id.barcode_qq_shareBtn).getHeight());
        Bitmap picture = pictureSentToQq(code);
        View root = code.findViewById(R.id.share_root);
        // The sent picture is as tall as the whole root view, including the part scrolled out of
        // sight, which the next assertion confirms is taller than its parent.
        assertEquals(root.getHeight(), picture.getHeight());
        assertTrue("the part scrolled out of sight is sent too", root.getHeight() > ((View) root.getParent()).getHeight());
    }
}
