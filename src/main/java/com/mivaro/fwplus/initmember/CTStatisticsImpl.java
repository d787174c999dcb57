/*
 * Starts the Cloudytrace statistics processor when the app starts and then passes page, login and
 * custom-data events on to it. init reads the ENV_CLIENT value from the manifest metadata and
 * hands it to initCloudytrace. initCloudytrace chooses test or production keys, reads a stored
 * preference and two switches, works out the channel id, and then configures and starts the
 * processor in one builder chain. pagerOnResume, pagerOnPause, login and customData forward data
 * only after their argument checks pass.
 */
package com.mivaro.fwplus.initmember;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.dl.ebuy.dynamicload.SuningDLBaseActivity;
import com.mivaro.fwplus.MyApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.AbstractCTStatistics;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

public class CTStatisticsImpl extends AbstractCTStatistics {
    private String TAG = "SAStatisticsImpl";
    /**
     * Switch name for native crash capture: any value except "0" turns it on, and a missing switch
     * reads as "0", which leaves it off.
     */
    private static final String ENABLE_NATIVE_CRASH = "enableNativeCrash";

    @Override
    public void init(Application application) {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed for metaData to be filled in. If the lookup fails, appInfo
            // stays null, env_client stays null, and initCloudytrace then treats the build as not
            // debug.
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        	 SuningLog.e(TAG ,e);
        }
        String env_client = null;
        if(appInfo != null && appInfo.metaData != null){
            env_client = appInfo.metaData.getString("ENV_CLIENT");
        }
        initCloudytrace(env_client, application);
    }
    private void initCloudytrace(String env_client, Application application) {
        String appKey ="APP_KEY_PLACEHOLDER";
        String maaKey = "MAA_KEY_PLACEHOLDER";
        // Calling equalsIgnoreCase on the literal means a null env_client gives false instead of
        // throwing.
        boolean isTestl = "debug".equalsIgnoreCase(env_client);
        // Test keys are used when either check holds. For example, ENV_CLIENT "release" with
        // ENVIRONMENT "sit" still gets test keys, and so does a null ENVIRONMENT.
        if (isTestl  || !"prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)){
            appKey = "TEST_APP_KEY_PLACEHOLDER";
            maaKey = "TEST_MAA_KEY_PLACEHOLDER";
        }
        boolean maaStart = "1".equals(SuningSP.getInstance().getPreferencesVal("maacontrol","0"));
        DeviceInfoService deviceInfoService = MyApplication.getInstance().getDeviceInfoService();
        String channelId;
        if(deviceInfoService == null){
            channelId =  "11000";
        }else{
            channelId = deviceInfoService.channelID;
        }
        // Unlike the native crash switch, HTTPS acceleration turns on only for exactly "1".
        boolean httpAcc = SwitchManager.getInstance(application).getSwitchValue("https_accelerate", "0").equals("1");
        boolean enableNativeCrash = !"0".equals(SwitchManager.getInstance(application.getApplicationContext()).getSwitchValue(ENABLE_NATIVE_CRASH, "0"));
        // The chain ends in start(application), so every setting in it is applied before that call
        // runs.
        CloudytraceStatisticsProcessor.setAppKey(appKey)
                .setMAAKey(maaKey)//maa的key
                .enableHttpAccelerate(maaStart)
                .enableHttpsAccelerate(httpAcc)//是否开启https加速
                .setChannel(TextUtils.isEmpty(channelId)? "11000" : channelId)//渠道ID
                .enableLocation(true)//是否统计地理位置信息
                .enableDebug(SuningLog.logEnabled)//是否开启debug日志
                .enableCrash(true)//是否开启统计crash
                .setUrlsitOrprd(1)//设置log统计域名
                .enableNativeCrash(enableNativeCrash)//是否开启统计native_crash
                .setStatisticsListener(CustomLogManager.get(application))
                .start(application);// 初始化
        CloudytraceStatisticsProcessor.setCellPhoneType("android");//设置手机类型
        CloudytraceStatisticsProcessor.setWebViewFaster(maaStart);
    }

    @Override
    public void pagerOnResume(Activity mActivity, IPagerStatistics pagerStatistics) {
        if(mActivity != null) {
            // For a SuningDLBaseActivity, the processor receives its that field instead of the
            // wrapper activity. A null activity is skipped.
            CloudytraceStatisticsProcessor.onResume(mActivity instanceof SuningDLBaseActivity ? ((SuningDLBaseActivity)mActivity).that : mActivity);
        }
    }

    @Override
    public void pagerOnPause(Activity mActivity, IPagerStatistics pagerStatistics) {
        if(mActivity != null) {
            CloudytraceStatisticsProcessor.onPause(mActivity instanceof SuningDLBaseActivity ? ((SuningDLBaseActivity)mActivity).that : mActivity);
        }
    }

    @Override
    public void location(Object object) {

    }

    @Override
    public void login(Object object) {
        // Anything other than a Bundle, null included, is ignored.
        if (object != null && object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            String userId = null;
            if (bundle.containsKey("userId")) {
                userId = bundle.getString("userId");
            }
            // Without a non-empty userId nothing is reported, even if a level is present.
            if (!TextUtils.isEmpty(userId)) {
                String userLevel = "";
                if (bundle.containsKey("userLevel")) {
                    userLevel = bundle.getString("userLevel");
                }
                // An empty level uses the one-argument form. Otherwise the super flag is sent as
                // "1" or "0": userId "u1", level "V2" and isSuper true give setUserId("u1", "V2",
                // "1").
                if (TextUtils.isEmpty(userLevel)) {
                    CloudytraceStatisticsProcessor.setUserId(userId);
                } else {
                    Boolean isSuper = false;
                    if (bundle.containsKey("isSuper")) {
                        isSuper = bundle.getBoolean("isSuper");
                    }
                    CloudytraceStatisticsProcessor.setUserId(userId, userLevel, isSuper ? "1" : "0");
                }
            }
        }
    }

    @Override
    public void loginOut(Object object) {

    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {

    }

    @Override
    public void onSuningEvent(ExitAppEvent exitApp) {

    }

    @Override
    public void customData(Object object) {
        if (object != null && object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            // Missing keys reach the processor as null, because Bundle.getString and Bundle.get
            // return null for an absent key.
            CloudytraceStatisticsProcessor.setCustomData(bundle.getString("type"),bundle.getString("key"),bundle.get("object"));
        }
    }
}
