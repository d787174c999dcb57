/*
 * Lists live quality levels, each with a Chinese display label and an integer code from 0 to 4.
 * toString returns the label and toInt the code.
 */
package com.zalnera.ppylogsdk.mode;

public enum LogPlayMode {
  //未知
  UNKNOW_TYPE("UNKNOW_TYPE", 0),
  //流畅直播
  LIUCHANG("流畅", 1),
  //高清直播
  GAOQING("高清", 2),
  //超清直播
  CHAOQING("超清", 3),
  //蓝光直播
  LANGUANG("蓝光", 4);
  private String name;

  private int index;

  LogPlayMode(String name, int index) {
    this.name = name;
    this.index = index;
  }

  @Override
  public String toString() {
    return this.name;
  }

  public int toInt() {
    return index;
  }

  /**
   * Reverse lookup by code; 0 and any value outside 1 to 4 fall back to UNKNOW_TYPE.
   */
  public static LogPlayMode get(int index) {
    LogPlayMode outStatus = UNKNOW_TYPE;
    if (index == 1) {
      outStatus = LIUCHANG;
    } else if (index == 2) {
      outStatus = GAOQING;
    } else if (index == 3) {
      outStatus = CHAOQING;
    } else if (index == 4) {
      outStatus = LANGUANG;
    }
    return outStatus;
  }
}
