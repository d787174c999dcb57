/*
 * Connects the app's statistics interface to the StatisticsProcessor SDK. init reads the build
 * environment from manifest metadata, builds a channel string from device info and checks remote
 * switches, then configures and starts the SDK. Every other override checks its loosely typed
 * argument, usually a Bundle or Map, unpacks it and forwards the values to a matching static
 * StatisticsProcessor call; a null argument or one of the wrong type is ignored silently. The page
 * resume and pause hooks build a title from the page's statistics data, add a prefix based on the
 * host activity's source, and choose whether the fragment or its activity is reported.
 */
package com.mivaro.fwplus.initmember;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.AbstractSAStatistics;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;
import com.mivaro.service.ebuy.service.statistics.SendResultCallback;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.switchs.util.SwitchConfigManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SAStatisticsImpl  extends AbstractSAStatistics {
    private static String TAG = "SAStatisticsImpl";

    @Override
    public void init(Application application) {

        // appInfo stays null if the package lookup throws; the exception is only logged, and init
        // goes on with the production default.
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(TAG, e);
        }
        String envService = null;
        String envClient = null;
        // 0 = sit, 1 = prd, 2 = prexg, 3 = pre
        int sitorprdorpre = 1;
        // Both env strings stay null unless the lookup and its metadata bundle both exist, so none
        // of the branches below match and the index stays 1.
        if (appInfo != null && appInfo.metaData != null) {
            envService = appInfo.metaData.getString("ENV_SERVICE");
            envClient = appInfo.metaData.getString("ENV_CLIENT");
        }

        // A "prd" service with a "debug" client (any case) still goes to index 0, and any value
        // not listed keeps 1; for example ENV_SERVICE "prexg" gives 2.
        if ("prd".equals(envService)) {
            sitorprdorpre = "debug".equalsIgnoreCase(envClient) ? 0 : 1;
        } else if ("sit".equals(envService)) {
            sitorprdorpre = 0;
        } else if ("prexg".equals(envService)) {
            sitorprdorpre = 2;
        }else if ("pre".equals(envService)) {
            sitorprdorpre = 3;
        }

        DeviceInfoService deviceInfoService = MyApplication.getInstance().getDeviceInfoService();


        // The channel is an optional pre-channel plus a comma, then the channel ID, with "11000"
        // when the ID is null; for example preChannelID "A1" and a null channelID give "A1,11000",
        // and a missing device service gives just "11000".
        String channel = "";
        if (deviceInfoService == null) {
            channel = "11000";
        } else {
            if (!TextUtils.isEmpty(deviceInfoService.preChannelID)) {
                channel = deviceInfoService.preChannelID + ",";
            }
            channel += deviceInfoService.channelID == null ? "11000" : deviceInfoService.channelID;
        }

        // The HTTPS flag is read once here, so a later change to the remote switches reaches the
        // SDK only through another init call.
        int httpsSwitch = getHttpsSwitch();
        SuningLog.d(this, "init-----httpsSwitch--： " +  httpsSwitch );
        // Location collection is off, debug output follows the log flag, and start(application)
        // ends the chain after the channel, environment, key and HTTPS values are set.
        StatisticsProcessor.init().setChannel(channel)
                .enableLocation(false)
                .enableDebug(SuningLog.logEnabled)
                .setUrlsitOrprd(sitorprdorpre)
                .setAppKey("APP_KEY_PLACEHOLDER")
                .setHttpsSwitch(httpsSwitch)
                .start(application);
        StatisticsProcessor.setCellPhoneType("android");


        // Location is pushed only when the remote positionupload switch is exactly "1"; the
        // default "0" keeps it off when the switch is absent, and when on, the fixed literal
        // values below are reported.
        String positionupload = SwitchManager.getInstance(MyApplication.getInstance()).getSwitchValue(SWITCH_NAME_POSITION_UPLOAD, "0");
        if ("1".equals(positionupload)) {
                StatisticsProcessor.setLocation("示例省", "示例市", "示例区", "示例路", "30.000000", "120.000000");

        }
        // The IMEI from the device info service is handed to the SDK through setResv once the SDK
        // has started.
        String imei = DeviceInfoService.getTelphoneIMEI(MyApplication.getInstance());
        StatisticsProcessor.setResv(imei);
    }

    private static final String CIF_REPORT_SWITCH_NAME = "CIFReport";


    /**
     * Returns 1 only when the switch keyed by the current version name is "1" and the HTTPS
     * blacklist switch value contains the given host string; every other case, including a missing
     * version switch (default "-1"), returns 0.
     */
    public static int getHttpsSwitch() {
        int httpsSwitch = 0;
        SwitchConfigManager scm = SwitchConfigManager.getInstance(MyApplication.getInstance());
        String httpsConfig = scm.getSwitchValue(ApkUtil.getVersionName(MyApplication.getInstance()), "-1");
        SuningLog.d(TAG, "getHttpsSwitch-----httpsConfig--： " + httpsConfig);
        if ("1".equals(httpsConfig)) {
            String blackList = scm.getSwitchValue("sp_https_blacklist");
            SuningLog.d(TAG, "getHttpsSwitch-----httpsSwitch--1111----： ");
            if (blackList.contains("m.sa.com")) {
                SuningLog.d(TAG, "getHttpsSwitch-----httpsSwitch--2222----： ");
                httpsSwitch = 1;
            }
        }
        return httpsSwitch;
    }

    /**
     * Key of the remote switch that init reads to decide whether location is set.
     */
    private static final String SWITCH_NAME_POSITION_UPLOAD = "positionupload";

    /**
     * User and exit-app events reach this class but produce no statistics calls.
     */
    @Override
    public void onSuningEvent(UserEvent event) {

    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    /**
     * Nothing is reported if either argument is null, the fragment's statistics are disabled, or
     * the fragment has no activity. If the host activity itself implements IPagerStatistics with
     * statistics enabled, the fragment is reported as its own page; otherwise the event goes to
     * the host activity, still using the fragment's title and data.
     */
    @Override
    public void pagerOnResume(Fragment fragment, IPagerStatistics pagerStatistics) {
        if (fragment != null && pagerStatistics != null) {
            SuningLog.d(this, "pagerOnResume " + fragment + " " + pagerStatistics);
            if (pagerStatistics.isPagerStatisticsEnable()) {
                String pageStatisticsTitle = getPageStatisticsTitle(fragment, pagerStatistics);
                Activity activityFragment = fragment.getActivity();
                if (activityFragment != null) {
                    if (activityFragment instanceof IPagerStatistics
                            && ((IPagerStatistics)activityFragment).isPagerStatisticsEnable()) {
                        StatisticsProcessor.onResume(fragment, pageStatisticsTitle, pagerStatistics.getPageStatisticsData()
                                .getPageLayerData(), pagerStatistics.getPageStatisticsData().getExtMap());
                    } else {
                        StatisticsProcessor.onResume(activityFragment, pageStatisticsTitle, pagerStatistics.getPageStatisticsData()
                                .getPageLayerData(), pagerStatistics.getPageStatisticsData().getExtMap());
                    }

                }
            }
        }

    }

    /**
     * The activity is reported directly with title, layer data and ext map; unlike pause, no page
     * URL or test code is passed.
     */
    @Override
    public void pagerOnResume(Activity activity, IPagerStatistics pagerStatistics) {
        if (activity != null && pagerStatistics != null) {
            SuningLog.d(this, "pagerOnResume " + activity.toString() + " " + pagerStatistics);
            if (pagerStatistics.isPagerStatisticsEnable()) {
                String pageStatisticsTitle = getPageStatisticsTitle(activity, pagerStatistics);
                StatisticsProcessor.onResume(activity, pageStatisticsTitle, pagerStatistics.getPageStatisticsData()
                        .getPageLayerData(), pagerStatistics.getPageStatisticsData().getExtMap());
            }
        }
    }

    /**
     * Uses the same choice between fragment and host activity as pagerOnResume, so a pause goes to
     * the same object its resume did; the test code is always passed as an empty string here.
     */
    @Override
    public void pagerOnPause(Fragment fragment, IPagerStatistics pagerStatistics) {
        if (fragment != null && pagerStatistics != null) {
            SuningLog.d(this, "pagerOnPause " + fragment + " " + pagerStatistics);
            if (pagerStatistics.isPagerStatisticsEnable()) {
                String pageStatisticsTitle = getPageStatisticsTitle(fragment, pagerStatistics);
                Activity activityFragment = fragment.getActivity();
                if (activityFragment != null) {
                    if (activityFragment instanceof IPagerStatistics
                            && ((IPagerStatistics)activityFragment).isPagerStatisticsEnable()) {
                        StatisticsProcessor.onPause(fragment, pageStatisticsTitle, "", pagerStatistics.getPageStatisticsData()
                                .getPageLayerData(), pagerStatistics.getPageStatisticsData().getPageUrl(), pagerStatistics.getPageStatisticsData().getExtMap());
                    } else {
                        StatisticsProcessor.onPause(activityFragment, pageStatisticsTitle, "", pagerStatistics.getPageStatisticsData()
                                .getPageLayerData(), pagerStatistics.getPageStatisticsData().getPageUrl(), pagerStatistics.getPageStatisticsData().getExtMap());
                    }

                }
            }
        }
    }

    /**
     * The title is the page name, or else getPagerStatistics() when the name is empty, with no tab
     * or pipe replacement, unlike the activity version. Prefixes depend only on the host
     * activity's getSource(): source 3 adds its prefix unless the title already has it, and
     * sources 1, 2 and 9 each add their own.
     */
    private String getPageStatisticsTitle(Fragment fragment, IPagerStatistics pagerStatistics) {
        Activity activityFragment = fragment.getActivity();
        String pageStatisticsTitle = pagerStatistics.getPageStatisticsData().getPageName();
        if (TextUtils.isEmpty(pageStatisticsTitle)) {
            pageStatisticsTitle = pagerStatistics.getPagerStatistics();
        }
        if (activityFragment instanceof SuningBaseActivity) {
            if (((SuningBaseActivity) activityFragment).getSource() == 3 && pageStatisticsTitle != null && !pageStatisticsTitle.startsWith("wap引流_")) {
                pageStatisticsTitle = "wap引流_" + pageStatisticsTitle;
            }
            if (((SuningBaseActivity) activityFragment).getSource() == 1) {
                pageStatisticsTitle = "DM_" + pageStatisticsTitle;
            } else if (((SuningBaseActivity) activityFragment).getSource() == 2) {
                pageStatisticsTitle = "云信push_" + pageStatisticsTitle;
            } else if (((SuningBaseActivity) activityFragment).getSource() == 9) {
                pageStatisticsTitle = "云信消息_" + pageStatisticsTitle;
            }
        }

        return pageStatisticsTitle;
    }

    /**
     * The SDK call is wrapped so that any exception while reading the statistics data or reporting
     * is logged and does not leave the pause hook; this variant also passes the page's test code.
     */
    @Override
    public void pagerOnPause(Activity activity, IPagerStatistics pagerStatistics) {
        if (activity != null && pagerStatistics != null) {
            SuningLog.d(this, "pagerOnPause " + activity.toString() + " " + pagerStatistics);
            if (pagerStatistics.isPagerStatisticsEnable()) {
                String pageStatisticsTitle = getPageStatisticsTitle(activity, pagerStatistics);
                try {
                    StatisticsData data = pagerStatistics.getPageStatisticsData();
                    StatisticsProcessor.onPause(activity, pageStatisticsTitle, data.getTestCode(),
                            data.getPageLayerData(), pagerStatistics.getPageStatisticsData()
                            .getPageUrl(), pagerStatistics.getPageStatisticsData().getExtMap());
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                }

            }
        }
    }

    /**
     * When the page name is empty, the fallback title has tabs and pipes replaced by slashes, so
     * "home\tbanner|top" becomes "home/banner/top".
     */
    private String getPageStatisticsTitle(Activity activity, IPagerStatistics pagerStatistics) {
        String pageStatisticsTitle = pagerStatistics.getPageStatisticsData().getPageName();
        if (TextUtils.isEmpty(pageStatisticsTitle)) {
            pageStatisticsTitle = pagerStatistics.getPagerStatistics();
            if (!TextUtils.isEmpty(pageStatisticsTitle)) {
                pageStatisticsTitle = pageStatisticsTitle.replace("\t", "/");
                pageStatisticsTitle = pageStatisticsTitle.replace("|", "/");
            }
        }
        // The source-3 check and the 1/2/9 chain are separate, but a single source value matches
        // only one of them, so at most one prefix is added; for example source 2 with title "Home"
        // gives that source's push prefix followed by "Home".
        if (activity instanceof SuningBaseActivity) {
            if (((SuningBaseActivity) activity).getSource() == 3 && pageStatisticsTitle != null && !pageStatisticsTitle.startsWith("wap引流_")) {
                pageStatisticsTitle = "wap引流_" + pageStatisticsTitle;
            }
            if (((SuningBaseActivity) activity).getSource() == 1) {
                pageStatisticsTitle = "DM_" + pageStatisticsTitle;
            } else if (((SuningBaseActivity) activity).getSource() == 2) {
                pageStatisticsTitle = "云信push_" + pageStatisticsTitle;
            } else if (((SuningBaseActivity) activity).getSource() == 9) {
                pageStatisticsTitle = "云信消息_" + pageStatisticsTitle;
            }
        }

        return pageStatisticsTitle;
    }

    /**
     * Each value is forwarded only when its key is present and the string is not empty, so a
     * missing or blank login name or membership number calls no setter.
     */
    @Override
    public void login(Object info) {
        if (info != null && info instanceof Bundle) {
            String loginName = null;
            String membershipNumber = null;
            Bundle bundle = (Bundle) info;
            if (bundle.containsKey("loginName")) {
                loginName = bundle.getString("loginName");
            }

            if (bundle.containsKey("membershipNumber")) {
                membershipNumber = bundle.getString("membershipNumber");
            }

            if (!TextUtils.isEmpty(loginName)) {
                StatisticsProcessor.setLoginName(loginName);
            }
            if (!TextUtils.isEmpty(membershipNumber)) {
                StatisticsProcessor.setMembershipNumber(membershipNumber);
            }
        }

    }

    /**
     * info is ignored; the SDK is just told the user logged out.
     */
    @Override
    public void loginOut(Object info) {
        StatisticsProcessor.setLogout();
    }

    /**
     * The "order" and "orderDetail" keys are read with Bundle.getString, so a missing key reaches
     * the SDK as null.
     */
    @Override
    public void order(Object info) {
        if (info != null && info instanceof Bundle) {
            Bundle bundle = (Bundle) info;
            StatisticsProcessor.setOrder(bundle.getString("order"), bundle.getString("orderDetail"));
        }
    }

    /**
     * Only the "registration" string is taken from the Bundle; a missing key is passed on as null.
     */
    @Override
    public void register(Object info) {
        if (info != null && info instanceof Bundle) {
            Bundle bundle = (Bundle) info;
            StatisticsProcessor.setRegistr(bundle.getString("registration"));
        }

    }

    /**
     * The "extMap" entry is used only if it is a HashMap; otherwise the overload without an ext
     * map is called with the same eight strings.
     */
    @Override
    public void search(Object info) {
        if (info != null && info instanceof Bundle) {
            Bundle bundle = (Bundle) info;
            Serializable serializableData = bundle.getSerializable("extMap");
            HashMap extMap = null;
            if (serializableData != null && serializableData instanceof HashMap) {
                extMap = (HashMap) serializableData;
            }

            if (extMap != null) {
                StatisticsProcessor.setSearch(bundle.getString("keyWord"), bundle.getString("result"), bundle
                        .getString("searchType"), bundle.getString("zssearchType"), bundle.getString("zskeyWord"),
                        bundle.getString("tgsearchType"), bundle.getString("tgkeyword"), bundle.getString("testNumber"),
                        extMap);
            } else {

                StatisticsProcessor.setSearch(bundle.getString("keyWord"), bundle.getString("result"), bundle
                        .getString("searchType"), bundle.getString("zssearchType"), bundle.getString("zskeyWord"),
                        bundle.getString("tgsearchType"), bundle.getString("tgkeyword"), bundle.getString("testNumber"));
            }
        }

    }

    /**
     * Callers must use the keys "eventname", "names" and "valus" exactly as written here, or null
     * is forwarded for that value.
     */
    @Override
    public void customEvent(Object info) {
        if (info != null && info instanceof Bundle) {
            Bundle bundle = (Bundle) info;
            StatisticsProcessor.setCustomEvent(bundle.getString("eventname"), bundle
                    .getString("names"), bundle.getString("valus"));
        }

    }

    /**
     * Forwards the five utm_* campaign values from the Bundle in source, medium, content,
     * campaign, term order.
     */
    @Override
    public void advertSource(Object info) {
        if (info != null && info instanceof Bundle) {
            Bundle bundle = (Bundle) info;
            StatisticsProcessor.setAdvertSource(bundle.getString("utm_source"), bundle
                    .getString("utm_medium"), bundle.getString("utm_content"),
                    bundle.getString("utm_campaign"), bundle.getString("utm_term"));
        }

    }

    /**
     * Forwards address parts and coordinates from the Bundle, with latitude and longitude as
     * strings in that order.
     */
    @Override
    public void location(Object info) {
        if (info != null && info instanceof Bundle) {
            Bundle bundle = (Bundle) info;
            StatisticsProcessor.setLocation(bundle.getString("province"), bundle
                    .getString("city"), bundle.getString("district"), bundle.getString("street"), bundle
                    .getString("latitude"), bundle.getString("longitude"));
        }
    }

    /**
     * Only a HashMap is accepted; it is passed to the SDK as it is, with its entries taken as
     * String to String through an unchecked cast.
     */
    @Override
    public void setADType(Object info) {

        if(info !=null && info instanceof  HashMap) {
            HashMap<String, String> hashMapInfo = (HashMap)info;
            StatisticsProcessor.setADtype(hashMapInfo);
        }
    }

    /**
     * Both arguments must be non-null Maps; each is copied into a new HashMap, so any Map type is
     * accepted and the SDK gets its own copies.
     */
    @Override
    public void setPlay(Object info, Object ext) {
        if(info !=null && ext !=null && info instanceof Map && ext instanceof Map  ) {
            HashMap<String, String> hashMapInfo = new HashMap<String, String>((Map) info);
            HashMap<String, String> hashMapExt = new HashMap<String, String>((Map) ext);
            StatisticsProcessor.setPlay(hashMapInfo,hashMapExt);

        }


    }

    /**
     * Same checks and copying as setPlay, forwarded to the playing call.
     */
    @Override
    public void setPlaying(Object info, Object ext) {

        if(info !=null && ext !=null && info instanceof Map && ext instanceof Map  ) {
            HashMap<String, String> hashMapInfo = new HashMap<String, String>((Map) info);
            HashMap<String, String> hashMapExt = new HashMap<String, String>((Map) ext);
            StatisticsProcessor.setPlaying(hashMapInfo,hashMapExt);
        }

    }

    /**
     * Same checks and copying as setPlay, forwarded to the push-streaming call.
     */
    @Override
    public void setPushStreaming(Object info, Object ext) {
        if(info !=null && ext !=null && info instanceof Map && ext instanceof Map  ) {
            HashMap<String, String> hashMapInfo = new HashMap<String, String>((Map) info);
            HashMap<String, String> hashMapExt = new HashMap<String, String>((Map) ext);
            StatisticsProcessor.setPushStreaming(hashMapInfo,hashMapExt);
        }

    }

    /**
     * The service-layer callback is wrapped in the SDK's own callback type; with a null callback
     * the event is still sent and its result is dropped.
     */
    @Override
    public void setTimelyCustomEvent(final SendResultCallback callback, String ids, String eventname, String names, String valus) {

        StatisticsProcessor.setTimelyCustomEvent(new com.mivaro.sastatistics.http.SendResultCallback() {
            @Override
            public void sendResultCallback(boolean isSuccess, String errorMsg) {
                if (callback != null) {
                    callback.sendResultCallback(isSuccess, errorMsg);
                }
            }
        }, ids, eventname, names, valus);
    }

    /**
     * Returns the SDK class's canonical name.
     */
    @Override
    public String getSASPName() {
        return StatisticsProcessor.class.getCanonicalName();
    }
}
