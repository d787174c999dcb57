/*
 * End-to-end tests for the customer chat page, run against a stub chat server. setUp gives each
 * test a fresh server, connects an agent, has the server open a chat with one customer and waits
 * until the local chat database holds that session with the customer's nickname. open() then
 * starts the page from that stored row, with the same extras the session list would pass, and
 * waits for the customer's first message to be listed. Tests act through the page's input, menu
 * and tool panel, replay each started Intent into the next screen, and check both that screen and
 * what the stub server recorded. tearDown ends the page's lifecycle when a test opened one.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ToggleButton;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MediaStoreImages;
import com.mivaro.fwplus.PhoneWalkTest;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.callback.ChatUrlClickSpan;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.http.bean.ViewTrackListResp;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.TransferPersonalAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointChatActivityTest {
    private StubServer server;
    /**
     * The server's chat routes, used both to drive the customer's side and to read back what the
     * app sent.
     */
    private ChatRoutes chat;
    /**
     * The chat opened in setUp; its chatId and agentId tie database rows and server records to
     * this test.
     */
    private ChatRoutes.Chat session;
    /**
     * Set only by open(), so it stays null in any test that never opens the page.
     */
    private ActivityController<PointChatActivity> page;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
        chat = server.routes(ChatRoutes.class);
        ChatRoutes.Agent agent = ChatTests.connect(server);
        session = chat.openChat("cust1002", agent.userID, "请问还能改预约时间吗");
        // the list row has the customer's name once their profile has come back from the server
        ChatTests.waitFor("the session stored", () -> {
            SessionBean item = stored();
            return item != null && "李女士".equals(item.getContactNickname());
        });
    }

    @After
    public void tearDown() {
        // Skipped when the test never called open().
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    /** This test's session in the list (the chat database may still hold an earlier test's). */
    private SessionBean stored() {
        // Matches on chatId because rows from earlier tests can share the agent's list; gives back
        // null until the session has been written.
        for (SessionBean item : DBManager.querySessionList(RuntimeEnvironment.application, session.agentId)) {
            if (session.chatId.equals(item.getChatId())) {
                return item;
            }
        }
        return null;
    }

    /** The chat page as the session list opens it. */
    private PointChatActivity open() {
        SessionBean item = stored();
        HashMap<String, String> map = new HashMap<>();
        // Each extra copies a field of the stored row. If stored() were null this would throw,
        // which setUp's wait rules out.
        map.put("gId", item.getChannelId());
        map.put("contactName", item.getContactName());
        map.put("contactUrl", item.getContactPortraitUrl());
        map.put("contactNikeName", item.getContactNickname());
        map.put("contactRemarkName", item.getContactRemarksName());
        map.put("chartType", String.valueOf(item.getChatType()));
        map.put("chatId", item.getChatId());
        map.put("contactId", item.getContactId());
        map.put("draft", item.getDraftContent());
        map.put("appcode", item.getAppCode());
        map.put("top", String.valueOf(item.isTop()));
        Intent intent = new Intent(RuntimeEnvironment.application, PointChatActivity.class)
                .putExtra("map", map).putExtra("comeFrompage", "newsList");
        // setup() takes the page through create, start and resume, so its views can be looked up
        // at once.
        page = Robolectric.buildActivity(PointChatActivity.class, intent).setup();
        PointChatActivity activity = page.get();
        ListView list = activity.findViewById(R.id.xlistview);
        // Waiting for the opening message means the page has loaded the chat's history before any
        // test acts on it.
        ChatTests.waitFor("the customer's first message", () -> shows(list, "请问还能改预约时间吗"));
        return activity;
    }

    /** The screen an entry of the chat's menu opens. */
    private static <T extends Activity> T menuScreen(PointChatActivity activity, int entry, Class<T> screen) {
        ChatTests.tapMenu(activity, entry);
        // Robolectric records started activities without creating them, so the menu's Intent is
        // replayed through a new controller and set up.
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static boolean shows(ListView list, String text) {
        // Any matching row counts as shown.
        return !ChatTests.rowsOf(list, text).isEmpty();
    }

    @Test
    public void theCustomersMessagesArePulledAndShown() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        // The server adds a new customer message that the page has to pull before it can list it.
        chat.customerSays(session.chatId, "100", "改到周六上午");
        ChatTests.waitFor("the reply", () -> shows(list, "改到周六上午"));
        // the customer's row: the avatar on the left beside the bubble, which holds the text
        View row = ChatTests.shownRow(list, ChatTests.rowsOf(list, "改到周六上午").get(0));
        View bubble = row.findViewById(R.id.ll_msg_left_content);
        // Checks the layout as well as the content: the avatar's right edge must not pass the
        // bubble's left edge, and the text must sit directly inside the bubble.
        assertTrue(row.findViewById(R.id.iv_userhead).getRight() <= bubble.getLeft()
                && row.findViewById(R.id.tv_chatcontent).getParent() == bubble);
    }

    @Test
    public void typedTextIsSentToTheCustomerAndShown() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        EditText input = activity.findViewById(R.id.et_sendmessage);
        input.setText("可以，改到周六上午十点");
        // Idling runs what the text change posted, so the send button's visibility reflects the
        // typed text.
        shadowOf(Looper.getMainLooper()).idle();
        View send = activity.findViewById(R.id.send_btn);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Delivery on the server and the row in the list are awaited separately, since either can
        // finish first.
        ChatTests.waitFor("the customer gets the message", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "可以，改到周六上午十点".equals(m.content)));
        ChatTests.waitFor("the message in the list", () -> shows(list, "可以，改到周六上午十点"));
        // The input is empty afterwards because the page cleared it on send.
        assertEquals("", input.getText().toString());
    }

    /** Types the text into the chat's input and taps send. */
    private static void send(PointChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText(text);
        // The first idle lets the text change settle before the click; the second runs what the
        // click posted, so callers can assert straight away.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textTypedWhileOfflineIsRefusedAndNotSent() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        // offline, as the chat service marks the agent when the sign-in fails or is taken elsewhere
        YunTaiChatConfig.getInstance(activity).getUserInfo().userStatus = "4";
        send(activity, "离线时打的字");
        // The refusal appears as the latest toast, and the two checks after it confirm nothing was
        // listed or delivered.
        assertEquals("离线状态不可以发送消息，请切换登录状态", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(list, "离线时打的字"));
        assertTrue(chat.customerInbox(session.chatId).stream().noneMatch(m -> "离线时打的字".equals(m.content)));
    }

    @Test
    public void aProductLinkWithASlashAfterItsPageIsSentToTheCustomer() {
        PointChatActivity activity = open();
        // The page name is followed by a query whose value contains a slash, which is the shape
        // under test.
        String link = "https://product.mivaro.com/0000000123.html?src=list/top";
        send(activity, link);
        ChatTests.waitFor("the customer gets the link", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> link.equals(m.content)));
        // the sent link turns into the product's card
        ListView list = activity.findViewById(R.id.xlistview);
        // The position is looked up again after the wait, because new rows can shift the card's
        // position.
        ChatTests.waitFor("the product card", () -> rowOfType(list, "226") >= 0);
        MsgEntity card = (MsgEntity) list.getAdapter().getItem(rowOfType(list, "226"));
        // The card's content has to name the product number taken from the link.
        assertTrue(card.getMsgContent1().contains("商品 0000000123"));
    }

    @Test
    public void anEmojiTappedInTheEmojiPanelGoesIntoTheInputAndIsSent() {
        PointChatActivity activity = open();
        // Waiting for layout lets the tap land on a button that is on screen.
        ChatTests.waitFor("the chat page laid out", () -> activity.findViewById(R.id.expression_btn).isLaidOut());
        AppTests.tapShown(activity.findViewById(R.id.expression_btn));
        // face_gv can be absent until the panel is inflated, so it is null-checked before its
        // children are counted.
        ChatTests.waitFor("the first emoji laid out", () -> activity.findViewById(R.id.face_gv) != null
                && ((GridView) activity.findViewById(R.id.face_gv)).getChildCount() > 0);
        GridView page = activity.findViewById(R.id.face_gv);
        View first = page.getChildAt(0);
        // A zero-sized first cell would mean the panel is not really usable, so its size is
        // asserted before the tap.
        assertTrue("the first emoji has no size on the screen", first.isShown() && first.getWidth() > 0 && first.getHeight() > 0);
        page.performItemClick(first, 0, 0);
        // The emoji goes into the input as its bracketed code, and that same text is what the
        // customer receives.
        assertEquals("[大笑]", ((EditText) activity.findViewById(R.id.et_sendmessage)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.send_btn).performClick();
        ChatTests.waitFor("the customer gets the emoji", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "[大笑]".equals(m.content)));
    }

    @Test
    public void tappingTheAgentsAvatarOnASentMessageShowsTheServersProfile() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        send(activity, "您好，我是小张");
        ChatTests.waitFor("the sent message in the list", () -> shows(list, "您好，我是小张"));
        int row = ChatTests.rowsOf(list, "您好，我是小张").get(0);
        // The avatar tapped is the agent's own, on the row of the message just sent.
        AppTests.tapShown(ChatTests.shownRow(list, row).findViewById(R.id.iv_userhead));
        Intent next = shadowOf(activity).getNextStartedActivity();
        CustomerServiceDetailActivity profile = Robolectric.buildActivity(CustomerServiceDetailActivity.class, next)
                .setup().get();
        // the account is only known from the server's user/queryUser.do
        ChatTests.waitFor("the agent's account", () -> ("用  户  名: " + session.agentId)
                .equals(((TextView) profile.findViewById(R.id.user_id)).getText().toString()));
        // The department label is filled from the server's reply together with the account.
        assertEquals("部门名称: 在线客服部", ((TextView) profile.findViewById(R.id.deparment)).getText().toString());
        assertEquals(chat.agent(session.agentId).nickName,
                ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    }

    /** In the quick replies opened from the chat's tool panel, taps a part of the team's second phrase (0 its text, 1 发送). */
    private static void chooseTeamPhrase(PointChatActivity activity, int part) {
        // The plus button opens the tool panel that holds gv_items.
        activity.findViewById(R.id.quick_ask_image).performClick();
        GridView tools = activity.findViewById(R.id.gv_items);
        int last = tools.getAdapter().getCount() - 1; // 快捷回复 ends every tool set
        tools.performItemClick(tools.getAdapter().getView(last, null, tools), last, last);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        QuickReplyExpandableListActivity replies = Robolectric.buildActivity(QuickReplyExpandableListActivity.class, pick)
                .setup().get();
        ExpandableListView team = replies.findViewById(R.id.elv_team_list);
        ExpandableListAdapter adapter = team.getExpandableListAdapter();
        // the personal tab, with an empty group, loads first; the team's list shows none of it
        ExpandableListAdapter personal = ((ExpandableListView) replies.findViewById(R.id.elv_self_list)).getExpandableListAdapter();
        // The personal list settling on one empty group shows that the screen's first load has
        // finished, so the team list's emptiness is checked only after it.
        ChatTests.waitFor("the personal phrases", () -> personal.getGroupCount() == 1 && personal.getChildrenCount(0) == 0);
        assertEquals(0, adapter.getGroupCount());
        // Switching to the team tab makes that list load its single group of two phrases.
        replies.findViewById(R.id.ll_session_two).performClick();
        ChatTests.waitFor("the team's phrases", () -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 2);
        // The second phrase's row is built straight from the adapter; child 0 is its text and
        // child 1 its send control.
        ViewGroup row = (ViewGroup) adapter.getChildView(0, 1, true, null, team);
        assertEquals("感谢您的耐心等待。", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(part).performClick();
        // The quick-reply screen's result is handed back to the chat page by hand, because
        // Robolectric does not pass results between activities built separately.
        shadowOf(activity).receiveResult(pick, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
    }

    @Test
    public void aTeamQuickReplyChosenInTheChatIsSentToTheCustomer() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        // Part 1 taps send, so the phrase should go straight to the customer.
        chooseTeamPhrase(activity, 1);
        ChatTests.waitFor("the customer gets the phrase", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "感谢您的耐心等待。".equals(m.content)));
        ChatTests.waitFor("the phrase in the list", () -> shows(list, "感谢您的耐心等待。"));
    }

    @Test
    public void aTeamQuickReplysTextChosenInTheChatIsPutIntoTheInput() {
        PointChatActivity activity = open();
        // Part 0 taps the phrase's text, which only fills the input; the inbox check confirms it
        // was not also sent.
        chooseTeamPhrase(activity, 0);
        assertEquals("感谢您的耐心等待。", ((EditText) activity.findViewById(R.id.et_sendmessage)).getText().toString());
        assertTrue(chat.customerInbox(session.chatId).stream().noneMatch(m -> "感谢您的耐心等待。".equals(m.content)));
    }

    @Test
    public void aPictureChosenFromTheAlbumIsUploadedAndSentToTheCustomer() throws Exception {
        // One picture goes into the album before the page opens, so the album grid holds exactly
        // one item.
        ChatTests.albumWithOnePicture();
        PointChatActivity activity = open();
        View plus = activity.findViewById(R.id.quick_ask_image); // drawn as the "+" from the start
        assertEquals(R.drawable.btn_showbotview, shadowOf(plus.getBackground()).getCreatedFromResId());
        AppTests.tapShown(plus);
        PhoneWalkTest.assertProblems("chat-tools", activity.getWindow().getDecorView());
        GridView tools = activity.findViewById(R.id.gv_items);
        // Cell 0 of the tool grid starts the album screen, whose Intent is picked up next.
        tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0); // 相册
        Intent pick = shadowOf(activity).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(1, grid.getAdapter().getCount());
        // The item's toggle selects the picture, and ok_button returns the selection as the
        // album's result.
        ChatTests.firstToggle(grid.getAdapter().getView(0, null, grid)).performClick();
        album.findViewById(R.id.ok_button).performClick();
        // The album's result code and Intent are delivered to the chat page by hand against the
        // same request Intent.
        shadowOf(activity).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // The match is on message type, not content, because the content is the upload URL that
        // the test learns only from the inbox.
        ChatTests.waitFor("the picture to the customer", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "101".equals(m.msgType)));
        String url = chat.customerInbox(session.chatId).stream().filter(m -> "101".equals(m.msgType))
                .findFirst().get().content;
        // The URL has to resolve to stored, non-empty bytes on the stub server, which shows the
        // upload came before the send.
        assertTrue(chat.upload(url) != null && chat.upload(url).length > 0);
    }

    /**
     * Gives the first adapter position that holds a MsgEntity of the given type, or -1. The
     * adapter null check lets waits call it before the list is filled.
     */
    private static int rowOfType(ListView list, String msgType) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MsgEntity && msgType.equals(((MsgEntity) item).getMsgType())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aPictureFromTheCustomerOpensInTheImageViewer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG gives a 4:3 shape that can still be checked after the viewer scales it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = chat.customerUpload("photo.png", png.toByteArray());
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        chat.customerSays(session.chatId, "101", url);
        ChatTests.waitFor("the picture message", () -> rowOfType(list, "101") >= 0);
        int row = rowOfType(list, "101");
        AppTests.tapShown(ChatTests.shownRow(list, row).findViewById(R.id.chat_picture));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
        // The viewer is handed the message's URL as the first entry of image_urls.
        assertEquals(url, next.getStringArrayListExtra("image_urls").get(0));
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The pager holds just the one picture that was tapped.
        assertEquals(1, pager.getAdapter().getCount());
        // the customer's 40 x 30 picture, scaled to the screen
        ChatTests.waitFor("the picture in the viewer", () -> {
            ImageView image = pager.findViewById(R.id.image);
            Bitmap shown = image != null && image.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
            // A 4:3 bitmap gives width*3 equal to height*4. For example, 1080 by 810 gives 3240 on
            // both sides, and the tolerance of 4 absorbs rounding from scaling.
            return shown != null && Math.abs(shown.getWidth() * 3 - shown.getHeight() * 4) <= 4;
        });
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAndSentToTheCustomer() throws Exception {
        // Mounted external storage, one camera and a camera app are set up before the page opens,
        // so the camera tool can start a capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AppTests.installCamera();
        PointChatActivity activity = open();
        activity.findViewById(R.id.quick_ask_image).performClick();
        GridView tools = activity.findViewById(R.id.gv_items);
        // Cell 1 of the tool grid is the camera, which must start an image-capture Intent.
        tools.performItemClick(tools.getAdapter().getView(1, null, tools), 1, 1); // 相机
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo for this capture is made at 40 by 30, and the result then comes back with
        // RESULT_OK and an empty Intent.
        AppTests.takePhoto(capture, 40, 30);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());

        ChatTests.waitFor("the photo to the customer", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "101".equals(m.msgType)));
        String url = chat.customerInbox(session.chatId).stream().filter(m -> "101".equals(m.msgType))
                .findFirst().get().content;
        // the camera's 40 x 30 photo
        BitmapFactory.Options sent = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, so the check confirms the uploaded bytes keep
        // the photo's 40 by 30 without decoding pixels.
        sent.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(chat.upload(url), 0, chat.upload(url).length, sent);
        assertEquals("40x30", sent.outWidth + "x" + sent.outHeight);
    }

    @Test
    public void aServiceRemarkSavedFromTheMenuReachesTheServerAndIsListed() {
        PointChatActivity activity = open();
        ChatTests.tapMenu(activity, R.id.ll_remark);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The remark screen is built from the Intent the menu entry started.
        ServiceBackupActivity remarks = Robolectric.buildActivity(ServiceBackupActivity.class, next).setup().get();
        ListView list = remarks.findViewById(R.id.lv_products);
        // the server's remarks (none yet) have loaded: the list gives way to the no-data view
        ChatTests.waitFor("the remarks loaded", () -> list.getVisibility() == View.GONE);
        ((EditText) remarks.findViewById(R.id.et_content)).setText("客户想改周六上午");
        shadowOf(Looper.getMainLooper()).idle();
        remarks.findViewById(R.id.btn_submit).performClick();
        // The server keeps remarks per customer id, and exactly one must be saved.
        ChatTests.waitFor("the remark on the server", () -> chat.memos("cust1002").size() == 1);
        assertEquals("客户想改周六上午", chat.memos("cust1002").get(0).get("remarkContent").getAsString());
        // The list's adapter wraps the real one with headers, so the wrapped adapter's count is
        // used to leave headers out.
        ChatTests.waitFor("the remark in the list", () -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // the first remark shows in place of the no-data view
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, remarks.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void finishingTheChatFromTheMenuClosesItOnTheServer() {
        PointChatActivity activity = open();
        // the menu closes only a chat the IM connection has reported live
        ChatTests.waitFor("the chat live", () -> CurrentChatInfoCache.getInstance().getCurrentChatId(session.chatId) != null);
        // tapMenu gives back the popup, so the test can check it was dismissed after the close.
        PopupWindow menu = ChatTests.tapMenu(activity, R.id.ll_finish_chat);
        // The server marks the chat closed by flipping its open flag to false.
        ChatTests.waitFor("chat closed", () -> !chat.chat(session.chatId).open);
        assertFalse(menu.isShowing());
    }

    @Test
    public void theCustomerProfileFromTheMenuShowsTheServersCustomerInfo() {
        PointChatActivity activity = open();
        ChatTests.tapMenu(activity, R.id.viewDetail);
        Intent next = shadowOf(activity).getNextStartedActivity();
        CustomerDetailActivity profile = Robolectric.buildActivity(CustomerDetailActivity.class, next).setup().get();
        ChatTests.waitFor("the customer's area", () ->
                "上海".equals(((TextView) profile.findViewById(R.id.tv_area)).getText().toString()));
        assertEquals("李女士", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void addingTheCustomerAsAContactFromTheMenuStoresThemOnTheServer() {
        PointChatActivity activity = open();
        ChatTests.tapMenu(activity, R.id.chatRecords);
        // Exactly one contact, the chat's customer, has to reach the server for this agent.
        ChatTests.waitFor("the contact on the server", () -> chat.contactsOf(session.agentId).size() == 1);
        assertEquals("cust1002", chat.contactsOf(session.agentId).get(0).get("contactId").getAsString());
    }

    @Test
    public void theChatHistoryFromTheMenuShowsTheServersRecordOfTheChat() {
        PointChatActivity activity = open();
        ChatTests.tapMenu(activity, R.id.chat_history);
        // This entry's screen is read from the application's list of started activities, not the
        // chat page's, unlike the other menu tests.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SessionRecordDetailActivity history = Robolectric.buildActivity(SessionRecordDetailActivity.class, next).setup().get();
        ListView records = history.findViewById(R.id.session_record_detail);
        ChatTests.waitFor("the recorded message", () -> shows(records, "请问还能改预约时间吗"));
        // the customer's message is on the customer's side
        View row = ChatTests.shownRow(records, ChatTests.rowsOf(records, "请问还能改预约时间吗").get(0));
        // Compared by view identity: the text's parent has to be the left-hand content layout that
        // the customer's side uses.
        assertEquals(row.findViewById(R.id.ll_msg_left_content), row.findViewById(R.id.tv_chatcontent).getParent());
        // beside the customer's avatar, under no tip of an empty or exhausted record
        assertTrue(row.findViewById(R.id.iv_userhead).getWidth() > 0);
        // Neither the empty-record tip nor the no-more-data tip may be on screen while the record
        // is listed.
        assertFalse(history.findViewById(R.id.no_data_tip).isShown() || history.findViewById(R.id.tv_no_more_data).isShown());
    }

    @Test
    public void theCustomersBrowsingFootprintFromTheMenuListsTheirProducts() {
        PointChatActivity activity = open();
        ChatTests.tapMenu(activity, R.id.ll_track);
        Intent next = shadowOf(activity).getNextStartedActivity();
        ViewTrackActivity track = Robolectric.buildActivity(ViewTrackActivity.class, next).setup().get();
        ListView products = track.findViewById(R.id.lv_products);
        ChatTests.waitFor("the two products", () -> products.getAdapter() != null
                && ((HeaderViewListAdapter) products.getAdapter()).getWrappedAdapter().getCount() == 2);
        // The first row's name view is compared with the first item's product name, so the check
        // follows whatever products the stub returns.
        ListAdapter rows = ((HeaderViewListAdapter) products.getAdapter()).getWrappedAdapter();
        View first = rows.getView(0, null, products);
        assertEquals(((ViewTrackListResp) rows.getItem(0)).getProductName(),
                ((TextView) first.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aReportFromTheMenuIsStoredOnTheServer() {
        PointChatActivity activity = open();
        RecordActivity report = menuScreen(activity, R.id.record, RecordActivity.class);
        ListView reasons = report.findViewById(R.id.listView);
        // Four reasons are expected; choosing position 1, the second, is what the server then
        // records as cmpType 2.
        ChatTests.waitFor("the reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        report.findViewById(R.id.record_submit).performClick();
        ChatTests.waitFor("the report on the server", () -> chat.complaints().size() == 1);
        assertEquals("2", chat.complaints().get(0).get("cmpType").getAsString());
        // The report carries the customer's nickname as it was stored for the session.
        assertEquals("李女士", chat.complaints().get(0).get("custNick").getAsString());
        // the confirmation popup says the report was received, in the words of the screen's other branch
        ChatTests.waitFor("the confirmation", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_sure) != null);
        ArrayList<View> words = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(words, "您的举报已提交成功，我们会尽快处理", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        // its 确定 closes the report screen
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is awaited until laid out before its confirm button is tapped.
        ChatTests.waitFor("the confirmation laid out", () -> box.getContentView().isLaidOut());
        AppTests.tapShown(box.getContentView().findViewById(R.id.btn_sure));
        // isFinishing after the tap shows that the confirm button ended the report screen.
        assertTrue(report.isFinishing());
    }

    @Test
    public void theGuideTheFirstChatShowsIsTappedThroughToItsEnd() {
        PointChatActivity activity = open();
        // The guide is followed from the page's own start, with no tap needed to open it.
        YTGuideActivity guide = FwpTests.follow(activity, YTGuideActivity.class);
        // The three steps are tapped in order, each only once it is shown and laid out, and after
        // the last one the guide must be finishing.
        for (int step : new int[]{R.id.activity_chat_guide, R.id.im_guide_media, R.id.im_guide_invite}) {
            ChatTests.waitFor("the guide's next step", () -> guide.findViewById(step).isShown() && guide.findViewById(step).isLaidOut());
            AppTests.tapShown(guide.findViewById(step));
        }
        assertTrue(guide.isFinishing());
    }

    /** The chat's menu, 转接, its colleagues' tab: the colleagues' list, once loaded. */
    private ListView colleaguesFromTheMenu(PointChatActivity activity) {
        // the menu transfers only a chat the IM connection has reported live
        ChatTests.waitFor("the chat live", () -> CurrentChatInfoCache.getInstance().getCurrentChatId(session.chatId) != null);
        SessionTransferActivity transfer = menuScreen(activity, R.id.conversationRecords, SessionTransferActivity.class);
        // ll_session_one selects the tab whose content is the colleagues' list.
        transfer.findViewById(R.id.ll_session_one).performClick();
        // Robolectric's TabHost starts no tab activity: the tab's own Intent starts it here
        TabHost tabs = transfer.findViewById(R.id.mTabhost);
        TransferPersonalActivity tab = Robolectric.buildActivity(TransferPersonalActivity.class,
                shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent()).setup().get();
        ListView colleagues = tab.findViewById(R.id.contacts_list);
        // At least one colleague has to be listed; callers then search the list for the one they
        // need.
        ChatTests.waitFor("the colleagues", () -> colleagues.getAdapter() != null && colleagues.getAdapter().getCount() > 0);
        return colleagues;
    }

    @Test
    public void aColleagueChosenInTheTransferFromTheMenuIsOfferedTheChat() {
        PointChatActivity activity = open();
        ListView colleagues = colleaguesFromTheMenu(activity);
        int row = 0;
        // The target colleague is found by user id, because the test does not fix the list's
        // order.
        while (!"agent9001".equals(((TransferPersonalAdapter) colleagues.getAdapter()).getData().get(row).getUserID())) {
            row++;
        }
        colleagues.performItemClick(colleagues.getAdapter().getView(row, null, colleagues), row, row);
        ChatTests.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        // The dialog's confirm button is found by its label and clicked.
        TrainingMyTests.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ChatTests.waitFor("the offer on the server", () -> chat.transfer(session.chatId) != null);
        // The transfer recorded for this chat has to name the chosen colleague as the receiver.
        assertEquals("agent9001", chat.transfer(session.chatId).toAgent);
        // the offer is the colleague's to take: the sender's next pull (a customer's message brings it) offers him none
        chat.customerSays(session.chatId, "100", "好的，谢谢");
        ChatTests.waitFor("the customer's message", () -> shows(activity.findViewById(R.id.xlistview), "好的，谢谢"));
        ListView offers = activity.findViewById(R.id.lv_pop);
        // A missing offers list counts as no offer, just like an empty one.
        assertTrue(offers == null || offers.getCount() == 0);
    }

    @Test
    public void aColleaguesPictureShowsInTheTransferList() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The colleague's photo URL is set on the stub server before the page opens, so the
        // transfer list loads the uploaded picture.
        chat.agent("agent9001").userPhoto = chat.customerUpload("head.png", png.toByteArray());
        PointChatActivity activity = open();
        ListView colleagues = colleaguesFromTheMenu(activity);
        int row = 0;
        while (!"agent9001".equals(((TransferPersonalAdapter) colleagues.getAdapter()).getData().get(row).getUserID())) {
            row++;
        }
        ImageView head = ChatTests.shownRow(colleagues, row).findViewById(R.id.image);
        // the colleague's 40 x 30 picture from the server
        ChatTests.waitFor("the colleague's picture", () -> head.getDrawable() instanceof BitmapDrawable
                && Math.abs(head.getDrawable().getIntrinsicWidth() * 3 - head.getDrawable().getIntrinsicHeight() * 4) <= 4);
    }

    @Test
    public void theEvaluationInviteOfferedAfterAChatRoundReachesTheCustomer() {
        // the server's configuration: an invite after one round (customer, agent) within a chat's first 3 minutes
        PointChatActivity activity = open();
        // The agent's reply completes the single customer-and-agent round that the invite needs.
        send(activity, "可以的，您想改到哪天？");
        activity.findViewById(R.id.quick_ask_image).performClick();
        GridView tools = activity.findViewById(R.id.gv_items);
        // The third tool cell's icon turning into pingjia_nornal is how the test sees the invite
        // become available.
        ChatTests.waitFor("the invite offered", () -> shadowOf(tools.getAdapter().getView(2, null, tools)
                .findViewById(R.id.ivImg).getBackground().getCurrent()).getCreatedFromResId() == R.drawable.pingjia_nornal);
        tools.performItemClick(tools.getAdapter().getView(2, null, tools), 2, 2); // 邀评
        ChatTests.waitFor("the invite to the customer", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "102".equals(m.msgType)));
        // the invite's row is a line of text: no bubble, no avatar
        ListView list = activity.findViewById(R.id.xlistview);
        // Scans back from the last row to the newest row of type 102, skipping rows that are not a
        // MsgEntity.
        int row = list.getCount() - 1;
        while (!(list.getItemAtPosition(row) instanceof MsgEntity) || !"102".equals(((MsgEntity) list.getItemAtPosition(row)).getMsgType())) {
            row--;
        }
        assertFalse(ChatTests.shownRow(list, row).findViewById(R.id.iv_userhead).isShown());
    }

    @Test
    public void aVideoFromTheCustomerIsDownloadedAndPlayed() {
        // Twelve bytes are uploaded, and the downloaded file's length is checked against that
        // count below.
        String url = chat.customerUpload("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        // The video message's content is JSON that holds the upload's URL under fileUrl.
        chat.customerSays(session.chatId, "122", "{\"fileUrl\":\"" + url + "\"}");
        ChatTests.waitFor("the video message", () -> rowOfType(list, "122") >= 0);
        int row = rowOfType(list, "122");
        // the row on the screen: the player opens from the row once the download is done
        AppTests.tapShown(ChatTests.shownRow(list, row).findViewById(R.id.play));
        // peekNextStartedActivity leaves the Intent queued for getNextStartedActivity below, and
        // the wait covers the download finishing first.
        ChatTests.waitFor("the player", () -> VideoPlayActivity.class.getName()
                .equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        File video = new File(next.getStringExtra("fileUrl"));
        // The file handed to the player has to sit in a chat/video folder and hold all 12 uploaded
        // bytes.
        assertTrue(video.getParent().endsWith("chat/video") && video.length() == 12);
        // a video larger than the screen plays scaled down to the screen's width
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        // onPrepared gets a player reporting 1920 by 1080, wider than the test screen, so the
        // surface has to be scaled down to the screen's width.
        player.onPrepared(new MediaPlayer() {
            @Override public int getVideoWidth() { return 1920; }
            @Override public int getVideoHeight() { return 1080; }
        });
        View surface = player.findViewById(R.id.play_surface);
        // The wait holds until the surface's laid-out width equals the width set in its layout
        // params.
        ChatTests.waitFor("the video laid out", () -> surface.getWidth() == surface.getLayoutParams().width);
        // With a 16:9 source scaled to the screen's width, the height has to come out positive and
        // below the width.
        assertTrue(surface.getHeight() > 0 && surface.getHeight() < surface.getWidth());
    }

    /** The text of the customer's message on its row, once the row is listed. */
    private static TextView messageText(ListView list, String text) {
        ChatTests.waitFor("the message", () -> shows(list, text));
        int row = ChatTests.rowsOf(list, text).get(0);
        return ChatTests.shownRow(list, row).findViewById(R.id.tv_chatcontent);
    }

    @Test
    public void aMessageTappedTwiceOpensInTheBigTextViewer() {
        PointChatActivity activity = open();
        TextView text = messageText(activity.findViewById(R.id.xlistview), "请问还能改预约时间吗");
        // Two taps in a row on the message text make the double tap that opens the viewer.
        AppTests.tapShown(text);
        AppTests.tapShown(text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        YTBigTextActivity viewer = Robolectric.buildActivity(YTBigTextActivity.class, next).setup().get();
        assertEquals("请问还能改预约时间吗", ((TextView) viewer.findViewById(R.id.tv_big_text)).getText().toString());
    }

    @Test
    public void aLinkInAMessageOpensInTheAppsWebPage() {
        PointChatActivity activity = open();
        chat.customerSays(session.chatId, "100", "安装须知见 https://help.mivaro.com/install.html");
        TextView text = messageText(activity.findViewById(R.id.xlistview), "安装须知见 https://help.mivaro.com/install.html");
        // The message text carries ChatUrlClickSpan spans, and clicking the first one directly
        // does what a tap on the link would.
        ChatUrlClickSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ChatUrlClickSpan.class);
        links[0].onClick(text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        YTWebViewActivity page = Robolectric.buildActivity(YTWebViewActivity.class, next).setup().get();
        // The WebView is the second child of the content view's first child in this page's layout.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The loaded URL has to be the link alone, without the text that comes before it in the
        // message.
        assertEquals("https://help.mivaro.com/install.html", shadowOf(web).getLastLoadedUrl());
    }
}
