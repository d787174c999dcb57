/*
 * Lists stream link formats, each with a display name and an integer code from 0 to 4. toString
 * returns the name and toInt the code.
 */
package com.zalnera.ppylogsdk.mode;

public enum LogDtType {
  //未知
  UNKNOW_TYPE("UNKNOW_TYPE", 0),
  //rtmp链接
  RTMP("RTMP", 1),
  //HLS链接
  HLS("HLS", 2),
  //FLV
  FLV("FLV", 3),
  //MP4
  MP4("MP4", 4);
  private String name;

  private int index;

  LogDtType(String name, int index) {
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
   * Maps a code back to its constant; any code outside 1 to 4, such as 7 or -1, gives UNKNOW_TYPE.
   */
  public static LogDtType get(int index) {
    LogDtType outStatus = UNKNOW_TYPE;
    if (index == 1) {
      outStatus = RTMP;
    } else if (index == 2) {
      outStatus = HLS;
    } else if (index == 3) {
      outStatus = FLV;
    } else if (index == 4) {
      outStatus = MP4;
    }
    return outStatus;
  }
}
