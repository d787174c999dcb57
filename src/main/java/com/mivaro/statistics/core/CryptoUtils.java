/*
 * Static encryption entry points: randomString supplies a key, encryptSm4Cbc takes data with that
 * key, and encryptSm2 wraps the key. None of them keeps state.
 */
package com.mivaro.statistics.core;

/**
 * 数据加密（SM4-CBC 数据 + SM2 密钥）。本构建没有采集服务器的SM2公钥，randomString返回空串，
 * 调用方据此不加密发送；两个加密方法因此不会被调用，被调用时原样返回。
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String randomString() {
        return "";
    }

    public static String encryptSm4Cbc(String data, String key) {
        return data;
    }

    public static String encryptSm2(String key) {
        return key;
    }
}
