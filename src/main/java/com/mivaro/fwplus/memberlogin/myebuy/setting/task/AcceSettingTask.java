/*
 * Builds one combined request that asks the account-settings endpoint for four sub-queries at
 * once, then splits the response into four parts and parses each with its own helper. Each helper
 * checks for a status of "success", reports the outcome to BusyStatistic under its own label, and
 * returns null or an empty string when a part is unusable. Whatever parts parse are collected into
 * a map under fixed keys, and the task succeeds if at least one part made it in. Callers set
 * custNum and, optionally, queryEppActiveStat before the request body is built.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MemberExtendInfo;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.model.PersonSize;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员信息设置界面数据task
 */
public class AcceSettingTask extends SuningJsonTask {
    /**
     * Sent inside the queryMemberBaseInfo sub-query; stays "0" unless setQueryEppActiveStat is
     * called before the request body is built.
     */
    private String queryEppActiveStat = "0";
    /**
     * Used by both querySaleInfo and certValidStat; if never set, string concatenation sends the
     * literal text custNum=null.
     */
    private String custNum;
    public void setQueryEppActiveStat(String queryEppActiveStat) {
        this.queryEppActiveStat = queryEppActiveStat;
    }
    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // A single endpoint serves all four sub-queries named in the request body.
        return SuningUrl.APPAPI_SUNING_COM + "acctSetting";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        NameValuePair queryEpp = new BasicNameValuePair("queryMemberBaseInfo", "queryEppActiveStat=" + queryEppActiveStat);
        NameValuePair extendInfo = new BasicNameValuePair("queryIndividualExtendInfo", "");
        NameValuePair saleInfo = new BasicNameValuePair("querySaleInfo", "custNum=" + custNum);
        NameValuePair certValidStat = new BasicNameValuePair("certValidStat", "custNum=" + custNum);
        pairs.add(queryEpp);
        pairs.add(extendInfo);
        pairs.add(saleInfo);
        pairs.add(certValidStat);
        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningNetResult result;
        if (null == response) {
            result = new BasicNetResult(false);
        } else {
            Map<String, Object> map = new HashMap<>();
            JSONObject certValidStatObj = null;
            JSONObject extendInfoObj = null;
            JSONObject queryEppObj = null;
            JSONObject saleInfoObj = null;
            // optString returns the empty string for a missing key, and parsing that throws
            // JSONException, which is logged and leaves the part null so the helper records the
            // failure. A nested object comes back as its JSON text and parses again.
            try {
                certValidStatObj = new JSONObject(response.optString("certValidStat"));
            } catch (JSONException e) {
                SuningLog.e(e.getMessage());
            }
            try {
                extendInfoObj = new JSONObject(response.optString("queryIndividualExtendInfo"));
            } catch (JSONException e) {
                SuningLog.e(e.getMessage());
            }

            try {
                queryEppObj = new JSONObject(response.optString("queryMemberBaseInfo"));
            } catch (JSONException e) {
                SuningLog.e(e.getMessage());
            }

            try {
                saleInfoObj = new JSONObject(response.optString("querySaleInfo"));
            } catch (JSONException e) {
                SuningLog.e(e.getMessage());
            }


            // Keys in the map are memberInfo, memberExtraInfo, personSizes and vatQlfctStat; each
            // is put only when its helper produced a value.
            UserInfo userInfo = optMemberInfo(queryEppObj);
            if (userInfo != null) {
                map.put("memberInfo", userInfo);
            }

            MemberExtendInfo mPersonalExtraInfo = optMemberExtraInfo(extendInfoObj);
            if (mPersonalExtraInfo != null) {
                map.put("memberExtraInfo", mPersonalExtraInfo);
            }

            List<PersonSize> mPersonSizeList = optSizeInfo(saleInfoObj);
            if (mPersonSizeList != null) {
                map.put("personSizes", mPersonSizeList);
            }
            String vatQlfctStat = "";
            vatQlfctStat = optCertValidSlat(certValidStatObj);
            if (!TextUtils.isEmpty(vatQlfctStat)) {
                map.put("vatQlfctStat", vatQlfctStat);
            }


            // Success needs just one part. For example, if only querySaleInfo returned status
            // success with a result object, personSizes holds a possibly empty list and the task
            // still succeeds.
            if (map.size() > 0) {
                result = new BasicNetResult(true, map);
            } else {
                result = new BasicNetResult(false);
            }
        }

