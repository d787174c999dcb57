// Stand-in for Meizu push 3.x SubTagsStatus (not available).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
    private java.util.List<String> tags = new java.util.ArrayList<>();

    public java.util.List<String> getTagList() { return tags; }
    public void setTagList(java.util.List<String> tags) { this.tags = tags; }
}
