/*
 * Builds a map of timing and error fields for a module's start, success or failure and hands it to
 * the SNStatistics singleton as custom data, unless the static enable flag has been turned off.
 * The start and success paths call base directly on the caller's thread, with empty interface and
 * error fields. The failure path first starts a thread that resolves the host of the eif address
 * to an IP, then calls base from that thread with the IP. Each short overload forwards with
 * control set to false.
 */
package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningUrlUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 描述：收集BPS数据，没有过多校验
 *
 */
@Deprecated
public class BPSTools {

    /**
     * Status codes written to estatus: start, success and fail each pass one of these to base.
     */
    private static final String STATUS_START = "1";
    private static final String STATUS_SUCCESS = "2";
    private static final String STATUS_FAIL = "3";
    /**
     * Checked only inside base, so fail still starts its thread and resolves the host while
     * disabled; only the report itself is dropped.
     */
    private static boolean mEnable = true;

    public static void enable(boolean enable) {
        mEnable = enable;
    }

    @Deprecated
    public static void start(Context context, String emodule, boolean control) {
        // Cost is zero because no duration is known at start; the caller measures it and passes it
        // to success.
        base(context,  STATUS_START, emodule, 0, "", "", "", "", control);
    }

    public static void start(Context context, String emodule) {
        start(context, emodule, false);
    }

    @Deprecated
    public static void success(Context context, String emodule, long ecost, boolean control) {
        base(context, STATUS_SUCCESS, emodule, ecost, "", "", "", "", control);
    }

    public static void success(Context context, String emodule, long ecost) {
        success(context, emodule, ecost, false);
    }

    @Deprecated
    public static void fail(final Context context, final String emodule, final String eif, final String eerrcode, final String eerrdetail, final boolean control) {
        // The name lookup below may block on the network, so it runs on a new thread, and base is
        // called from that thread rather than the caller's.
        Thread thread = new Thread() {

            @Override
            public void run() {
                String host = null;
                // An empty or null eif leaves host null instead of being parsed.
                if (!TextUtils.isEmpty(eif)) {
                    host = SuningUrlUtil.obtainHost(eif);
                }
                InetAddress address = null;
                // Lookup failures are logged and swallowed, leaving address null so the report
                // still goes out with an empty erouterip.
                try {
                    address = InetAddress.getByName(host);
                } catch (UnknownHostException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("BPSTools", e);
                    }
                } catch (SecurityException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("BPSTools", e);
                    }
                }
                String erouterip = "";
                if (address != null) {
                    erouterip = address.getHostAddress();
                }
                // Keeps null out of the map, so erouterip is always a string.
                if (erouterip == null) {
                    erouterip = "";
                }
                base(context, STATUS_FAIL, emodule, 0, eif, eerrcode, eerrdetail, erouterip, control);
            }
        };
        thread.start();
    }

    public static void fail(final Context context, final String emodule, final String eif, final String eerrcode, final String eerrdetail) {
        fail(context, emodule, eif, eerrcode, eerrdetail, false);
    }

    /**
     * Every call builds a fresh map with all seven keys, including empty ones, and control is
     * forwarded as the sample flag of setCustomData.
     */
    private static void base(Context context, String estatus, String emodule, long ecost, String eif, String eerrcode, String eerrdetail, String erouterip, boolean control) {
        if (mEnable) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("estatus", estatus);
            map.put("emodule", emodule);
            map.put("ecost", ecost);
            map.put("eif", eif);
            map.put("eerrcode", eerrcode);
            map.put("eerrdetail", eerrdetail);
            map.put("erouterip", erouterip);

            // Requires an interface to have been installed in SNStatistics before any report is
            // sent.
            SNStatistics.getInstance().setCustomData("IPCC", "SNmobile4", map, control);
        }
    }

}