        return result;
    }

    /**
     * Network errors give a plain failure with no map.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

    //获取增值税资质状态
    private String optCertValidSlat(JSONObject certValidStatObj) {
        // Maps the qualification code to a display label: status must be "success", then one of
        // four known codes becomes its Chinese label, while an unknown code or a failed status
        // yields the empty string, which onNetResponse leaves out of the map.
        String vatQlfctStat = "";
        BusyStatistic.start(MemberStringUtil.getString(R.string.myebuy_query_certvalidslat), getTaskName());
        if (null == certValidStatObj) {
            vatQlfctStat = "";
        } else {
            String status = certValidStatObj.optString("status");
            if (TextUtils.isEmpty(status) || !"success".equals(status)) {
                BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_certvalidslat), getTaskName(), getUrl(), "msi-zpxx-20001_status_fail", "status字段值非success", this);
                vatQlfctStat = "";
            } else {
                vatQlfctStat = certValidStatObj.optString("vatQlfctStat");
                if ("234000000010".equals(vatQlfctStat)) {
                    vatQlfctStat = "添加增票资质";
                    BusyStatistic.success(MemberStringUtil.getString(R.string.myebuy_query_certvalidslat), getTaskName(), getUrl(), "", this);
                } else if ("234000000020".equals(vatQlfctStat)) {
                    vatQlfctStat = "认证中";
                } else if ("234000000030".equals(vatQlfctStat)) {
                    vatQlfctStat = "认证失败";
                } else if ("234000000040".equals(vatQlfctStat)) {
                    vatQlfctStat = "认证成功";
                } else {
                    // Any code outside the four is reported as a failure and dropped.
                    BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_certvalidslat), getTaskName(), getUrl(), "msi-zpxx-20001_vatQlfctStat_error", "vatQlfctStat字段值非已知四种状态", this);
                    vatQlfctStat = "";
                }
            }
        }
        return vatQlfctStat;
    }


    /**
     * 解析尺码偏好
     *
     * @param saleInfoObj 尺码偏好JSONObject
     * @return List<PersonSize>
     */
    private List<PersonSize> optSizeInfo(JSONObject saleInfoObj) {
        BusyStatistic.start(MemberStringUtil.getString(R.string.myebuy_query_size_info), getTaskName());
        List<PersonSize> mPersonSizeList = null;
        // Returns null when the part is missing, the status is not success or result is absent,
        // but an empty list when result exists without a usable saleInfoList; array entries that
        // are not objects are skipped.
        if (null != saleInfoObj) {
            String status = saleInfoObj.optString("status");
            if ("success".equals(status)) {
                JSONObject resultObj = saleInfoObj.optJSONObject("result");
                // The list is created before result is checked, so the null assignment in the else
                // branch is what turns a missing result back into null.
                mPersonSizeList = new ArrayList<>();
                if (null != resultObj) {
                    JSONArray ja = resultObj.optJSONArray("saleInfoList");
                    final int len = ja == null ? 0 : ja.length();
                    if (len > 0) {
                        JSONObject jsonobjecr;
                        for (int i = 0; i < len; i++) {
                            jsonobjecr = ja.optJSONObject(i);
                            if (jsonobjecr != null) {
                                PersonSize model = new PersonSize(jsonobjecr);
                                mPersonSizeList.add(model);
                            }
                        }
                    }
                    BusyStatistic.success(MemberStringUtil.getString(R.string.myebuy_query_size_info), getTaskName(), getUrl(), "", this);
                } else {
                    BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_size_info), getTaskName(), getUrl(), "msi-cmxx-10001_json error", "result字段为空", this);
                    mPersonSizeList = null;
                }
            } else {
                BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_size_info), getTaskName(), getUrl(), "msi-cmxx-20001_status_fail", "status字段值非success", this);
            }
        } else {
            BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_size_info), getTaskName(), getUrl(), "msi-cmxx-10001_json error", "json为空或者格式不正确", this);
        }
        return mPersonSizeList;
    }

    /**
     * 获取基本信息
     */
    private UserInfo optMemberInfo(JSONObject json) {
        //埋点，开始时间
        BusyStatistic.start(MemberStringUtil.getString(R.string.myebuy_query_userinfo), getTaskName());
        // Returns null on a missing part, a status other than success or a missing result, each
        // with its own fail code. It also returns null when UserService is unavailable, and in
        // that case neither success nor fail is reported.
        UserInfo mUserInfo = null;
        String errorMessage = "json为空或者格式不正确";
        String status = "";
        if (null == json) {
            BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_userinfo), getTaskName(), getUrl(), "msi-yhxx-10001_json error", errorMessage, this);
        } else {
            status = json.optString("status");
            if ("success".equals(status)) {
                JSONObject resultJson = json.optJSONObject("result");
                if (null == resultJson) {
                    BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_userinfo), getTaskName(), getUrl(), "msi-yhxx-10001_json null", "result字段为空", this);
                } else {
                    UserService service = MyebuyApplication.getInstance().getUserService();
                    if (null != service) {
                        BusyStatistic.success(MemberStringUtil.getString(R.string.myebuy_query_userinfo), getTaskName(), getUrl(), "", this);
                        // UserInfo is built from the result plus the logged-on account taken from
                        // UserService.
                        mUserInfo = new UserInfo(resultJson, service.getLogonAccount());
                    }
                }
            } else {
                BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_userinfo), getTaskName(), getUrl(), "msi-yhxx-20001_status_fail", "status字段值非success", this);
            }
        }
        return mUserInfo;
    }

    /**
     * 获取其他扩展信息
     */
    private MemberExtendInfo optMemberExtraInfo(JSONObject json) {
        //埋点，开始时间
        BusyStatistic.start(MemberStringUtil.getString(R.string.myebuy_query_user_extroinfo), getTaskName());
        // Needs status success, a result object and an individualExtInfo object inside it; a gap
        // at any level returns null with a fail report naming that level.
        MemberExtendInfo mPersonalExtraInfo = null;
        if (json == null) {
            BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_user_extroinfo), getTaskName(), getUrl(), "msi-yhewxx-10001_json error", "json为空或者格式不正确", this);
        } else {
            String status = json.optString("status");
            if ("success".equals(status)) {
                JSONObject resultJson = json.optJSONObject("result");
                if (null != resultJson) {
                    JSONObject extraInfoJson = resultJson.optJSONObject("individualExtInfo");
                    if (null != extraInfoJson) {
                        mPersonalExtraInfo = new MemberExtendInfo(extraInfoJson);
                        BusyStatistic.success(MemberStringUtil.getString(R.string.myebuy_query_user_extroinfo), getTaskName(), getUrl(), "", this);
                    } else {
                        BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_user_extroinfo), getTaskName(), getUrl(), "msi-yhewxx-10001_field_null", "individualExtInfo为空", this);
                    }
                } else {
                    BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_user_extroinfo), getTaskName(), getUrl(), "msi-yhewxx-10001_field_null", "result为空", this);
                }
            } else {
                BusyStatistic.fail(MemberStringUtil.getString(R.string.myebuy_query_user_extroinfo), getTaskName(), getUrl(), "msi-yhewxx-20001_status_fail", "status的值非success", this);
            }
        }
        return mPersonalExtraInfo;
    }

    /**
     * Fixed class-path string passed as the task name to every BusyStatistic call.
     */
    private String getTaskName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.setting.task.AcceSettingTask";
    }


}
