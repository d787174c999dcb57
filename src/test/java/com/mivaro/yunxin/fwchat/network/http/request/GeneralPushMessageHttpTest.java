/*
 * Runs GeneralPushMessageHttp against a stub server to check how a V1 general-push payload becomes
 * PushMsgEntity objects. setUp gives each test a fresh server. The test registers the route's JSON
 * reply, posts with a token, then waits until the listener has written into the shared list. Both
 * callbacks write to that list, and onFailed adds a null, so the wait ends on either outcome and
 * the size and field assertions tell them apart.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeneralPushMessageHttpTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
    }

    /**
     * The first message carries an args object and the second has none; both must survive parsing.
     */
    @Test
    public void aV1MessageWithoutArgsIsKeptWithTheOthers() {
        // the server's general push: two V1 messages, the second one with no args
        server.on(ChatRoutes.MSG + "generalPushV2Message.do", request -> StubServer.Response.json("{\"getPushV1Msg\":["
                + v1("p1", "\"args\":{\"adId\":\"7\"},") + "," + v1("p2", "") + "]}"));
        final List<PushMsgEntity> received = new ArrayList<>();
        new GeneralPushMessageHttp(RuntimeEnvironment.getApplication(),
                new GeneralPushMessageHttp.OnGeneralPushMessageProcessorListener() {
                    @Override
                    public void onSuccess(List<PushMsgEntity> pushMsg) {
                        received.addAll(pushMsg);
                    }

                    @Override
                    public void onFailed() {
                        received.add(null);
                    }
                }).post("token1");
        // The wait ends as soon as either callback has added anything, so a failure ends it too
        // instead of timing out.
        ChatTests.waitFor("the push messages", () -> !received.isEmpty());

        assertEquals(2, received.size());
        // The args object comes back as its raw JSON text in msgParams.
        assertEquals("{\"adId\":\"7\"}", received.get(0).getMsgParams());
        assertEquals("p2", received.get(1).getMsgId());
        // A message without args is kept in second place with an empty string as its params, not
        // null.
        assertEquals("", received.get(1).getMsgParams());
    }

    /**
     * Builds one V1 message. args is spliced verbatim into content just before deadline, so it has
     * to be empty or end with a comma.
     */
    private static String v1(String id, String args) {
        return "{\"head\":{\"id\":\"" + id + "\",\"date\":\"2024-05-01 10:00:00\"},\"body\":{\"category\":\"1\",\"silent\":0,"
                + "\"content\":{\"title\":\"活动\",\"details\":\"五一活动\",\"action\":\"1\"," + args + "\"deadline\":\"\"}}}";
    }
}
