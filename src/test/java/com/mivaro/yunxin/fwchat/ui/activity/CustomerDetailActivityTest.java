/*
 * Tests the customer profile screen reached from a chat's menu. profileTapped connects an agent to
 * the stub server, opens the Message tab and has the server open a chat with one customer. It then
 * clicks the first session row, follows into the chat and taps the menu's profile entry, and each
 * test picks up the profile from there. One test checks that the orders row hands off to another
 * app with a URL made from the server's base and the customer number. The other destroys the
 * profile and then checks that a contact-rename event no longer changes its name field.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.model.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    /** A customer's chat, opened from the Message tab, with its menu's profile entry tapped. */
    private static PointChatActivity profileTapped(StubServer server) {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = ChatTests.messageTab();
        // The server opens the chat with a first message from customer cust1002, which puts a
        // session row into the Message tab.
        server.routes(ChatRoutes.class).openChat("cust1002", agent.userID, "请问还能改预约时间吗");
        ListView sessions = ChatTests.sessionList(main, 1);
        // getView builds the row for position 0 so that performItemClick has a view to pass.
        sessions.performItemClick(sessions.getAdapter().getView(0, null, sessions), 0, 0);
        PointChatActivity chat = FwpTests.follow(main, PointChatActivity.class);
        ChatTests.tapMenu(chat, R.id.viewDetail);
        return chat;
    }

    @Test
    public void theOrdersRowOfTheChatsCustomerProfileOpensTheirOrdersInTheStoreApp() {
        StubServer server = ChatTests.freshServer();
        PointChatActivity chat = profileTapped(server);
        CustomerDetailActivity profile = FwpTests.follow(chat, CustomerDetailActivity.class);
        // The area text matches only after the profile's request has returned, so the steps below
        // run against a loaded profile.
        ChatTests.waitFor("the customer's info", () ->
                "上海".equals(((TextView) profile.findViewById(R.id.tv_area)).getText().toString()));
        // the store app is on the phone
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.mivaro.msop", "com.mivaro.msop.ui.MyWebViewActivity"));
        // The other app's activity is registered first, so the package manager can resolve it when
        // the row is tapped.
        AppTests.tapShown(profile.findViewById(R.id.rl_mystore_order));
        Intent orders = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.mivaro.msop.ui.MyWebViewActivity", orders.getComponent().getClassName());
        // The URL is the stub server's base plus a fixed path, with customerNo set to the chat's
        // customer id.
        assertEquals(server.getBaseUrl() + "msopweb/custview/transaction/queryCustomerList.htm?customerNo=cust1002",
                orders.getStringExtra("url"));
    }

    @Test
    public void aClosedCustomerProfileNoLongerHearsOfContactChanges() {
        StubServer server = ChatTests.freshServer();
        PointChatActivity chat = profileTapped(server);
        // This test builds the profile through its own controller, unlike the test above, so that
        // it can drive pause, stop and destroy itself.
        ActivityController<CustomerDetailActivity> profile = Robolectric.buildActivity(CustomerDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        ChatTests.waitFor("the customer's info", () ->
                "上海".equals(((TextView) profile.get().findViewById(R.id.tv_area)).getText().toString()));
        TextView name = profile.get().findViewById(R.id.tv_name);
        // The name shown before closing is the baseline that the rename event below must leave
        // alone.
        String shown = name.getText().toString();
        profile.get().onBackPressed();
        // The full teardown runs before the event is sent, so any listener the profile drops while
        // closing is already gone.
        profile.pause().stop().destroy();

        // another screen gives a contact a remark name
        ContactBean renamed = new ContactBean();
        renamed.setRemarksName("老客户");
        // A remark-type contact event built the way another screen would send it, with a contact
        // that has only a remark name.
        ContactOpEvent event = new ContactOpEvent(MsgAction.ACTION_OUT_OP_CONTACT, "rename");
        event.setContact(renamed);
        event.setOpType(ContactOpEvent.CONTACT_OP_REMARK);
        EventNotifier.getInstance().notifyEvent(event);
        // Idling the main looper runs whatever the notifier posted, so the assertion would see a
        // change made by a listener that is still registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, name.getText().toString());
    }
}
