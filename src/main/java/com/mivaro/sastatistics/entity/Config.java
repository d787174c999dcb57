package com.mivaro.sastatistics.entity;

/**
 * 采集服务器下发的配置
 */
public final class Config {

    /** 数据加密配置 */
    public static final class EncryptConfig {
        /** 是否加密 */
        public boolean encrypt;
        /** RSA公钥（Base64 X.509） */
        public String pubKey;
        /** 公钥版本，-1 表示无 */
        public String pubVersion = "-1";
    }
}
