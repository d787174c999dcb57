// Stand-in for Meizu push 3.x UnRegisterStatus (not available).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public boolean isUnRegisterSuccess() { return unRegisterSuccess; }
    public void setUnRegisterSuccess(boolean v) { unRegisterSuccess = v; }
}
