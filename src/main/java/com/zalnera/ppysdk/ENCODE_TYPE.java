/*
 * Choice between software and hardware video encoding.
 */
package com.zalnera.ppysdk;

/**
 * 视频编码方式
 */
public enum ENCODE_TYPE {
    SOFTWARE, HARDWARE
}
