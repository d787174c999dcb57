// Stand-in for the PPTV player SDK manager (com.zalnera.sdk, not available): keeps the init state.
package com.zalnera.sdk;

import android.content.Context;

public class PPTVSdkMgr {
    private static final PPTVSdkMgr INSTANCE = new PPTVSdkMgr();
    private boolean inited;
    private String accountData;
    private String logDir;

    public static PPTVSdkMgr getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String accountData, Object extra, String logDir) {
        this.accountData = accountData;
        this.logDir = logDir;
        this.inited = true;
    }

    public void unit(Context context) {
        inited = false;
    }

    public boolean isInited() {
        return inited;
    }
}
