/*
 * Collects the fields of one log record in a flat map and turns them into a JSON object. The
 * constructor copies device and client values from the CommonLog singleton. encode() then calls
 * setParams() to add the log type, current network, a fresh event time and an optional pid, and
 * finally adds the media values CommonLog holds at that moment. Because every value lands in one
 * HashMap, a later put with the same key replaces the earlier one, including entries from
 * addExtParam.
 */
package com.zalnera.ppylogsdk.mode;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * LOG基础类
 */

public class BaseLog {
  int log_type;
  HashMap<String, Object> params = new HashMap<>();
  long event_time;
  String preId;
  String baseUrl;

  /**
   * The CommonLog values are read once, at construction, so CommonLog.init must have run first or
   * the string entries are null.
   */
  public BaseLog() {
    params.put("ut", CommonLog.getInstance().getUnique_token());
    params.put("os", CommonLog.getInstance().getOperation_system());
    params.put("v", CommonLog.getInstance().getVersion());
    params.put("p", CommonLog.getInstance().getPlatform());
    params.put("c", CommonLog.getInstance().getClient());
    params.put("md", CommonLog.getInstance().getModel());
  }

  public void addExtParam(String key, String value) {
    params.put(key, value);
  }

  public int getLog_type() {
    return log_type;
  }

  public void setLog_type(int log_type) {
    this.log_type = log_type;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * setParams runs on every call, so encoding the same record twice gives two different et values.
   */
  public JSONObject encode() {
    setParams();
    params.put("prt", CommonLog.getInstance().getProtocol());//播放协议
    params.put("dt", CommonLog.getInstance().getDt());
    params.put("vid", CommonLog.getInstance().getVid());
    return new JSONObject(params);
  }

  public void setParams() {
    params.put("lt", getLog_type());
    params.put("net", CommonLog.getInstance().getNetwork());
    // The time is taken when the record is encoded, not when it was built.
    setEvent_time(System.currentTimeMillis());

    params.put("et", getEvent_time());

    // pid is added only for a non-null, non-empty value, so an empty preId leaves the key out.
    if (preId != null) {
      if (!preId.isEmpty()) {
        params.put("pid", getPreId());
      }
    }
  }

  public long getEvent_time() {
    return event_time;
  }

  public void setEvent_time(long event_time) {
    this.event_time = event_time;
  }

  public String getPreId() {
    return preId;
  }

  public void setPreId(String preId) {
    this.preId = preId;
  }
}
