package com.mivaro.service.ebuy.config;

/**
 * Host table of the SDK. Every host comes from {@link #initEnvironment(String)}: "prd", "pre", "prexg" and
 * "sit" name the company's environments; "local" points every host at the stand-in server, at
 * {@code <base>/<host name>/}, where the base is {@link #LOCAL_BASE} (system property
 * {@code mivaro.stub.url}, default http://127.0.0.1:8780/). The system property {@code mivaro.env}, when set,
 * overrides the name that the caller passes.
 */
public class SuningUrl {

    public static final String ENV_PRD = "prd";
    public static final String ENV_PRE = "pre";
    public static final String ENV_PREXG = "prexg";
    public static final String ENV_SIT = "sit";
    public static final String ENV_LOCAL = "local";

    public static String ENVIRONMENT = ENV_PRD;

    public static String LOCAL_BASE = "http://127.0.0.1:8780/";

    public static String AQ_SUNING_COM;
    public static String REG_SUNING_COM;
    public static String MY_API_SUNING_COM;
    public static String PASSPORT_SUNING_COM;
    public static String C_M_SUNING_COM;
    public static String PAYPASSPORT_SUNING_COM;
    public static String M_SUNING_COM;
    public static String ORDER_SUNING_COM;
    public static String APPAPI_SUNING_COM;
    public static String CMS_API_SUNING_COM;
    public static String VIP_SUNING_COM;
    public static String TUIJIAN_SUNING_COM;
    public static String LIB_SUNING_COM;
    public static String VCS_SUNING_COM;
    public static String IPSERVICE_SUNING_COM;
    public static String MY_SUNING_COM;
    public static String MRS_SUNING_COM;
    public static String S_SUNING_COM;
    public static String T_SUNING_CN;
    public static String NEWMEM_SUNING_COM;
    public static String SHOW_M_SUNING_COM;
    public static String FAVORITE_SUNING_COM;
    public static String REC_SUNING_COM;
    public static String REVIEW_SUNING_COM;
    public static String TH_SUNING_COM;
    public static String ACT_SUNING_COM;
    public static String KA_M_SUNING_COM;
    public static String MPAY_SUNING_COM;
    public static String MSINODE_SUNING_COM;
    public static String SALE_M_SUNING_COM;
    public static String IMAGE_SUNING_COM;

    static {
        initEnvironment(ENV_PRD);
    }

    public static void initEnvironment(String environment) {
        String override = System.getProperty("mivaro.env");
        if (override != null && override.length() > 0) {
            environment = override;
        }
        if (!ENV_PRE.equals(environment) && !ENV_PREXG.equals(environment) && !ENV_SIT.equals(environment)
                && !ENV_LOCAL.equals(environment)) {
            environment = ENV_PRD;
        }
        ENVIRONMENT = environment;
        if (ENV_LOCAL.equals(environment)) {
            String base = System.getProperty("mivaro.stub.url");
            if (base != null && base.length() > 0) {
                LOCAL_BASE = base.endsWith("/") ? base : base + "/";
            }
        }
        AQ_SUNING_COM = host("aq", "com");
        REG_SUNING_COM = host("reg", "com");
        MY_API_SUNING_COM = host("myapi", "com");
        PASSPORT_SUNING_COM = host("passport", "com");
        C_M_SUNING_COM = host("c.m", "com");
        PAYPASSPORT_SUNING_COM = host("paypassport", "com");
        M_SUNING_COM = host("m", "com");
        ORDER_SUNING_COM = host("order", "com");
        APPAPI_SUNING_COM = host("appapi", "com");
        CMS_API_SUNING_COM = host("cmsapi", "com");
        VIP_SUNING_COM = host("vip", "com");
        TUIJIAN_SUNING_COM = host("tuijian", "com");
        LIB_SUNING_COM = host("lib", "com");
        VCS_SUNING_COM = host("vcs", "com");
        IPSERVICE_SUNING_COM = host("ipservice", "com");
        MY_SUNING_COM = host("my", "com");
        MRS_SUNING_COM = host("mrs", "com");
        S_SUNING_COM = host("s", "com");
        T_SUNING_CN = host("t", "cn");
        NEWMEM_SUNING_COM = host("newmem", "com");
        SHOW_M_SUNING_COM = host("show.m", "com");
        FAVORITE_SUNING_COM = host("favorite", "com");
        REC_SUNING_COM = host("rec", "com");
        REVIEW_SUNING_COM = host("review", "com");
        TH_SUNING_COM = host("th", "com");
        ACT_SUNING_COM = host("act", "com");
        KA_M_SUNING_COM = host("ka.m", "com");
        MPAY_SUNING_COM = host("mpay", "com");
        MSINODE_SUNING_COM = host("msinode", "com");
        SALE_M_SUNING_COM = host("sale.m", "com");
        IMAGE_SUNING_COM = host("image", "com");
    }

    /**
     * "https://aq.mivaro.com/" in production, "https://aqpre.mivaro.com/" in pre (the environment follows the
     * first label), LOCAL_BASE + "aq/" for the stand-in server.
     */
    private static String host(String name, String tld) {
        if (ENV_LOCAL.equals(ENVIRONMENT)) {
            // the pay passport is another host than the others (the app's task error listener tells
            // them apart by host): the same stand-in server under the name "localhost"
            if ("paypassport".equals(name)) {
                return LOCAL_BASE.replace("//127.0.0.1:", "//localhost:") + name + "/";
            }
            return LOCAL_BASE + name + "/";
        }
        if (ENV_PRD.equals(ENVIRONMENT)) {
            return "https://" + name + ".mivaro." + tld + "/";
        }
        int dot = name.indexOf('.');
        String first = dot < 0 ? name : name.substring(0, dot);
        String rest = dot < 0 ? "" : name.substring(dot);
        return "https://" + first + ENVIRONMENT + rest + ".mivaro." + tld + "/";
    }

    public static boolean isLocal() {
        return ENV_LOCAL.equals(ENVIRONMENT);
    }
}
