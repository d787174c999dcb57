/*
 * Drives WebViewActivity under Robolectric through the app's own entry point: toWebView builds the
 * start intent, the shadow application hands it back, and the activity is built from it. The tests
 * then reach into the core Android WebView and its chrome client to act as the page would, calling
 * the JavaScript bridge, asking for the location, choosing a file and setting menu entries. Shared
 * helpers open the help page, open the header's popup menu, tap rows in it and open the file
 * chooser with permissions granted. Robolectric's shadows are used to read back loaded URLs,
 * dialogs, popups and started intents.
 */
package com.mivaro.mobile.ucwv.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.PersonActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ucwv.R;
import com.uc.webview.export.WebChromeClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageOpensAndItsBridgeCallsReachTheAppPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = AppTests.server().getBaseUrl() + "web/help.html";
        new SuningBaseIntent(app).toWebView(url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only create() runs here, so the loaded URL can be checked before start, resume and
        // visible.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).create();
        WebViewActivity activity = controller.get();
        // Under Robolectric the core view is a plain android.webkit.WebView, whose shadow records
        // the last loaded URL and the registered JavaScript interfaces.
        android.webkit.WebView core = (android.webkit.WebView) activity.getBusyWebView().getCoreView();
        assertEquals(url, shadowOf(core).getLastLoadedUrl());
        controller.start().resume().visible();

        // the page's bridge script: asks for the secret, then calls plugins through _snappNative
        int secret = Integer.parseInt(activity.getBusyWebView().bridge.promptOnJsPrompt(url, "1", "gap_init:"));
        Object api = shadowOf(core).getJavascriptInterface("_snappNative");
        // exec is found by reflection with five parameters, which are filled below as the secret,
        // the plugin, the action, the callback id and a JSON argument list. setAccessible lets the
        // call go through whatever the visibility of the interface's class.
        Method exec = api.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        String answer = (String) exec.invoke(api, secret, "App", "getAppInfo", "cb1", "[]");
        // The answer is JavaScript for the page to run: a callbackFromNative call with the
        // callback id, true, 1 and then the plugin's result, which here carries the app's package
        // name.
        assertTrue(answer, answer.startsWith("snapp.callbackFromNative(\"cb1\",true,1,"));
        assertTrue(answer, answer.contains("\"packageName\":\"" + app.getPackageName() + "\""));

        // setTitle takes its arguments as a JSON array holding the title, built here as ["Help"].
        exec.invoke(api, secret, "App", "setTitle", "cb2", new JSONArray().put("Help").toString());
        AppTests.waitFor("title", () -> true);
        TextView title = activity.findViewById(com.mivaro.mobile.components.R.id.cpt_tv_title);
        assertEquals("Help", title.getText().toString());

        // the header's menu and back show with their icons; back closes the page
        assertTrue(activity.findViewById(com.mivaro.mobile.components.R.id.cpt_ll_actions).getHeight() > 0);
        AppTests.tapShown(activity.findViewById(com.mivaro.mobile.components.R.id.cpt_iv_back));
        // isFinishing shows that tapping back called finish on the activity.
        assertTrue(activity.isFinishing());
    }

    /** A page that asks for the device's location gets it only once the user allows its site. */
    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        // The base URL is the origin the location request claims to come from, so the prompt's
        // message can be checked for it.
        String origin = AppTests.server().getBaseUrl();
        WebViewActivity activity = openHelpPage();
        List<Boolean> answers = new ArrayList<>();
        // The callback records each allow flag the activity hands back; the list must stay empty
        // until the user answers the dialog.
        activity.getBusyWebView().getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                (site, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());

        // The prompt is taken as the latest dialog shown, and its message has to name the asking
        // site.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains(origin));
        FwpTests.frame();
        AppTests.tapShown(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        FwpTests.frame();
        // Exactly one answer, true, shows that the positive button grants the request once.
        assertEquals(Collections.singletonList(true), answers);
    }

    /** The page's menu (here on the personal page's 实名认证): 首页 opens the main screen, 消息 its messages tab. */
    @Test
    public void theMenusHomeAndMessagesOpenTheMainScreen() {
        // The page is reached the way a user reaches it: signed in, from settings to
        // PersonActivity, then through its row to the web page.
        MemberTests.signIn();
        PersonActivity person = MemberTests.fromSettings(com.mivaro.fwplus.R.id.ll_member_info_header, PersonActivity.class);
        MemberTests.tapShown(person, com.mivaro.fwplus.R.id.ll_stockholder_auth);
        WebViewActivity page = MemberTests.follow(person, WebViewActivity.class);

        tapInMenu(page, R.string.act_webview_menu_home);
        // Home starts MainActivity with no index extra, while messages passes TAB_MESSAGE as the
        // index; -1 would show a missing extra.
        assertFalse(FwpTests.started(page, MainActivity.class).hasExtra("index"));
        tapInMenu(page, R.string.msg_center_tab);
        assertEquals(MainActivity.TAB_MESSAGE, FwpTests.started(page, MainActivity.class).getIntExtra("index", -1));
        // Neither tap showed a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A page's menu entry given with the address of its icon shows that icon. */
    @Test
    public void aPagesMenuEntryShowsTheIconAtItsAddress() throws Exception {
        String base = AppTests.server().getBaseUrl();
        WebViewActivity page = openHelpPage();
        // The entry is given the way a page gives it: a title, the name of a callBack, and in
        // params the address of its icon on the test server.
        page.setMenuButtonList(new JSONArray().put(new JSONObject().put("title", "客服")
                .put("callBack", "openService").put("params", base + "image/uimg/cms/img/service_48x48.png")));

        // The single entry set here is expected as the menu's first row.
        TextView entry = (TextView) openMenu(page).getChildAt(0);
        assertEquals("客服", entry.getText().toString());
        // The icon arrives later, so the test polls until the row's left compound drawable is set.
        AppTests.waitFor("the entry's icon", () -> entry.getCompoundDrawables()[0] != null);
    }

    /** Taps the header's menu and, in the menu it shows, the row of the text. */
    private static void tapInMenu(Activity page, int text) {
        // Every row whose text equals the string is tapped, and if none matches, nothing happens.
        // Rows are cast to TextView, so each row of the menu is expected to be one.
        ViewGroup menu = openMenu(page);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (page.getString(text).contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                AppTests.tapShown(menu.getChildAt(i));
            }
        }
    }

    /** Taps the header's menu and gives the menu it shows, laid out. */
    private static ViewGroup openMenu(Activity page) {
        View actions = page.findViewById(com.mivaro.mobile.components.R.id.cpt_ll_actions);
        FwpTests.frame();
        // What gets tapped is the parent of iv_action_icon inside the actions area, that is, the
        // whole menu button.
        AppTests.tapShown((View) actions.findViewById(R.id.iv_action_icon).getParent());
        // The wait ends once the application's latest popup window exists and is showing; its
        // content view is the container of the menu's rows.
        AppTests.waitFor("the menu", () -> shadowOf(page.getApplication()).getLatestPopupWindow() != null
                && shadowOf(page.getApplication()).getLatestPopupWindow().isShowing());
        ViewGroup menu = (ViewGroup) shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        FwpTests.frame();
        return menu;
    }

    /** Opens the stand-in's help page through toWebView, as the app's links do. */
    private static WebViewActivity openHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        new SuningBaseIntent(app).toWebView(AppTests.server().getBaseUrl() + "web/help.html");
        // setup() runs create, start, resume and visible, so the page is ready for the menu and
        // for calls into the chrome client.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens a web page from toWebView and its file input's chooser dialog; the page's answer goes into chosen. */
    private static WebViewActivity openFileChooser(AtomicReference<Uri[]> chosen) {
        // Camera and storage permissions are granted before the page opens, for the chooser's
        // camera and gallery choices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = openHelpPage();

        // the page's <input type="file" accept="image/*">, as the web view hands it to its chrome client
        activity.getBusyWebView().getWebChromeClient().onShowFileChooser(activity.getBusyWebView(), chosen::set,
                new WebChromeClient.FileChooserParams() {
                    // The parameters describe a single-file picker (MODE_OPEN) for images, with
                    // capture off and no intent of its own. chosen::set receives the Uri array the
                    // activity gives back to the page.
                    @Override
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return new String[] {"image/*"};
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    @Override
                    public Intent createIntent() {
                        return null;
                    }
                });
        FwpTests.frame();
        return activity;
    }

    @Test
    public void aPictureChosenFromTheGalleryForThePagesFileInputReachesThePage() {
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        WebViewActivity activity = openFileChooser(chosen);
        // The dialog's storage button starts a request for a result, which the shadow keeps so the
        // test can answer it.
        AppTests.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture_selectfrom_storage));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The gallery answers with the picture as the result intent's data, and the activity has
        // to pass it to the page as a one-element array.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] {picture}, chosen.get());
    }

    @Test
    public void aPhotoTakenWithTheCameraForThePagesFileInputReachesThePage() throws Exception {
        // The camera path is tested with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        WebViewActivity activity = openFileChooser(chosen);
        AppTests.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture_selectfrom_camera));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera writes the photo where it was asked to, and answers with no data
        AppTests.takePhoto(camera.intent, 40, 30);
        // The camera answers with no intent here, so the page's Uri has to come from the
        // EXTRA_OUTPUT the activity put on the camera intent.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, chosen.get().length);
        // Comparing last path segments ties the chosen Uri to that output file, even if the two
        // Uris differ in scheme or authority.
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment(),
                chosen.get()[0].getLastPathSegment());
    }
}
