// Stand-in for the maker's MAA network-acceleration library (com.mivaro.maa, not available).
package com.mivaro.maa;

public class MAAGlobal {
    public static boolean isWebViewFaster;
    private static String proxyParameter;
    private static int proxyOrEncrypt;

    public static void setProxyParameter(String parameter) {
        proxyParameter = parameter;
    }

    public static void setProxyOrEncrypt(int encrypt) {
        proxyOrEncrypt = encrypt;
    }

    public static String getProxyParameter() {
        return proxyParameter;
    }

    public static int getProxyOrEncrypt() {
        return proxyOrEncrypt;
    }
}
