/*
 * Collects device and build facts into public fields once, when the application is created. init
 * reads the Android id, the package version, two channel ids from ChannelUtils and the screen
 * size. The id and screen getters re-read lazily when init has not filled them. The image mode
 * lives in a private preferences file that needs the context init stores.
 */
package com.mivaro.service.ebuy.service.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.BaseSuningService;
import com.mivaro.service.ebuy.service.system.chanelUtil.ChannelUtils;

/**
 * Facts about the device and this build: device id, version, channel, screen size and the image mode that
 * the user picked (0 always high quality, 1 smart, 2 low quality on mobile data).
 */
public class DeviceInfoService extends BaseSuningService {

    private static final String TAG = "DeviceInfoService";
    private static final String PREFS = "device_info";
    private static final String KEY_IMAGE_MODE = "image_mode";

    public static final int IMAGE_MODE_HIGH = 0;
    public static final int IMAGE_MODE_SMART = 1;
    public static final int IMAGE_MODE_LOW = 2;

    public String deviceId = "";
    public String versionName = "";
    public int versionCode;
    public String channelID = "";
    public String preChannelID = "";

    private int screenWidth;
    private int screenHeight;
    private Context mContext;

    @Override
    public void onApplicationCreate(SNApplication application) {
        super.onApplicationCreate(application);
        init(application.getApplication());
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so later preference access does not hold an Activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        deviceId = getTelphoneIMEI(mContext);
        // If the package lookup fails, versionCode stays 0 and versionName stays "".
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
        String json = ChannelUtils.getChannelJson(mContext);
        String channel = ChannelUtils.getChannelID(json);
        // Fields stay non-null: a missing channel becomes "".
        channelID = channel == null ? "" : channel;
        String meta = null;
        // Only this second read is guarded; a RuntimeException here leaves preChannelID "" without
        // stopping init.
        try {
            meta = ChannelUtils.getMetaChannelJson(mContext);
        } catch (RuntimeException e) {
            SuningLog.e(TAG, e);
        }
        String pre = meta == null ? null : ChannelUtils.getChannelID(meta);
        preChannelID = pre == null ? "" : pre;
        readScreen(mContext);
    }

    private void readScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are stored for an upright screen whatever the current rotation: a 2400×1080
        // landscape reading gives width 1080 and height 2400.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** The device id (the Android id: the IMEI needs a permission the app does not ask for). */
    public static String getTelphoneIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; callers get "" instead.
        return id == null ? "" : id;
    }

    public String getDeviceId(Context context) {
        // Re-read only while empty, for example when init never ran.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getTelphoneIMEI(context);
        }
        return deviceId;
    }

    /** Width of the screen held upright. */
    public int getScreenWidth(Context context) {
        // 0 means init has not read the screen yet; the given context then fills both sizes.
        if (screenWidth <= 0 && context != null) {
            readScreen(context);
        }
        return screenWidth;
    }

    /** Height of the screen held upright. */
    public int getScreenHeight(Context context) {
        if (screenHeight <= 0 && context != null) {
            readScreen(context);
        }
        return screenHeight;
    }

    private SharedPreferences prefs() {
        // null until init has stored a context.
        return mContext == null ? null : mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getImageMode() {
        SharedPreferences sp = prefs();
        // Before init this gives IMAGE_MODE_HIGH, and setImageMode writes nothing.
        return sp == null ? IMAGE_MODE_HIGH : sp.getInt(KEY_IMAGE_MODE, IMAGE_MODE_HIGH);
    }

    public void setImageMode(int mode) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // Any int is stored as given; nothing here limits it to 0–2.
            sp.edit().putInt(KEY_IMAGE_MODE, mode).apply();
        }
    }
}
