/*
 * Keeps one process-wide map of user and device fields and turns it, with a separate extra map,
 * into one JSON object. The constructor seeds defaults from the build and settings. Every setter
 * writes through the synchronized put, where a null value removes the key.
 * getInstance(Application) must run once before getInstance() returns anything but null.
 */
package com.mivaro.sastatistics.tools;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户与设备信息，随每批统计数据发送
 */
public final class UserInfoManager {
    /**
     * Set once by the first getInstance(Application) call and never replaced.
     */
    private static UserInfoManager instance;
    private final Application application;
    private final Map<String, String> info = new HashMap<>();
    /**
     * Sent as a nested object rather than merged into info, so its keys cannot clash with the
     * fields above.
     */
    private final Map<String, String> sysExtra = new HashMap<>();

    private UserInfoManager(Application application) {
        this.application = application;
        info.put("loginStatus", "G");
        info.put("cellPhoneType", "android");
        info.put("os", "Android " + Build.VERSION.RELEASE);
        info.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("packageName", application.getPackageName());
        try {
            // If the lookup throws, deviceId is simply absent from the JSON.
            info.put("deviceId", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception ignore) {
        }
    }

    /**
     * Only the first caller's Application is used; later arguments are ignored.
     */
    public static synchronized UserInfoManager getInstance(Application application) {
        if (instance == null) {
            instance = new UserInfoManager(application);
        }
        return instance;
    }

    /**
     * Returns null until the overload that takes an Application has run.
     */
    public static synchronized UserInfoManager getInstance() {
        return instance;
    }

    private synchronized void put(String key, String value) {
        // Removal rather than a null entry keeps the key out of toJson entirely.
        if (value == null) {
            info.remove(key);
        } else {
            info.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return info.get(key);
    }

    public void setChannel(String channel) {
        put("channel", channel);
    }

    /**
     * Joins the values with '|', with null shown as empty: ("a", null, "c") gives "a||c". With no
     * values or a null array the key holds "" and is not removed.
     */
    public void setAdvertSource(String... params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String p : params) {
                if (sb.length() > 0) sb.append('|');
                sb.append(p == null ? "" : p);
            }
        }
        put("advertSource", sb.toString());
    }

    public void setCellPhoneType(String type) {
        put("cellPhoneType", type);
    }

    public void setExtToken(String token) {
        put("extToken", token);
    }

    /**
     * Six separate puts, each taking the lock on its own, with a null removing just that field.
     */
    public void setLocation(String province, String city, String district, String street, String longitude, String latitude) {
        put("province", province);
        put("city", city);
        put("district", district);
        put("street", street);
        put("longitude", longitude);
        put("latitude", latitude);
    }

    public void setLoginName(String loginName) {
        put("loginName", loginName);
        // Logging in by name also replaces the seeded status "G" with "R".
        put("loginStatus", "R");
    }

    public void setLoginStatus(String status) {
        put("loginStatus", status);
    }

    public void setMembershipNumber(String number) {
        put("membershipNumber", number);
    }

    public void setPreviousVersionName(String name) {
        put("previousVersionName", name);
    }

    public void setResv(String resv) {
        put("resv", resv);
    }

    /**
     * Merges into earlier extras, so a key is overwritten but never removed.
     */
    public synchronized void setSysExtra(Map<String, String> extra) {
        if (extra != null) {
            sysExtra.putAll(extra);
        }
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject(info);
        try {
            if (!sysExtra.isEmpty()) {
                // Added only when there is at least one extra, so an empty map sends no "sysExtra"
                // key.
                json.put("sysExtra", new JSONObject(sysExtra));
            }
        } catch (Exception ignore) {
        }
        return json;
    }
}
