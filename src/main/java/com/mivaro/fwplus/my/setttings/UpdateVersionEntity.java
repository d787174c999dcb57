/*
 * Plain value holder with no logic; last defaults to false, so an entity that is never given a
 * value reads as not the latest, and version and desc stay null until set.
 */
package com.mivaro.fwplus.my.setttings;

/**
 * 设置页展示的版本信息：是否最新版本、版本号、更新说明
 */
public class UpdateVersionEntity {

    private boolean last;
    private String version;
    private String desc;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
