/*
 * Holds login-module configuration as a single process-wide instance: a Module reference, a web
 * view class path, an auth Handler, a login type and header and button styling values. The
 * Application, device info and location service come from static Module accessors, but the
 * database helper goes through the stored Module instance, so setModule must run before
 * getDatabaseHelper. Every setter and getter is a plain field store or read with no
 * synchronization or validation.
 */
package com.mivaro.fwplus.memberlogin.login;

import android.app.Application;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

public class LoginApplication {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private final static LoginApplication instance = new LoginApplication();
    private Module mModule;
    private String webViewClass;
    private Handler wxAuthHandler;
    /**
     * Starts at 1, the same value as EBUY, until setLoginType changes it.
     */
    private int logingType = 1;
    /**
     * These three resource values stay 0 until their setters run.
     */
    private int backResId = 0;
    private int titleResId = 0;
    private int btnStyle = 0;
    /**
     * Empty string rather than null until setTitleTextColor is called.
     */
    private String titleColor = "";
    public final static int EBUY = 1;
    public final static int REDBABY = 2;
    public final static int STORE = 3;
    public final static int FOOTBALL = 4;
    public final static int OVERSEABUY = 5;
    public final static int ALLIANCE = 6;
    public final static int SPORTS = 7;

    private LoginApplication() {
    }

    public static LoginApplication getInstance() {
        return instance;
    }

    public void setModule(Module module) {
        mModule = module;
    }

    public Application getAppInstance() {
        return Module.getApplication();
    }

    /**
     * Dereferences mModule, so calling this before setModule throws a NullPointerException.
     */
    public SuningDBHelper getDatabaseHelper() {
        return mModule.getDatabaseHelper();
    }

    public DeviceInfoService getDeviceInfoService() {
        return Module.getDeviceInfoService();
    }

    public String getChannelId() {
        // Yields an empty string instead of null when no device info service exists; the service
        // is fetched twice, once for the check and once for the read.
        return getDeviceInfoService() == null ? "" : getDeviceInfoService().channelID;
    }

    public String getDeviceId() {
        return getDeviceInfoService() == null ? "" : getDeviceInfoService().deviceId;
    }

    public LocationService getLocationService() {
        return Module.getLocationService();
    }

    public void setWebViewClass(String path) {
        this.webViewClass = path;
    }

    public String getWebViewClass() {
        return webViewClass;
    }

    public Handler getAuthHandler() {
        return wxAuthHandler;
    }

    public void setAuthHandler(Handler callbackL) {
        this.wxAuthHandler = callbackL;
    }

    public void setLoginType(int type) {
        this.logingType = type;
    }

    public int getLoginType() {
        return logingType;
    }

    public void setTitleTextColor(String color) {
        this.titleColor = color;
    }

    public void setHeaderBackActionImageResource(int resId) {
        this.backResId = resId;
    }

    /**
     * Stored in titleResId, which getHeaderBackgroundResource returns.
     */
    public void setHeaderBackgroundResource(int resid) {
        this.titleResId = resid;
    }

    /**
     * The value is kept as btnStyle and read back by getLogonButtonStyle.
     */
    public void setLogonButtonStyle(int resid) {
        this.btnStyle = resid;
    }

    public String getTitleTextColor() {
        return this.titleColor;
    }

    public int getHeaderBackActionImageResource() {
        return this.backResId;
    }

    public int getHeaderBackgroundResource() {
        return this.titleResId;
    }

    public int getLogonButtonStyle() {
        return this.btnStyle;
    }

}
