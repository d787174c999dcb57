/*
 * Routes the app's tracking calls to two statistics back ends, SA and CT, both fetched from
 * StatisticsManager on every call. Each public method packs its arguments into a fresh Bundle
 * under fixed keys and hands it to the back end that takes that kind of call. Clicks, custom
 * events, registration, orders and timely events go to SA only, and custom data goes to CT only.
 * Login, logout and page resume and pause go to both, SA first. The only state kept here is the
 * default preferences name.
 */
package com.mivaro.service.ebuy.service.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * The app's statistics calls. Each one is handed, as the Bundle its implementation reads, to the analytics
 * that the app built in {@link StatisticsManager}; before they are built the calls do nothing.
 */
public class StatisticsTools {

    /**
     * Returned by getSASPName when SA statistics are missing or give a null or empty name.
     */
    private static final String DEFAULT_SA_SP_NAME = "sa_statistics";

    /**
     * Looked up anew on each call rather than cached, so a back end built later is used by the
     * next call.
     */
    private static AbstractSAStatistics sa() {
        return StatisticsManager.getInstance().getSAStatistics();
    }

    private static AbstractCTStatistics ct() {
        return StatisticsManager.getInstance().getCTStatistics();
    }

    /** A click on the element numbered clickno. */
    public static void setClickEvent(String clickno) {
        // A null or empty number is dropped; any other becomes a custom event named click, with
        // the single name clickno.
        if (!TextUtils.isEmpty(clickno)) {
            customEvent("click", "clickno", clickno);
        }
    }

    /**
     * A click on element eleid of module modid on page pageid; name tells the action (e.g. "addtocart"), ext is
     * the product code (a String) or extra name/value pairs (a Map), or null.
     */
    public static void setSPMClick(String pageid, String modid, String eleid, String name, Object ext) {
        // names and values are parallel lists joined by $@$. For example, (p1, m2, e3, addtocart,
        // 123) gives pageid$@$modid$@$eleid$@$name$@$prdid against p1$@$m2$@$e3$@$addtocart$@$123.
        StringBuilder names = new StringBuilder("pageid$@$modid$@$eleid");
        StringBuilder values = new StringBuilder().append(pageid).append("$@$").append(modid).append("$@$")
                .append(eleid);
        if (!TextUtils.isEmpty(name)) {
            names.append("$@$name");
            values.append("$@$").append(name);
        }
        if (ext instanceof Map) {
            // Each map entry adds its key to names and its value to values in the map's iteration
            // order, so the two lists stay aligned.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) ext).entrySet()) {
                names.append("$@$").append(e.getKey());
                values.append("$@$").append(e.getValue());
            }
        } else if (ext != null) {
            names.append("$@$prdid");
            values.append("$@$").append(ext);
        }
        customEvent("spmclick", names.toString(), values.toString());
    }

    public static void customEvent(String eventname, String names, String valus) {
        AbstractSAStatistics sa = sa();
        if (sa != null) {
            Bundle bundle = new Bundle();
            // names and valus are stored as the single $@$-joined strings that setSPMClick and
            // setClickEvent build.
            bundle.putString("eventname", eventname);
            bundle.putString("names", names);
            bundle.putString("valus", valus);
            sa.customEvent(bundle);
        }
    }

    public static void customData(String type, String key, Object object) {
        AbstractCTStatistics ct = ct();
        if (ct != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("key", key);
            // Serializable values, Strings included, go in as they are and other objects as their
            // toString; a null object leaves the object key out of the bundle.
            if (object instanceof Serializable) {
                bundle.putSerializable("object", (Serializable) object);
            } else if (object != null) {
                bundle.putString("object", object.toString());
            }
            ct.customData(bundle);
        }
    }

    /** A new member registered under that account. */
    public static void register(String account) {
        AbstractSAStatistics sa = sa();
        if (sa != null) {
            Bundle bundle = new Bundle();
            bundle.putString("registration", account);
            sa.register(bundle);
        }
    }

    public static void login(String loginName, String membershipNumber, String userLevel, boolean isSuper) {
        Bundle bundle = new Bundle();
        bundle.putString("loginName", loginName);
        // The membership number is written twice, under membershipNumber and userId, and this one
        // bundle goes to both back ends.
        bundle.putString("membershipNumber", membershipNumber);
        bundle.putString("userId", membershipNumber);
        bundle.putString("userLevel", userLevel);
        bundle.putBoolean("isSuper", isSuper);
        if (sa() != null) {
            sa().login(bundle);
        }
        if (ct() != null) {
            ct().login(bundle);
        }
    }

    public static void logout() {
        if (sa() != null) {
            sa().loginOut(null);
        }
        if (ct() != null) {
            ct().loginOut(null);
        }
    }

    public static void order(String order, String orderDetail) {
        AbstractSAStatistics sa = sa();
        if (sa != null) {
            Bundle bundle = new Bundle();
            bundle.putString("order", order);
            bundle.putString("orderDetail", orderDetail);
            sa.order(bundle);
        }
    }

    public static void setTimelyCustomEvent(SendResultCallback callback, String ids, String eventname, String names,
                                            String valus) {
        AbstractSAStatistics sa = sa();
        if (sa != null) {
            sa.setTimelyCustomEvent(callback, ids, eventname, names, valus);
        } else if (callback != null) {
            callback.sendResultCallback(false, "statistics not initialized");
        }
    }

    public static void pagerOnResume(Activity activity, IPagerStatistics page) {
        if (sa() != null) {
            sa().pagerOnResume(activity, page);
        }
        if (ct() != null) {
            ct().pagerOnResume(activity, page);
        }
    }

    public static void pagerOnPause(Activity activity, IPagerStatistics page) {
        if (sa() != null) {
            sa().pagerOnPause(activity, page);
        }
        if (ct() != null) {
            ct().pagerOnPause(activity, page);
        }
    }

    public static String getSASPName() {
        AbstractSAStatistics sa = sa();
        String name = sa == null ? null : sa.getSASPName();
        // For example, an SA back end that returns "" still yields sa_statistics.
        return TextUtils.isEmpty(name) ? DEFAULT_SA_SP_NAME : name;
    }

}
