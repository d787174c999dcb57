/*
 * Holds the backend addresses and the public key the app uses for each server environment, all as
 * mutable static fields. setServiceEnv records the chosen type and runs one init method, which
 * overwrites the URL fields and RSA_KEY; until then the URL fields are empty strings. The
 * two-argument setServiceEnv first stores a normalized LOCAL_BASE, so the local environment can
 * build every URL as a path under it. getServiceEnv maps the current type back to a short name,
 * and setClientEnv/getClientEnv keep a separate client build flag.
 */
package com.mivaro.fwplus.config.network;

public class NetworkConstants {
    //    webService
    public final static int PRD_TYPE = 1;
    public final static int PRE_TYPE = 2;
    public final static int SIT_TYPE = 3;
    public final static int PREXG_TYPE = 4;
    /** The local stand-in servers; their base address is handed to setServiceEnv(int, String). */
    public final static int LOCAL_TYPE = 5;
    /**
     * Starts as PRD_TYPE, but no init method runs at class load, so the fields below stay empty
     * until setServiceEnv is called.
     */
    public static int TYPE = PRD_TYPE;
    /**
     * The initial "pre" does not match the default TYPE; getServiceEnv rewrites it from TYPE on
     * each call and keeps the last value when TYPE matches no constant.
     */
    public static String envTYPE = "pre";
    public static String RELEASE = "release";
    public static String DEBUG = "debug";
    public static String DEBUGTYPE = "debug";
    public static String PASSPORT_SUNING_COM = "";//统一登录
    public static String VCS_SUNING_COM = "";//主动身份认证验证码
    public static String MY_API_SUNING_COM = "";//主动身份认证邮箱验证 确认绑定邮箱地址
    public static String AQ_SUNING_COM = "";//请求令牌
    public static String API_M_SUNING_COM = "";//OSS
    public static String MPAY_SUNING_COM_HTTPS = "";//mpay-HTTPS
    public static String API_FWP_BASE = "";//售后整合
    public static String REGISTER_H5 = "";//注册H5
    public static String API_YUNXIN_BASE = "";
    public static String IDENTITY_H5="";//身份认证
    /**
     * Public key text replaced by each init method; pre, sit and prexg assign the same string,
     * while production and local each assign their own.
     */
    public static String RSA_KEY = "";
    /** Base address of the stand-in servers, e.g. http://127.0.0.1:8780/ ; only LOCAL_TYPE uses it. */
    public static String LOCAL_BASE = "";


