// Stand-in for Xiaomi MiPush 3.x MiPushCommandMessage (not available): a command result bean.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private String command;
    private long resultCode;
    private String reason;
    private List<String> commandArguments = new ArrayList<>();

    public String getCommand() { return command; }
    public void setCommand(String v) { command = v; }
    public long getResultCode() { return resultCode; }
    public void setResultCode(long v) { resultCode = v; }
    public String getReason() { return reason; }
    public void setReason(String v) { reason = v; }
    public List<String> getCommandArguments() { return commandArguments; }
    public void setCommandArguments(List<String> v) { commandArguments = v; }
}
