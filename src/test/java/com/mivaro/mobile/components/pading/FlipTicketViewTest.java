/*
 * Builds a FlipTicketView with a front and a back child and attaches it. It then detaches and
 * reattaches the view at the same 300 by 200 size, as a recycled list row would be. Finally it
 * flips the view and checks, after two seconds of main-looper time, that the back is up and no
 * flip is still running.
 */
package com.mivaro.mobile.components.pading;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlipTicketViewTest {

    @Test
    public void aTicketTakenOffAndPutBackAtTheSameSizeStillFlips() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FlipTicketView ticket = new FlipTicketView(screen);
        View front = new View(screen);
        View back = new View(screen);
        // These ids are the same values passed to init(1, 2) below.
        front.setId(1);
        back.setId(2);
        ticket.addView(front);
        ticket.addView(back);
        ticket.init(1, 2);
        FrameLayout list = new FrameLayout(screen);
        screen.setContentView(list);
        list.addView(ticket, 300, 200);
        // Runs the main looper's pending work, so the attach and layout have taken effect before
        // the view is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // a list recycles the row: taken off, then put back at the same size
        list.removeView(ticket);
        list.addView(ticket, 300, 200);
        shadowOf(Looper.getMainLooper()).idle();

        ticket.flip();
        // Robolectric's main looper runs timed work only when its clock advances; two seconds are
        // given so the flip can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ticket.isFront());
        // isFront being false shows the back is up, and onFlip must also be false once the wait is
        // over.
        assertFalse(ticket.onFlip());
    }
}