    public static void setServiceEnv(int type) {
        // TYPE is stored before the switch, so an unknown type is still recorded while the default
        // branch leaves every URL as it was.
        TYPE = type;
        switch (TYPE) {
            case PRD_TYPE: {
                initPrdUrl();
                break;
            }
            case PRE_TYPE: {
                initPreUrl();
                break;
            }
            case SIT_TYPE: {
                initSitUrl();
                break;
            }
            case PREXG_TYPE: {
                initPreXGUrl();
                break;
            }
            case LOCAL_TYPE: {
                // Reads the LOCAL_BASE field, so the one-argument form with LOCAL_TYPE reuses the
                // last stored base, or "" if none was set, which yields relative URLs such as
                // "passport/".
                initLocalUrl(LOCAL_BASE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Selects the stand-in environment: every host lives under the given base address.
     */
    public static void setServiceEnv(int type, String localBase) {
        LOCAL_BASE = localBase == null ? "" : (localBase.endsWith("/") ? localBase : localBase + "/");
        setServiceEnv(type);
    }

    /**
     * Each call rewrites envTYPE from TYPE; for example, TYPE 4 gives "prexg" and TYPE 5 gives
     * "local".
     */
    public static String getServiceEnv() {
        if (PRD_TYPE == TYPE) {
            envTYPE = "prd";
        } else if (PRE_TYPE == TYPE) {
            envTYPE = "pre";
        } else if (SIT_TYPE == TYPE) {
            envTYPE = "sit";
        } else if (PREXG_TYPE == TYPE) {
            envTYPE = "prexg";
        } else if (LOCAL_TYPE == TYPE) {
            envTYPE = "local";
        }
        return envTYPE;
    }

    /**
     * Stores the string as given, with no check against RELEASE or DEBUG, and changes no URL.
     */
    public static void setClientEnv(String type) {
        DEBUGTYPE = type;
    }

    public static String getClientEnv() {
        return DEBUGTYPE;
    }

    /**
     * Assigns all ten URL fields and RSA_KEY; any field an init method leaves out keeps the value
     * from an environment chosen earlier.
     */
    private static void initPreUrl() {
        PASSPORT_SUNING_COM = "https://passportpre.shop-test.example/";
        AQ_SUNING_COM = "https://aqpre.shop-test.example/";
        MY_API_SUNING_COM = "http://mypre.shop-test.example/";
        VCS_SUNING_COM = "http://vcspre.shop-test.example/";
        API_M_SUNING_COM = "http://mpre.shop-test.example/";
        MPAY_SUNING_COM_HTTPS = "https://mpaypre.shop-test.example/";

        REGISTER_H5 = "http://regpre.shop-test.example/wap/person.do?redirectType=0&myTargetUrl=";
        API_FWP_BASE = "https://fwppre.shop-test.example/fwp-web/";

        API_YUNXIN_BASE = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/";

        IDENTITY_H5 = "https://passportpre.shop-test.example/ids/trustLogin?sysCode=epp&agentType=android&targetUrl=https://mpaypre.shop-test.example/epwm/identity/toIdentityVerification.htm?source=15&loginTheme=wap";

        RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
    }

    /**
     * IDENTITY_H5 is not assigned here, so after this call it holds whatever an earlier
     * environment set, or "" if this was the first environment chosen.
     */
    private static void initSitUrl() {
        PASSPORT_SUNING_COM = "https://passportsit.shop-test.example/";
        AQ_SUNING_COM = "https://aqsit.shop-test.example/";
        MY_API_SUNING_COM = "http://mysit.shop-test.example/";
        VCS_SUNING_COM = "http://vcspre.shop-test.example/";
        API_M_SUNING_COM = "http://msit.shop-test.example/";
        MPAY_SUNING_COM_HTTPS = "https://mpaysit.shop-test.example/";

        API_FWP_BASE = "http://fwpsit.shop-test.example/fwp-web/";
        REGISTER_H5 = "http://regsit.shop-test.example/wap/person.do?redirectType=0&myTargetUrl=";
        API_YUNXIN_BASE = "http://talk8bpre.shop-test.example/yunxinbusi-service-web/";
        RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
    }

    /**
     * Assigns all eleven fields, the same set as the pre environment, in a different order.
     */
    private static void initPrdUrl() {
        API_FWP_BASE = "https://fwp.shop.example/fwp-web/";
        PASSPORT_SUNING_COM = "https://passport.shop.example/";
        AQ_SUNING_COM = "https://aq.shop.example/";
        MY_API_SUNING_COM = "http://myapi.shop.example/";
        VCS_SUNING_COM = "http://vcs.shop.example/";
        API_M_SUNING_COM = "http://api.m.shop.example/";
        MPAY_SUNING_COM_HTTPS = "https://mpay.shop.example/";

        API_YUNXIN_BASE = "http://talk8b.shop.example/yunxinbusi-service-web/";

        RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxFsOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
        IDENTITY_H5 = "https://passport.shop.example/ids/trustLogin?sysCode=epp&agentType=android&targetUrl=https://mpay.shop.example/epwm/identity/toIdentityVerification.htm?source=15&loginTheme=wap";
        REGISTER_H5 = "http://reg.shop.example/wap/person.do?redirectType=0&myTargetUrl=";

    }

    /**
     * REGISTER_H5 here has an extra "srs-web/" path segment before "wap/", unlike the other remote
     * environments.
     */
    private static void initPreXGUrl() {
        PASSPORT_SUNING_COM = "https://passportprexg.shop-test.example/";
        AQ_SUNING_COM = "https://aqprexg.shop-test.example/";
        MY_API_SUNING_COM = "http://myprexg.shop-test.example/";
        VCS_SUNING_COM = "http://vcsprexg.shop-test.example/";
        API_M_SUNING_COM = "http://mxgpre.shop-test.example/";
        MPAY_SUNING_COM_HTTPS = "https://mpayprexg.shop-test.example/";

        REGISTER_H5 = "http://regprexg.shop-test.example/srs-web/wap/person.do?redirectType=0&myTargetUrl=";
        API_FWP_BASE = "https://fwpxgpre.shop-test.example/fwp-web/";
        API_YUNXIN_BASE = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/";

        IDENTITY_H5 = "https://passportpre.shop-test.example/ids/trustLogin?sysCode=epp&agentType=ios&targetUrl=https://mpayprexg.shop-test.example/epwm/identity/toIdentityVerification.htm?source=15&loginTheme=wap";

        RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
    }

    /**
     * Each host of the other environments becomes a path under the stand-in base.
     */
    private static void initLocalUrl(String base) {
        // Each address is a path under one base, so a single local server can answer them all;
        // base is expected to end with "/", as setServiceEnv(int, String) ensures.
        PASSPORT_SUNING_COM = base + "passport/";
        AQ_SUNING_COM = base + "aq/";
        MY_API_SUNING_COM = base + "myapi/";
        VCS_SUNING_COM = base + "vcs/";
        API_M_SUNING_COM = base + "m/";
        MPAY_SUNING_COM_HTTPS = base + "mpay/";

        REGISTER_H5 = base + "reg/wap/person.do?redirectType=0&myTargetUrl=";
        API_FWP_BASE = base + "fwp-web/";
        API_YUNXIN_BASE = base + "yunxinbusi-service-web/";

        IDENTITY_H5 = base + "passport/ids/trustLogin?sysCode=epp&agentType=android&targetUrl=" + base + "mpay/epwm/identity/toIdentityVerification.htm?source=15&loginTheme=wap";

        // The stand-in passport holds the private half of this key.
        RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUuJXnY5FbXJo0kbCrhiYCkbftIvP5VjLHWo3enc/C31A9x8mbMdh/SWXPvDJ+8vq19OnuL5R5Y8MWgY5TxwzExCBM6u6goRJthYl0luyc/NhG/cjVembKKgFbqTkMRUXF9obYtKLYFoNfrKuN06hftsYuDy3+nkwJTAPmuCaDrQIDAQAB";
        // the login and password keys Jni gives (a native library's in the released app) are this key too
        System.setProperty("mivaro.jni.testLPEKey", RSA_KEY);
        // Both properties receive the same value, only in the local environment and only after
        // RSA_KEY is assigned; choosing another environment later does not clear them.
        System.setProperty("mivaro.jni.passwordKey", RSA_KEY);
    }
}
