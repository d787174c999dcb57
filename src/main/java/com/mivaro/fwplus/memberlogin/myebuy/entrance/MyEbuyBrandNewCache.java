/*
 * Serializable holder that pairs a version string with a map of data keyed by interface name. Both
 * fields are set only by the constructor, and getDataMap returns the map instance itself, so
 * callers that change it change the cached content.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance;

import java.io.Serializable;
import java.util.HashMap;

public class MyEbuyBrandNewCache implements Serializable {
    private static final long serialVersionUID = 652155465L;
    private String version;
    /**
     * key 接口名称 value 数据
     */
    HashMap<String, Object> dataMap;

    public MyEbuyBrandNewCache(String version, HashMap<String, Object> dataMap) {
        this.version = version;
        this.dataMap = dataMap;
    }

    public HashMap<String, Object> getDataMap() {
        return dataMap;
    }

    public String getVersion() {
        return version;
    }
}
