/*
 * Acts as the public entry point of the logging SDK: a lazily created singleton that forwards
 * setup and posting to CommonLog, PPYLogImpl and CrashLogHandler, and holds the on/off switch that
 * PPYLogImpl reads before it sends or resends anything. init has to run first, because PPYLogImpl
 * drops every post until it has a context.
 */
package com.zalnera.ppylogsdk;

import android.content.Context;

import com.zalnera.ppylogsdk.mode.BaseLog;
import com.zalnera.ppylogsdk.mode.CommonLog;

import java.util.ArrayList;

public class PPYLog {
    public static final String SDK_VERSION = "1.0.2";
    private static PPYLog mInstance;
    private boolean enableLog = true;

    private PPYLog() {
    }

    public static PPYLog getInstance() {
        if (mInstance == null) {
            mInstance = new PPYLog();
        }
        return mInstance;
    }

    public void init(Context context) {
        CommonLog.getInstance().init(context);
        PPYLogImpl.getInstance().init(context);
        CrashLogHandler.getInstance().init(context);
    }

    public void post(BaseLog mBaseLog) {
        PPYLogImpl.getInstance().post(mBaseLog);
    }

    public void post(ArrayList<BaseLog> array) {
        PPYLogImpl.getInstance().post(array);
    }

    public boolean isEnableLog() {
        return this.enableLog;
    }

    public String getAppUuid() {
        return CommonLog.getInstance().getUnique_token();
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setClientName(String name) {
        CommonLog.getInstance().setClient(name);
    }

    /**
     * Writes all three values into the shared CommonLog singleton, so they apply to every log
     * encoded afterwards.
     */
    public void setMediaLogInfo(int vid, int proto, int dt) {
        CommonLog.getInstance().setDt(dt);
        CommonLog.getInstance().setProtocol(proto);
        CommonLog.getInstance().setVid(vid);
    }
}
