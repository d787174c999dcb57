/*
 * Checks that a reservation whose start time is one day ahead is reported with status 1.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyReservationInfoTest {

    @Test
    public void aReservationThatOpensTomorrowIsNotStartedYet() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        JSONObject reply = new JSONObject()
                .put("responseCode", "0")
                .put("name", "空调")
                .put("scheduleStartTime", format.format(new Date(System.currentTimeMillis() + day)))
                .put("scheduleEndTime", format.format(new Date(System.currentTimeMillis() + 2 * day)))
                .put("imageHostPcpsUrl", "http://127.0.0.1/a.jpg");
        // The start is now plus one day and the end now plus two, so the current time lies before
        // the window.
        assertEquals("1", new MyReservationInfo(reply).getStatue());
    }
}
