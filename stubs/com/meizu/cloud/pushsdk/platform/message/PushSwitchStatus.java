// Stand-in for Meizu push 3.x PushSwitchStatus (not available).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public boolean isSwitchNotificationMessage() { return switchNotificationMessage; }
    public void setSwitchNotificationMessage(boolean v) { switchNotificationMessage = v; }
    public boolean isSwitchThroughMessage() { return switchThroughMessage; }
    public void setSwitchThroughMessage(boolean v) { switchThroughMessage = v; }
}
