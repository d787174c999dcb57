package com.mivaro.yunxin.fwchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.MediaStoreImages;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.im.ReconnectAlarm;
import com.mivaro.yunxin.fwchat.im.biz.TransferTimerBusiness;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.provider.YunTaiDataInfo;
import com.mivaro.yunxin.fwchat.provider.YunTaiDatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/** Chat test helpers: a worker signed in at the passport stand-in, and the chat service connected to the IM stand-in. */
public final class ChatTests {
    public static final String PHONE = "13800000001";
    private static ServiceController<ChatService> sService;

    private ChatTests() {
    }

    /**
     * The chat singletons outlive one test's application in Robolectric's class loader: drop them, so the
     * application of this test builds them again (as a new process would).
     */
    public static StubServer freshServer() {
        // answers to the last test's calls still under way would reach screens and a service that are gone
        RequestQueue calls = (RequestQueue) field(VolleyCaller.getInstance(), "mRequestQueue");
        if (calls != null) {
            calls.cancelAll(request -> true);
        }
        if (sService != null) {
            // the receiver the last test's service registered went with that test's environment: hand it
            // to this one, so the service's onDestroy can unregister it
            Object receiver = field(sService.get(), "mNetworkReciver");
            if (receiver != null) {
                RuntimeEnvironment.getApplication().registerReceiver((BroadcastReceiver) receiver, new IntentFilter());
            }
            sService.destroy();
            sService = null;
        }
        StubServer server = AppTests.server();
        // as a device: a screen the manifest does not declare fails to start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ConnectionManager old = (ConnectionManager) get(ConnectionManager.class, "instance");
        if (old != null) {
            old.release();
        }
        for (String cls : new String[]{"com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig",
                "com.mivaro.yunxin.fwchat.im.ConnectionManager", "com.mivaro.yunxin.fwchat.im.ChatManager",
                "com.mivaro.yunxin.fwchat.im.ChatService", "com.mivaro.yunxin.fwchat.im.biz.PullMsgMgr",
                "com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache", "com.mivaro.yunxin.fwchat.utils.SettingUtil",
                "com.mivaro.yunxin.fwchat.utils.CommonUtil", "com.mivaro.yunxin.fwchat.model.ChatStateModel"}) {
            try {
                set(Class.forName(cls), "instance", null);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // the reconnect alarm keeps the alarm manager and intent of the application it first ran in
        ReconnectAlarm alarm = ReconnectAlarm.getInstance();
        setField(alarm, "mAlarmManager", null);
        setField(alarm, "mReconnectIntent", null);
        setField(alarm, "mReconnectStepTime", 2000);
        // pending transfer offers and their countdown (the looper's queue of the last test is gone)
        TransferTimerBusiness transfers = TransferTimerBusiness.getInstance();
        ((List<?>) field(transfers, "transferCacheList")).clear();
        setField(transfers, "ticking", false);
        // the chat login's user keeps the message version the last test's server gave and would write it into
        // this test's database: the new server's messages at or below it would never be pulled
        YunTaiUserInfo user = (YunTaiUserInfo) field(YunTaiChatConfig.getInstance(RuntimeEnvironment.application), "mUserInfo");
        if (user != null) {
            user.msgVersion = "";
        }
        // the provider of this test's application opened the message database through the old helper; the new
        // one is built on this test's application here: left to getInstance, a caller still holding the last
        // test's context now and then built it on the last test's database (its messages and message version)
        YunTaiDatabaseHelper oldDb = (YunTaiDatabaseHelper) get(YunTaiDatabaseHelper.class, "sSingleton");
        if (oldDb != null) {
            set(YunTaiDatabaseHelper.class, "sSingleton", new YunTaiDatabaseHelper(RuntimeEnvironment.application));
            oldDb.close();
            ContentProviderClient client = RuntimeEnvironment.application.getContentResolver()
                    .acquireContentProviderClient(YunTaiDataInfo.AUTHORITY);
            client.getLocalContentProvider().onCreate();
            client.release();
        }
        YunTaiChatConfig.getInstance(RuntimeEnvironment.application);
        return server;
    }

    /** The worker signs in (the passport's cookies, as the login screen stores them) and the chat login starts. */
    public static MemberLoginRoutes.Member signIn(StubServer server) {
        MemberLoginRoutes.Member member = server.accounts().byPhone(PHONE);
        List<String> cookies = server.accounts().openSession(member);
        String token = cookies.get(0).substring(cookies.get(0).indexOf('=') + 1, cookies.get(0).indexOf(';'));
        NetworkUtils.getInstance().setLoginCookie(token, token, token);
        UserService.getInstance().setAccount(PHONE);
        YunTaiChatConfig.getInstance(RuntimeEnvironment.application).doYunTaiLogin();
        return member;
    }

    /** Signs in and runs the chat service the login asked for, until the IM socket is authenticated. */
    public static ChatRoutes.Agent connect(StubServer server) {
        signIn(server);
        // the list of live chats the app asks for on connecting replaces the ones it holds: once it has
        // come, a chat the server opens next stays live
        AtomicBoolean chatList = new AtomicBoolean();
        ((RequestQueue) field(VolleyCaller.getInstance(), "mRequestQueue")).addRequestFinishedListener(request -> {
            if (request.getUrl().contains("getCurrentChatInfoList.do")) {
                chatList.set(true);
            }
        });
        runChatService();
        final ChatRoutes chat = server.routes(ChatRoutes.class);
        waitFor("chat connection", () -> chatList.get() && ChatService.checkSocketIsEstablished()
                && YunTaiChatConfig.getInstance(RuntimeEnvironment.application).getUserInfo() != null
                && chat.im().isOnline(YunTaiChatConfig.getInstance(RuntimeEnvironment.application).getUserInfo().userID));
        return chat.agent(YunTaiChatConfig.getInstance(RuntimeEnvironment.application).getUserInfo().userID);
    }

    /** Runs the chat service the app asked for, with every start delivered in order, as the system does. */
    public static void runChatService() {
        final List<Intent> started = new ArrayList<>();
        waitFor("chat service start", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.application).getNextStartedService()) != null) {
                if (ChatService.class.getName().equals(next.getComponent().getClassName())) {
                    started.add(next);
                }
            }
            return !started.isEmpty() && !started.get(started.size() - 1).hasExtra("from");
        });
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, started.get(0)).create();
        sService = service;
        for (int i = 0; i < started.size(); i++) {
            service.withIntent(started.get(i)).startCommand(0, i + 1);
        }
    }

    /** The main screen on its Message tab, which lists the agent's chats. */
    public static MainActivity messageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeTab(MainActivity.TAB_MESSAGE);
        return main;
    }

    /** The Message tab's list of chats, once it holds the given number of rows. */
    public static ListView sessionList(MainActivity main, int rows) {
        waitFor(rows + " chats listed", () -> main.findViewById(R.id.news_list) != null
                && ((ListView) main.findViewById(R.id.news_list)).getCount() == rows);
        return main.findViewById(R.id.news_list);
    }

    /** Opens a chat page's menu and taps one of its entries as a finger does; returns the menu. */
    public static PopupWindow tapMenu(Activity chatPage, int entry) {
        waitFor("the chat page laid out", () -> findIcon(chatPage.getWindow().getDecorView(), R.drawable.yt_chat_menu).isLaidOut());
        AppTests.tapShown(findIcon(chatPage.getWindow().getDecorView(), R.drawable.yt_chat_menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the menu's window lays its entries out at its first frame
        waitFor("the menu laid out", () -> menu.getContentView().isLaidOut());
        AppTests.tapShown(menu.getContentView().findViewById(entry));
        return menu;
    }

    /** The positions in a chat page's message list of the messages with the given text. */
    public static List<Integer> rowsOf(ListView list, String text) {
        List<Integer> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MsgEntity && text.equals(((MsgEntity) item).getMsgContent())) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** The list's row at a position as it shows on the screen, the list scrolled to it. */
    public static View shownRow(ListView list, int position) {
        list.setSelection(position);
        waitFor("row " + position + " on the screen", () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * As AppTests.waitFor, and the main looper's clock moves on 100 ms a round: the chat service works with
     * delayed messages (the login a second after the start, the heartbeat, the pulls).
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        AppTests.waitFor(what, Duration.ofMillis(100), condition);
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The image view under view showing the drawable resource, or null. */
    public static View findIcon(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIcon(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
    /** The phone's album (the media store) holds one 40 x 30 picture. */
    public static void albumWithOnePicture() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        gallery.addRow(new Object[]{"1", picture.getAbsolutePath(), "Camera"});
        MediaStoreImages.hold(gallery);
    }

    /** The first toggle under view (an album picture's check). */
    public static ToggleButton firstToggle(View view) {
        if (view instanceof ToggleButton) {
            return (ToggleButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ToggleButton found = firstToggle(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger's tap on an entry that acts on its touches, not on a click (the entries of a chat message's
     * long-press menu): shown with a size, then pressed and lifted.
     */
    public static void touchShown(View entry) {
        AppTests.tapShown(entry);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action,
                    entry.getWidth() / 2f, entry.getHeight() / 2f, 0);
            entry.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }
}
