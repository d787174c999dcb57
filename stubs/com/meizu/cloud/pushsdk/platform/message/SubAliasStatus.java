// Stand-in for Meizu push 3.x SubAliasStatus (not available).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
    private String alias;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
}
