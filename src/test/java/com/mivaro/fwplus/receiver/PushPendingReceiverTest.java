/*
 * Sends the chat notification broadcast to this app's own package and checks that the receiver
 * brings MainActivity to the front in a new task.
 */
package com.mivaro.fwplus.receiver;

import android.app.Application;
import android.content.Intent;

import com.mivaro.fwplus.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushPendingReceiverTest {

    @Test
    public void aChatNotificationBringsTheMainScreenToTheFront() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.mivaro.fwplus.YUNXIN_CHAT").setPackage(app.getPackageName()));
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receiver
        // before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks only that one bit. Android requires this flag
        // when an activity is started from a receiver's context, which is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
