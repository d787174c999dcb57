/*
 * Process-wide singleton holding the device and client values that every log record copies. init()
 * keeps the context, reuses a stored unique token or creates a random UUID and saves it, then
 * fixes version, platform, model and OS release. The client name and the media values vid, dt and
 * protocol come later through setters. getNetwork reads the connection type through the stored
 * context, so init must come before it.
 */
package com.zalnera.ppylogsdk.mode;

import android.content.Context;
import android.os.Build;

import com.zalnera.ppylogsdk.utils.AppSettingMode;
import com.zalnera.ppylogsdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * 本地几个常用参数单例单例
 */

public class CommonLog {
  private static CommonLog mInstance;
  Context mAppContext;
  //当前网络
  int network;
  String operation_system;
  String unique_token;
  //版本号
  String version;
  int platform;
  String client;
  String model;
  int protocol;
  int dt;
  long vid;

  public long getVid() {
    return vid;
  }

  public void setVid(long vid) {
    this.vid = vid;
  }

  public int getDt() {
    return dt;
  }

  public void setDt(int dt) {
    this.dt = dt;
  }

  public int getProtocol() {
    return protocol;
  }

  public void setProtocol(int protocol) {
    this.protocol = protocol;
  }

  /**
   * Queried on every call rather than cached, so each record gets the network at encode time; the
   * field only keeps the last result.
   */
  public int getNetwork() {

    network = NetworkUtils.getConnectionType(mAppContext);
    return network;
  }

  public String getUnique_token() {
    return unique_token;
  }

  public String getOperation_system() {
    return operation_system;
  }

  public String getVersion() {
    return version;
  }

  public int getPlatform() {
    return platform;
  }

  public String getClient() {
    return client;
  }

  public String getModel() {
    return model;
  }

  public void setClient(String client) {
    this.client = client;
  }

  private CommonLog() {
  }

  public static CommonLog getInstance() {
    if (mInstance == null) {
      mInstance = new CommonLog();
    }
    return mInstance;
  }

  public void init(Context context) {
    mAppContext = context;
    // An empty default stands for "nothing stored", so the first run creates and saves a UUID, and
    // later runs load the same token.
    unique_token=AppSettingMode.getSetting(mAppContext,"unique_token","");
    if(unique_token.isEmpty()){
      unique_token=UUID.randomUUID().toString();
      AppSettingMode.setSetting(mAppContext,"unique_token",unique_token);
    }
    version="1.0.2";
    platform=2;
    model= Build.MODEL;
    operation_system=android.os.Build.VERSION.RELEASE;

  }


  //获取map的字符串
  public String getMapString(HashMap<String, Object> param) {
    // Joins entries as key=value separated by '&'; e.g. {a=1, b=2} gives "a=1&b=2" in HashMap
    // iteration order, and a null or empty map gives "".
    String ext = "";
    if (param != null) {
      for (String key : param.keySet()) {
        if (ext.isEmpty()) {
          ext += key + "=" + param.get(key);
        } else {
          ext += "&" + key + "=" + param.get(key);
        }
      }
    }
    return ext;
  }
}
