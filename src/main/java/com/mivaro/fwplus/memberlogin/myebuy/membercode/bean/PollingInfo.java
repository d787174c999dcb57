/*
 * Keeps the total duration and request interval of a polling cycle as raw strings from JSON;
 * callers must convert them to numbers and handle the empty string that a missing key produces.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class PollingInfo implements Serializable {
    private String totalTime;//轮询总时长
    private String intervalTime;//请求间隔时间
    public PollingInfo(JSONObject pollingTime) {
        totalTime = pollingTime.optString("totalTime");
        intervalTime = pollingTime.optString("intervalTime");
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getIntervalTime() {
        return intervalTime;
    }
}
