/*
 * Keeps each A/B experiment's mode in the shared preferences store and refreshes it at most once
 * per app version. updateVersion compares the given version with the one saved under
 * sp_abtestversion. When they match it only posts the completion event. Otherwise it starts an
 * ABTestTask, whose result comes back through listener into setABTest. setABTest writes one
 * preference per experiment, records the raw list and the version, and falls back to
 * setDefaultABTest when the response fails or has no data. Readers then look values up by key,
 * most of them with the dot-free version name appended.
 */
package com.mivaro.mobile.manager.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.R;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述：AB Test管理类
 */
public class ABTestManager {
    private static ABTestManager mInstance;
    /**
     * Set only by a non-empty updateVersion call and saved by setABTest as sp_abtestversion, so a
     * request started through sendABTestRequest alone records whatever this holds, which is null
     * before any updateVersion.
     */
    private String mCurrVersion;

    private ABTestManager() {

    }

    /**
     * Lazily creates the single instance on first use; every later call returns that same object.
     */
    public static ABTestManager getInstance() {
        if (mInstance == null) {
            mInstance = new ABTestManager();
        }
        return mInstance;
    }

    /**
     * 版本升级，发送AB Test请求
     *
     * @param context
     * @param currentVersion
     */
    public void updateVersion(Context context, String currentVersion) {
        // A null or empty version does nothing at all: no request is sent and no completion event
        // is posted.
        if (!TextUtils.isEmpty(currentVersion)) {
            mCurrVersion = currentVersion;
            String lastABTestVersion = SuningSP.getInstance().getPreferencesVal("sp_abtestversion", "");
            // On a first run the stored version is "", so the request is sent; with "9.2.1" stored
            // and "9.2.1" passed, the cached values are kept and only the event is posted.
            if (!TextUtils.isEmpty(lastABTestVersion) && lastABTestVersion.equals(currentVersion)) {//版本相同不请求
                sendABTestBroadCast();
            } else {
                sendABTestRequest(context);
            }
        }
    }

    /**
     * Posted as sticky so that subscribers registering after the result still receive it; both the
     * cached path and the network path end here.
     */
    private void sendABTestBroadCast() {
        //发送广播通知，abtest请求完成
        EventBusProvider.postSticky(new ABTestEvent(5));
    }

    /**
     * 保存AB Test结果到sp
     *
     * @param result
     */
    private void setABTest(SuningNetResult result) {
        // Success with a non-null array stores fresh values, while a failed request or a null data
        // array removes the previously listed experiment keys instead.
        if (result.isSuccess()) {
            JSONArray abTest = (JSONArray) result.getData();
            if (abTest != null) {
                int size = abTest.length();
                // An empty array writes nothing, not even the version, so the next updateVersion
                // with the same version requests again; the event is still posted below.
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // optString yields "" for a missing field, so an element without expId is
                        // stored under the empty key.
                        String expId = abTest.optJSONObject(i).optString("expId");
                        String dstMode = abTest.optJSONObject(i).optString("dstMode");
                        String force = abTest.optJSONObject(i).optString("force");
                        //force=1时,反转A/B测试Mode（每次测试都默认为A，改为默认都是B，反之默认为B的改为A）
                        if (!TextUtils.isEmpty(dstMode)) {
                            // With force "1", dstMode "0" becomes "1" and any other non-empty
                            // value, such as "1" or "2", becomes "0"; without force the server
                            // value is kept as is.
                            if ("1".equals(force)) {
                                if ("0".equals(dstMode)) {
                                    dstMode = "1";
                                } else {
                                    dstMode = "0";
                                }
                            }
                            SuningSP.getInstance().putPreferencesVal(expId, dstMode);
                        } else {
                            // An experiment with an empty mode is stored as "", so readers receive
                            // "" rather than their own default for it.
                            SuningSP.getInstance().putPreferencesVal(expId, "");
                        }
                    }
                    //保存AB Test返回的所有列表，用于默认值重置
                    SuningSP.getInstance().putPreferencesVal("sp_abtestvalues", abTest.toString());
                    //保存发送了ABtest请求的版本
                    SuningSP.getInstance().putPreferencesVal("sp_abtestversion", mCurrVersion);
                }
            } else {//返回码为0 但是没有ab test下来
                setDefaultABTest();
            }
        } else {//请求失败
            setDefaultABTest();
        }
        // Reached on every outcome, so listeners always learn the request finished, whether values
        // were saved, reset or left unchanged.
        sendABTestBroadCast();
    }

    /**
     * 获取ab test值
     *
     * @param ABTestName
     * @param defaultValue
     */
    public String getABTestValue(Context context, String ABTestName, String defaultValue) {
        // Builds the key from the name plus the version digits, e.g. name "home" with version
        // "9.2.1" reads key "home921"; a null or empty version leaves the bare name plus "null" or
        // "".
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal(ABTestName + version, defaultValue);
    }

    /**
     * 重置为默认值
     */
    public void setDefaultABTest() {
        // Only keys listed in the last saved sp_abtestvalues are removed; the list itself and
        // sp_abtestversion stay stored.
        String temp = SuningSP.getInstance().getPreferencesVal("sp_abtestvalues", "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                // Only this parse can throw, and a malformed list is logged without any key being
                // removed.
                JSONArray abtestValues = new JSONArray(temp);
                String expId;
                for (int i = 0; i < abtestValues.length(); i++) {
                    expId = abtestValues.optJSONObject(i).optString("expId");
                    SuningSP.getInstance().removeSP(expId);
                }
            } catch (JSONException e) {
                SuningLog.i(e.toString());
            }
        }
    }


    /**
     * 获取mpAB的值
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getMPTest(Context context) {
        // The deprecated getters below repeat the lookup in getABTestValue with a fixed prefix and
        // default "0", except getPinBuyABTest whose default is "".
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("mpABTest" + version, "0");
    }

    /**
     * 获取HWG版本
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getHWGTest(Context context) {
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("hwgABTest" + version, "0");
    }

    /**
     * 获取首页的值
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getABTest(Context context) {
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("shouye" + version, "0");
    }

    /**
     * 获取逛店首页AB的值
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getGoShopABTest(Context context) {
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("goshopAB" + version, "0");
    }

    /**
     * 获取商详AB的值
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getCommodityABTest(Context context) {
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("commdityAB" + version, "0");
    }

    /**
     * 获取新版双拼AB的值
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getPinBuyABTest(Context context) {
        String version = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("sijiye" + version, "");
    }

    /**
     * 发送AB测试请求
     *
     * @param context
     */
    public void sendABTestRequest(Context context) {
        ABTestTask task = new ABTestTask(context);
        // This id is what the listener switches on, so the result is routed to setABTest only
        // while both use the same value.
        task.setId(R.id.act_home_msg_ab);
        task.setOnResultListener(listener);
        task.setLoadingType(0);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
            // Results for any other task id are ignored.
            switch (suningNetTask.getId()) {
                case R.id.act_home_msg_ab:
                    setABTest(result);
                    break;
            }
        }
    };

    /**
     * 按不带版本号的key获取ab test值
     *
     * @param ABTestNameVersion
     * @param defaultValue
     */
    public String getABTestNoVersion(String ABTestNameVersion, String defaultValue) {
        // Reads the key exactly as given, with no version digits appended, unlike getABTestValue.
        return SuningSP.getInstance().getPreferencesVal(ABTestNameVersion, defaultValue);
    }
}
