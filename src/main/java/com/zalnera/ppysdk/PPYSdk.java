/*
 * Entry singleton that starts logging and learns the decoding mode. Both init overloads initialize
 * PPYLog, start an asynchronous fetch whose JSON "result" value becomes the static hardDecodeFlag,
 * and pass cpn to the logger as the client name. The fetch finishes later on a worker thread, so
 * getDecodeMethod returns 0 until the response arrives. The two-argument overload sets cpn before
 * the request.
 */
package com.zalnera.ppysdk;

import android.content.Context;
import android.util.Log;

import com.zalnera.ppylogsdk.PPYLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPTV LIVE SDK API接口类
 */

public class PPYSdk {
  private static PPYSdk mInstance;
  /**
   * 0:硬解 1:软解
   */
  static int hardDecodeFlag = 0;
  static String cpn="PPTVDefault";

  private PPYSdk() {
  }

  public static PPYSdk getInstance() {
    if (mInstance == null) {
      mInstance = new PPYSdk();
    }
    return mInstance;
  }

  /**
   * 获取解码方案（硬解或软解）
   * 硬解： 0, 软解：1;
   */
  public static int getDecodeMethod() {
    return hardDecodeFlag;
  }

  /**
   * initialize PPTV Live SDK.
   *
   * @param context ApplicationContext.
   */

  public void init(Context context) {
    // Init SDK
    PPYLog.getInstance().init(context);
    PPYApi.getDecodeMethod(new PPYApi.OnResponseListener() {
      @Override
      public void onSuccess(String response) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          // optInt yields 0 when "result" is missing or not numeric.
          hardDecodeFlag = jsonObject.optInt("result", 0);
        } catch (JSONException e) {
          e.printStackTrace();
          // An unparseable response also falls back to 0.
          hardDecodeFlag = 0;
        }
        Log.e("PPYSdk", "解码方案: " + (hardDecodeFlag == 0 ? "硬解" : "软解"));
      }
    });
    setLogClientName(cpn);
  }
  public void init(Context context,String clientName){
    PPYLog.getInstance().init(context);
    // Assigned before the request because PPYApi reads cpn while building its query; the
    // one-argument init sends the default instead.
    cpn=clientName;
    PPYApi.getDecodeMethod(new PPYApi.OnResponseListener() {
      @Override
      public void onSuccess(String response) {
        try {
          JSONObject jsonObject = new JSONObject(response);
          hardDecodeFlag = jsonObject.optInt("result", 0);
        } catch (JSONException e) {
          e.printStackTrace();
          hardDecodeFlag = 0;
        }
        Log.e("PPYSdk", "解码方案: " + (hardDecodeFlag == 0 ? "硬解" : "软解"));
      }
    });
    setLogClientName(cpn);
  }

  /**
   * 设置客户名称
   * @param clientName
   */
  public void setLogClientName(String clientName){
    PPYLog.getInstance().setClientName(clientName);
  }

  /**
   * 设置是否打印LOG
   * @param enableLog
   */
  public void setEnableLog(boolean enableLog){
    PPYLog.getInstance().setEnableLog(enableLog);
  }
  /**
   * 设置LOG 需要播放
   * @param vid   直播Id
   * @param protocol    播放协议
   * @param dt    流类型
   */
  public void setMediaLogInfo(int vid,int protocol,int dt){
    // Media details are forwarded only while logging is enabled; calls made while it is off are
    // dropped here.
    if(PPYLog.getInstance().isEnableLog()) {
      PPYLog.getInstance().setMediaLogInfo(vid,  protocol, dt);
    }
  }

}
