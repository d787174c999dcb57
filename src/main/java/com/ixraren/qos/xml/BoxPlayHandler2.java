/*
 * Turns a boxplay XML reply into a BoxPlay2 with a pull parser, stamping the elapsed-realtime
 * clock at the start of parsing.
 */
package com.ixraren.qos.xml;

import android.content.Context;
import android.os.SystemClock;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析boxplay报文：
 * &lt;root&gt;&lt;channel nm="..." vt="..."/&gt;&lt;dt ft="0"&gt;&lt;sh&gt;...&lt;/sh&gt;&lt;st&gt;...&lt;/st&gt;&lt;bwt&gt;...&lt;/bwt&gt;&lt;/dt&gt;&lt;/root&gt;
 */
public class BoxPlayHandler2 {
    private final Context context;

    public BoxPlayHandler2(Context context) {
        this.context = context;
    }

    public BoxPlay2 parseXMLforStreamSDK(String body) throws Exception {
        BoxPlay2 play = new BoxPlay2();
        play.boxplayRequestTime = SystemClock.elapsedRealtime();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(body));
        BoxPlay2.Dt dt = null;
        String tag = null;
        // The parse tracks the open element name in tag and the current dt block in dt. Text is
        // only stored while both are set, so sh, st and bwt text outside any dt is ignored.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("channel".equals(tag)) {
                    String nm = parser.getAttributeValue(null, "nm");
                    String vt = parser.getAttributeValue(null, "vt");
                    play.channel.nm = nm == null ? "" : nm;
                    play.channel.vt = vt == null ? "" : vt;
                } else if ("dt".equals(tag)) {
                    dt = new BoxPlay2.Dt();
                    String ft = parser.getAttributeValue(null, "ft");
                    // A missing ft means key 0, while a non-numeric one throws
                    // NumberFormatException out of this method. A repeated ft replaces the earlier
                    // Dt in the map.
                    play.dts.put(ft == null ? 0 : Integer.parseInt(ft), dt);
                }
            } else if (event == XmlPullParser.TEXT && dt != null && tag != null) {
                // Example: inside dt ft="2", the text of sh " a " becomes dts[2].sh = "a".
                String text = parser.getText().trim();
                if ("sh".equals(tag)) {
                    dt.sh = text;
                } else if ("st".equals(tag)) {
                    dt.st = text;
                } else if ("bwt".equals(tag)) {
                    dt.bwt = text;
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("dt".equals(parser.getName())) {
                    dt = null;
                }
                // Clearing tag on every end tag stops whitespace between elements, such as after a
                // closing sh, from overwriting the field just read.
                tag = null;
            }
        }
        return play;
    }
}
