/*
 * Collects device and app facts once, at construction, from a Context: screen size and density
 * from the display metrics, a device identifier when the phone-state permission is granted, and
 * the app's own version code and name. Screen width and height are cached together and re-read
 * lazily by their getters when the cached pair looks like landscape or is still unset.
 * getTelphoneIMEI is static, so callers can get the identifier without building an instance. Two
 * private helpers read a whole asset or file into a String and return null on failure.
 */
package com.mivaro.yunxin.fwchat.config.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DeviceInfoService {

    public static final String MODEL = Build.MODEL;
    // Android版本号
    public static final String SYS_VERSION = Build.VERSION.RELEASE;
    // 设备ID
    public String deviceId;
    // 版本名
    public String versionName;
    // 版本号
    public int versionCode;

    /**
     * Built from versionName with every dot removed, e.g. "2.3.1" becomes "231"; it is not set
     * when the package lookup fails.
     */
    public String versionNameDM;    //将versionName去掉.后返回

    /**
     * IM信息接收策略设置属性
     */
    //IM智能模式：wifi
    public static final int IM_SMART_WIFI = 1;
    //IM智能模式：移动数据
    public static final int IM_SMART_MOBILE_DATA = 2;
    //IM模式：接收高画质
    public static final int IM_HIGH_QUALITY = 3;
    //IM模式：接收普通画质
    public static final int IM_NORMAL_QUALITY = 4;


    /**
     * Request code constant; this class only checks the phone-state permission and never requests
     * it.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Cached pixel sizes, first filled by the constructor; every refresh sets both from the same
     * DisplayMetrics read so they stay a matching pair.
     */
    private int screenWidth;
    private int screenHeight;
    public int densityDpi;
    public float density;

    /**
     * With a null context the cached width is returned as it is. Otherwise metrics are re-read
     * only when the cache holds a landscape pair (width > height) or no width yet: a cached
     * 1920x1080 is refreshed, a cached 1080x1920 is returned without a read. A refresh taken while
     * the device is in landscape stores landscape values again, so the next call reads again.
     */
    public int getScreenWidth(Context context) {
        if (context == null) {
            return screenWidth;
        }
        if (screenWidth > screenHeight || screenWidth <= 0) {    //横屏 || 还没有获取到
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenWidth;
    }

    /**
     * Mirror of getScreenWidth: a re-read happens when height < width or no height is cached yet,
     * and both sizes are updated together.
     */
    public int getScreenHeight(Context context) {
        if (context == null) {
            return screenHeight;
        }
        if (screenHeight < screenWidth || screenHeight <= 0) {    //横屏 || 还没有获取到
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 构造一个设备信息，
     *
     * @param context 上下文
     */
    public DeviceInfoService(Context context) {
        // Density values are set only here and are not refreshed later, unlike the screen size.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
        // Reading the device id needs READ_PHONE_STATE; without it deviceId becomes the empty
        // string rather than null.
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            deviceId = getTelphoneIMEI(context);
        } else {
            deviceId = "";
        }

        // Both version values come from a lookup of this app's own package name.
        try {
            // 1 : 获取版本号
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionNameDM = versionName.replaceAll("\\.", "");
        } catch (PackageManager.NameNotFoundException e) {
            YunTaiLog.e(this, e);
            // Fallback values, so callers get -1 and "0.00" instead of null after a failed lookup.
            versionCode = -1;
            versionName = "0.00";
        }

    }

    // 读取资源目录中的文件
    private static String getAssetsFileContent(Context context, String filename) {
        // Returns null when the asset cannot be opened or read; the stream is drained in 1 KB
        // chunks and the bytes are decoded with the platform default charset by baos.toString().
        String str = null;
        InputStream fis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        try {
            fis = context.getAssets().open(filename);
            while ((count = fis.read(data)) != -1) {
                baos.write(data, 0, count);
            }
            str = baos.toString();

        } catch (IOException e) {
            YunTaiLog.e("getAssetsFileContent", e);
        } finally {
            // Closing in finally releases the asset stream even when reading threw.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                YunTaiLog.e("getAssetsFileContent", e);
            }
        }
        return str;
    }

    // 获取系统rom文件
    private static String readROMFile(String filename, Context context) {
        // Returns null for a missing file or any read error; the bytes are decoded with the
        // platform default charset.
        String str = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            File file = new File(filename);
            // A missing path returns null up front instead of going through FileNotFoundException.
            if (!file.exists()) {
                return str;
            }

            fis = new FileInputStream(file);
            byte[] data = new byte[1024];
            int count = -1;

            baos = new ByteArrayOutputStream();
            while ((count = fis.read(data)) != -1) {
                baos.write(data, 0, count);
            }
            data = baos.toByteArray();
            fis.close();
            baos.close();
            str = new String(data);
        } catch (FileNotFoundException e) {
            YunTaiLog.e("readROMFile", e);
        } catch (IOException e) {
            YunTaiLog.e("readROMFile", e);
        } catch (Exception e) {
            YunTaiLog.e("readROMFile", e);
        }
        return str;
    }

    /**
     * 设备id
     * <br>1为TelephonyManager.getDeviceId,
     * <br>2为MAC地址,若1和2都不存在时返回""
     *
     * @param context 上下文
     * @return 设备id
     */
    public static String getTelphoneIMEI(Context context) {
        // Falls back in order: empty string for a null context or no telephony service, then
        // TelephonyManager.getDeviceId, then the MAC address of the current Wi-Fi connection when
        // that id is null or empty. The final null check means the result is never null.
        String deviceId;
        if (context == null) {
            deviceId = "";
        } else {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 2 获取设备id
            if (mTelephonyManager == null) {
                deviceId = "";
            } else {
                deviceId = mTelephonyManager.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    WifiManager wi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // Only reached when telephony gave nothing; with no connection info the null
                    // or empty id is kept and normalised below.
                    WifiInfo wifiInfo = wi.getConnectionInfo();
                    if (wifiInfo != null) {
                        deviceId = wifiInfo.getMacAddress();
                    }
                }
                if (deviceId == null) {
                    deviceId = "";
                }
            }
        }
        return deviceId;
    }
}
