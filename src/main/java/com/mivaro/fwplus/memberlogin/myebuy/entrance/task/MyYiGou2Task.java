/*
 * Builds one request whose JSON reply bundles many sub-results, and turns that reply into a single
 * HashMap of display values. Each sub-result sits under its own key, either as a nested object or
 * as a JSON string. onNetResponse parses every sub-result on its own, so a missing or malformed
 * one becomes null and only its own handler reacts, usually by skipping its map key and sending a
 * failure report through BPSUtils or StatsUtils. The handlers write separate keys into the shared
 * map, which is returned inside a successful BasicNetResult. A null reply or a network error
 * yields a failed result with no data.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetRxdModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetSnkModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuanInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuanInfoItem;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request parameters and two string switches given at construction; the switches are
 * read only while the response is parsed.
 */
public class MyYiGou2Task extends SuningJsonTask {
    /**
     * Kept by reference and handed back unchanged by getRequestBody.
     */
    private List<NameValuePair> params;
    /**
     * Compared with "1", and the boolean result is passed to both AssetRxdModel and AssetSnkModel.
     */
    private String mAssetSwitch; //资产救赎投放的开关
    /**
     * Checked with "1".equals, so any other value, including null, suppresses the report.
     */
    private String footValue; //足迹开关,为"1"时查询足迹失败上报日志
    public MyYiGou2Task(List<NameValuePair> pairs, String footValue, String assetSwitch) {
        this.params = pairs;
        this.footValue = footValue;
        this.mAssetSwitch = assetSwitch;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The endpoint name is appended to the shared base URL constant.
        return SuningUrl.APPAPI_SUNING_COM + "myYiGouFirst";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns the same list object that was passed to the constructor.
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i("merge myebuy " + jsonObject);
        // The collect call runs before the null check, so a null reply is recorded too;
        // onNetErrorResponse records the same module and interface descriptions.
        CustomLogManager.get(MyebuyApplication.getInstance().getAppInstance())
                .collect(this, MemberStringUtil.getString(R.string.myebuy_module_name_member), MemberStringUtil.getString(R.string.myebuy_interface_desc_myebuy));
        BasicNetResult result;
        if (null != jsonObject) {
            // Shared output for all handlers below; each handler writes only its own keys and none
            // reads another's.
            HashMap<String, Object> map = new HashMap<>();
            JSONObject jsonMember = null;
            JSONObject jsonTaskRoutine = null;
            JSONObject jsonCoupon = null;
            JSONObject jsonAuth = null;
            JSONObject jsonStore = null;
            JSONObject jsonFavCount = null;
            JSONObject jsonRemindSign = null;
            JSONObject jsonGetPoints = null;
            JSONObject jsonGetQualification = null;
            JSONObject jsonGetPopupInvitaion = null;
            JSONObject jsonGetMemberRegisterInfo = null;
            JSONObject jsonQuan = null;
            JSONObject jsonBonus = null;
            // optString returns a nested object's JSON text, or a string field as it is, so both
            // forms parse here. A missing key yields an empty string, whose parse throws
            // JSONException and leaves the variable null for its handler.
            try {
                jsonMember = new JSONObject(jsonObject.optString("queryMemberBaseInfo"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                //任务路由接口的逻辑判断
                jsonTaskRoutine = new JSONObject(jsonObject.optString("checkTaskRoutine"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonCoupon = new JSONObject(jsonObject.optString("getCouponList"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonAuth = new JSONObject(jsonObject.optString("accountauth"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonStore = new JSONObject(jsonObject.optString("cityactamount"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonFavCount = new JSONObject(jsonObject.optString("myFavoritesCount"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonRemindSign = new JSONObject(jsonObject.optString("resRemindSign"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonGetPoints = new JSONObject(jsonObject.optString("resYiGouGetPoints"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonGetQualification = new JSONObject(jsonObject.optString("resGetQualificationData"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonGetPopupInvitaion = new JSONObject(jsonObject.optString("resPopupInvitaion"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonGetMemberRegisterInfo = new JSONObject(jsonObject.optString("getMemberRegisterInfo"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonBonus = new JSONObject(jsonObject.optString("queryMemberBonusInfo"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            try {
                jsonQuan = new JSONObject(jsonObject.optString("searchCouponInfo"));
            } catch (JSONException e) {
                SuningLog.e("may", e);
            }
            // An absent key gives an empty string, which processNum199 turns into "0"; for example
            // "250" becomes "199+" and "37.6" becomes "38".
            String traceCount = jsonObject.optString("queryTraceCount");
            if(TextUtils.isEmpty(traceCount) && "1".equals(footValue)){ //开关打开并且查询数量失败
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb7), getKeepClassName(), getUrl(),"msi-zuji-20001","查询足迹失败,接口返回空");
            }
            map.put("traceCount",processNum199(traceCount));

            // Each handler receives null for a sub-result that failed to parse and decides whether
            // to report and whether to write its key. Their order does not change the result
            // because no handler reads the map.
            getJsonMember(jsonMember, map);
            getJsonTaskRoutine(jsonTaskRoutine, map);
            getJsonCoupon(jsonCoupon, map);
            getJsonAuth(jsonAuth, map);
            getJsonStore(jsonStore, map);
            getJsonFavCount(jsonFavCount, map);
            getJsonRemindSign(jsonRemindSign, map);
            getJsonGetPoints(jsonGetPoints, map);
            getJsonNewPerson(jsonGetQualification, map);
            getJsonPopInvitation(jsonGetPopupInvitaion, map);
            getQuan(jsonQuan, map);
            // An isSuccess of "1" counts as success even when amount is empty, in which case
            // bonusAmount is not written. Any other value, or a missing sub-result, goes to
            // bonusFailed.
            if(jsonBonus != null){
                if("1".equals(jsonBonus.optString("isSuccess"))){
                    bonusSuccess();
                    String amount = jsonBonus.optString("amount");
                    if(!TextUtils.isEmpty(amount)) {
                        // A trailing ".00" is cut before capping: "120.00" gives "120", "12.50"
                        // rounds to "13", and "150000.00" gives "99999+".
                        map.put("bonusAmount", processNum99999(deletePoint0(amount)));
                    }
                }else{
                    bonusFailed();
                }
            }else{
                bonusFailed();
            }

            getRegisterTimeToNow(jsonGetMemberRegisterInfo, map);
            // Both asset helpers read their keys straight from the top-level reply rather than
            // from a pre-parsed object.
            processRxd(jsonObject, map);
            processSnk(jsonObject, map);
            // Success is reported whenever the reply itself is non-null, even if every sub-result
            // failed; traceCount and searchCouponInfo are written on every such path.
            result = new BasicNetResult(true, map);
        } else {
            // A null reply produces a failed result that carries no map.
            result = new BasicNetResult(false);
        }
        return result;
    }

    /**
     * Parses resquerySNCardInfo the same way processRxd parses its key. A missing or malformed
     * value is swallowed without logging or reporting, and no "snk" key is written.
     */
    private void processSnk(JSONObject jsonObject, HashMap<String, Object> map) {
        String resquerySNCardInfo = jsonObject.optString("resquerySNCardInfo");
        JSONObject jsonSnk = null;
        try {
            jsonSnk = new JSONObject(resquerySNCardInfo);
        } catch (JSONException e) {
        }
        if (null != jsonSnk){
            // The model gets the asset switch as true only when mAssetSwitch is exactly "1".
            AssetSnkModel assetSnkModel = new AssetSnkModel(jsonSnk,"1".equals(mAssetSwitch));
            map.put("snk",assetSnkModel);
        }

    }
    /**
     * A missing or malformed resquerySNLoanInfo leaves jsonRxd null, so the "rxd" key is simply
     * absent.
     */
    private void processRxd(JSONObject jsonObject, HashMap<String, Object> map) {
        String resquerySNLoanInfo = jsonObject.optString("resquerySNLoanInfo");
        JSONObject jsonRxd = null;
        try {
            jsonRxd = new JSONObject(resquerySNLoanInfo);
        } catch (JSONException e) {
        }
        if (null != jsonRxd){
            AssetRxdModel assetRxdModel = new AssetRxdModel(jsonRxd,"1".equals(mAssetSwitch));
            map.put("rxd",assetRxdModel);
        }
    }

    /**
     * The failure report is sent only when the value returned for the "msijintie" switch equals
     * "1".
     */
    private void bonusFailed() {
        String bonusSwtich = SwitchManager.getInstance(ModuleMember.getApplication()).getSwitchValue("msijintie", "1");
        if("1".equals(bonusSwtich)){
            StatsUtils.fail("会员线-我的易购-查询津贴数量接口", "msi-jintie-20001", "查询用户津贴数量失败", this, getKeepClassName());
        }

    }

    /**
     * Unlike the failure path, the success report is not gated by any switch.
     */
    private void bonusSuccess() {
        StatsUtils.success("会员线-我的易购-查询津贴数量接口", this, getKeepClassName());
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.i("myyigou " + suningNetError);
        CustomLogManager.get(MyebuyApplication.getInstance().getAppInstance())
                .collect(this, MemberStringUtil.getString(R.string.myebuy_module_name_member), MemberStringUtil.getString(R.string.myebuy_interface_desc_myebuy));
        return new BasicNetResult(false);
    }

    private void getSNCard(JSONObject jsonObject, HashMap<String, Object> map) {
        BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb5), getKeepClassName());
        if (null == jsonObject) {
            //数据异常
            BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb5), getKeepClassName(), getUrl(), "msi-wdqb-10004", "查询是否绑定苏宁卡失败,接口返回空或者格式异常");
            map.put("isBindSNCard", false);
        } else {
            String status = jsonObject.optString("status");
            if ("success".equals(status)) {
                String cardExistFlag = jsonObject.optString("cardExistFlag");
                if ("0".equals(cardExistFlag)) {
                    //已绑定苏宁卡
                    map.put("isBindSNCard", true);
                    BPSUtils.success(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb5), getKeepClassName(), getUrl());
                    return;
                }
            } else {
                //status不为success
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb5), getKeepClassName(), getUrl(), "msi-wdqb-20004", "status字段的值非success");
            }
            //未绑定苏宁卡
            map.put("isBindSNCard", false);
        }
    }

    /**
     * Always writes searchCouponInfo. It holds a holder with the valid coupons and their latest
     * expiry, an empty holder with expiry 0 for missing, failed or empty data, or null when the
     * service answers "CLOSE".
     */
    private void getQuan(JSONObject jsonObject, HashMap<String, Object> map) {
        // A missing sub-result sends no success or failure stat, unlike the coded branches below.
        if(null == jsonObject){
            //数据异常
            map.put("searchCouponInfo",new QuanInfoItem(new ArrayList<QuanInfo>(),0L));
        }else{
            String status = jsonObject.optString("code");
            if("success".equals(status)){
                quanSuccess();
                JSONArray jsonArray = jsonObject.optJSONArray("msiCouponDtos");
                // Starts at 0, so it holds the largest expire time among kept coupons; for expire
                // times 500 and 900 it ends at 900, and if no positive expire times are found it
                // stays 0.
                long maxExpireTime = 0L;
                List<QuanInfo> mQuanInfoList = new ArrayList<>();
                if(jsonArray != null){
                    for(int i = 0;i<jsonArray.length();i++){
                        if(jsonArray.optJSONObject(i) != null) {
                            // A coupon is kept only if couponShowType is "1" with a non-empty
                            // couponValue, or "2" with a non-empty couponDiscount. Its rules
                            // message, coupon type, type name, promotion label and url must also
                            // all be non-empty; any other coupon is dropped silently.
                            QuanInfo mQuanInfo = new QuanInfo(jsonArray.optJSONObject(i));
                            //判断数据数据是否合法
                            if((!TextUtils.isEmpty(mQuanInfo.getCouponShowType())) && ("1".equals(mQuanInfo.getCouponShowType()) && (!TextUtils.isEmpty(mQuanInfo.getCouponValue())) || "2".equals(mQuanInfo.getCouponShowType()) && (!TextUtils.isEmpty(mQuanInfo.getCouponDiscount())))
                                    && (!TextUtils.isEmpty(mQuanInfo.getCouponRulesShowMsg())) && (!TextUtils.isEmpty(mQuanInfo.getCouponType())) && (!TextUtils.isEmpty(mQuanInfo.getCouponTypeName()))
                                    && (!TextUtils.isEmpty(mQuanInfo.getPromotionLabel())) && (!TextUtils.isEmpty(mQuanInfo.getUrl()))){
                                if(mQuanInfo.getExpireTime() > maxExpireTime){
                                    maxExpireTime = mQuanInfo.getExpireTime();
                                }
                                mQuanInfoList.add(mQuanInfo);
                            }
                        }
                    }
                    // If every coupon was filtered out, the result looks the same as a reply with
                    // no array.
                    if(!mQuanInfoList.isEmpty()){
                        map.put("searchCouponInfo", new QuanInfoItem(mQuanInfoList, maxExpireTime));
                    }else{
                        map.put("searchCouponInfo",new QuanInfoItem(new ArrayList<QuanInfo>(),0L));
                    }
                }else{
                    map.put("searchCouponInfo",new QuanInfoItem(new ArrayList<QuanInfo>(),0L));
                }
            }else if("CLOSE".equals(status)) {
                //关闭
                quanSuccess();
                // Stores an explicit null, so the key is present but empty; this lets a consumer
                // tell a closed section from a failure, which gets an empty holder.
                map.put("searchCouponInfo", null);
            } else{
                //失败
                quanFailed();
                // Any code other than "success" or "CLOSE", including an empty one, is counted as
                // a failure.
                map.put("searchCouponInfo",new QuanInfoItem(new ArrayList<QuanInfo>(),0L));
            }
        }
    }

    /**
     * The class name literal matches getKeepClassName, so coupon stats and BPSUtils reports carry
     * the same tag.
     */
    private void quanFailed() {
        StatsUtils.fail("会员线-我的易购-查询优惠券列表", "msi-youhuiquan-20002", "查询优惠券列表接口失败", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyYiGou2Task");
    }

    private void quanSuccess() {
        StatsUtils.success("会员线-我的易购-查询优惠券列表", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyYiGou2Task");
    }

    /**
     * Each call starts a BPSUtils record and ends it with exactly one success or failure: one
     * failure code for a missing sub-result, another for a missing "result" object.
     */
    private void getJsonMember(JSONObject jsonMember, HashMap<String, Object> map) {
        BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb0), getKeepClassName());
        if (jsonMember != null) {
            JSONObject jsonResult = jsonMember.optJSONObject("result");
            if (jsonResult == null) {
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb0), getKeepClassName(), getUrl(), "msi-grxx-20001", "查询用户基本信息接口失败 result为空");
            } else {
                UserService userService = MyebuyApplication.getInstance().getUserService();
                // The parsed result is paired with the logon account currently held by the user
                // service.
                UserInfo userInfo = new UserInfo(jsonResult, userService.getLogonAccount());
                map.put("queryMemberBaseInfo", userInfo);
                BPSUtils.success(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb0), getKeepClassName(), getUrl());
            }
        } else {
            BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb0), getKeepClassName(), getUrl(), "msi-grxx-10001", "查询用户基本信息接口失败,接口返回空或者格式异常");
        }
    }

    /**
     * Writes checkTaskRoutine only when the sub-result parsed. A missing "result" stays false, and
     * optBoolean also gives false for values that are neither booleans nor the strings "true" or
     * "false".
     */
    private void getJsonTaskRoutine(JSONObject jsonTaskRoutine, HashMap<String, Object> map) {
        if (jsonTaskRoutine != null) {
            boolean rst = false;
            if(jsonTaskRoutine.has("result")){
                rst = jsonTaskRoutine.optBoolean("result");
            }
            map.put("checkTaskRoutine", rst);
        }
    }
    private void getJsonCoupon(JSONObject jsonCoupon, HashMap<String, Object> map) {
        if (jsonCoupon != null) {
            Map<String, String> data = new HashMap<>();
            // Both branches call start before their outcome, so every parsed coupon sub-result
            // produces one start and one success or fail record.
            if ("1".equals(jsonCoupon.optString("result"))) {
                //成功
                BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb6), getKeepClassName());
                BPSUtils.success(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb6), getKeepClassName(), getUrl());
            } else {
                //失败
                BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb6), getKeepClassName());
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb6), getKeepClassName(), getUrl(), "msi-youhuiquan-20001", "查询优惠券数量失败");
            }
            // Builds a map from couponStatus to couponNumber, both kept as strings; a repeated
            // status keeps the last number seen.
            JSONArray jsonArray = jsonCoupon.optJSONArray("couponStatusList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    data.put(item.optString("couponStatus"), item.optString("couponNumber"));
                }
            }
            if (!data.containsKey("2")) {
                data.put("2", "0");
            } else if (!data.containsKey("3")) {
                data.put("3", "0");
            } else if (!data.containsKey("4")) {
                data.put("4", "0");
            } else if (!data.containsKey("5")) {
                data.put("5", "0");
            }
            // Only the count for status "2" is exported, and it is "0" when that status is absent,
            // because the chain above fills "2" first.
            map.put("getCouponList", data.get("2"));
        }
    }

    /**
     * A start record is always opened; the outcome depends on whether the sub-result parsed and on
     * the accountState code.
     */
    private void getJsonAuth(JSONObject jsonAuth, HashMap<String, Object> map) {
        BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb1), getKeepClassName());
        if (jsonAuth != null) {
            String status = jsonAuth.optString("accountState");
            String availableAmount = jsonAuth.optString("avaliableAmt");
            // Both values are written before validation, so they are present even when the failure
            // report is sent; an absent field is stored as an empty string.
            map.put("accountauth_status", status);
            map.put("accountauth_availableAmount", availableAmount);
            // Only the four codes "00" through "03" count as success; an empty or any other state
            // is reported as a failure.
            if (!TextUtils.isEmpty(status) && ("00".equals(status) || "01".equals(status) || "02".equals(status) || "03".equals(status))) {
                BPSUtils.success(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb1), getKeepClassName(), getUrl());
            } else {
                //接口异常
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb1), getKeepClassName(), getUrl(), "msi-rxf-20001", "accountState和avaliableAmt字段都为空");
            }
        } else {
            BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb1), getKeepClassName(), getUrl(), "msi-rxf-10001", "查询任性付是否已开通及金额接口失败,接口返回空或者格式异常");
        }
    }

    /**
     * No reports here: cityactamount is written only when code is "0" and a data object exists. A
     * missing activityAmounts gives 0, and optInt also gives 0 for non-numeric text.
     */
    private void getJsonStore(JSONObject jsonStore, HashMap<String, Object> map) {
        if (jsonStore != null) {
            String code = jsonStore.optString("code");
            if ("0".equals(code)) {
                JSONObject jsonData = jsonStore.optJSONObject("data");
                if (jsonData != null) {
                    map.put("cityactamount", jsonData.has("activityAmounts") ? jsonData.optInt("activityAmounts") : 0);
                }
            }
        }
    }
    private void getJsonFavCount(JSONObject jsonFavCount, HashMap<String, Object> map) {
        BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb2), getKeepClassName());
        if (jsonFavCount != null) {
            String code = jsonFavCount.optString("returnCode");
            if ("0".equals(code)) {
                // Missing or non-numeric counts become -1, so an absent count can be told apart
                // from a real zero.
                double pCount = jsonFavCount.optDouble("productFavoriteCount", -1);
                double sCount = jsonFavCount.optDouble("shopFavoriteCount", -1);
                // The two flags default to "0" when absent.
                String shopPromotionFlag = jsonFavCount.optString("shopPromotionFlag", "0");
                String prodPriceFlag = jsonFavCount.optString("prodPriceFlag", "0");
                map.put("productFavoriteCount", pCount);
                map.put("shopFavoriteCount", sCount);
                map.put("shopPromotionFlag",shopPromotionFlag);
                map.put("prodPriceFlag",prodPriceFlag);
                BPSUtils.success(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb2), getKeepClassName(), getUrl());
            } else {
                //errorStatus
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb2), getKeepClassName(), getUrl(), "msi-shoucang-20001", "returnCode字段值不为0");
            }
        } else {
            //returnNull
            BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb2), getKeepClassName(), getUrl(), "msi-shoucang-20001", "json数据为空或者格式错误");
        }
    }
    /**
     * The "data" field holds JSON text (a nested object also comes back as text), which is parsed
     * a second time. A parse failure is logged and nothing is written.
     */
    private void getJsonRemindSign(JSONObject jsonRemindSign, HashMap<String, Object> map) {
        if (jsonRemindSign != null) {
            String data = jsonRemindSign.optString("data");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    SuningLog.e("getJsonRemindSign JSONException " + e.toString());
                }
                if (jsonData != null) {
                    String remindCount = jsonData.optString("remindSignByTodayResult");
                    map.put("resRemindSign", remindCount);
                }
            }
        }
    }
    /**
     * No reports here: only a "success" status with a non-empty pointNum writes reqGetPoints. For
     * example "99999.4" gives "99999", and "99999.5" rounds to 100000 and gives "99999+".
     */
    private void getJsonGetPoints(JSONObject jsonGetPoints, HashMap<String, Object> map) {
        if (jsonGetPoints != null && "success".equals(jsonGetPoints.optString("status"))) {
            String point = jsonGetPoints.optString("pointNum");
            if (!TextUtils.isEmpty(point)) {
                map.put("reqGetPoints", processNum99999(point));
            }
        }
    }
    /**
     * Reporting follows "code" while the qualification follows "onlineNewmember", independently of
     * each other. A value of "0" stores true, an empty value stores false, and any other value
     * leaves the key unwritten.
     */
    private void getJsonNewPerson(JSONObject jsonNewPerson, HashMap<String, Object> map) {
        if (jsonNewPerson != null) {
            if("0".equals(jsonNewPerson.optString("code"))){
                //success
                BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb4), getKeepClassName());
                BPSUtils.success(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb4), getKeepClassName(), getUrl());
            }else{
                //failed
                BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb4), getKeepClassName());
                BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb4), getKeepClassName(), getUrl(), "msi-xr-20001", "查询新人接口失败");
            }
            String newPerson = jsonNewPerson.optString("onlineNewmember");
            if ("0".equals(newPerson)) {
                map.put("reqGetQualificationData", true);
            } else if (TextUtils.isEmpty(newPerson)) {
                map.put("reqGetQualificationData", false);
            }
        } else {
            //failed
            BPSUtils.start(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb4), getKeepClassName());
            BPSUtils.fail(MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb4), getKeepClassName(), getUrl(), "msi-xr-20001", "json为空或者格式异常");
        }
    }

    /**
     * When the sub-result parsed, resPopupInvitaion becomes true only for a popupFlag of "1".
     * Empty or unparsable data gives false. A missing sub-result leaves the key unwritten.
     */
    private void getJsonPopInvitation(JSONObject jsonPopInvitation, HashMap<String, Object> map) {
        if (jsonPopInvitation != null) {
            String data = jsonPopInvitation.optString("data");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(data);
                } catch (JSONException e) {
                    SuningLog.e("getJsonPopInvitation JSONException " + e.toString());
                    map.put("resPopupInvitaion", false);
                }
                if (jsonData != null) {
                    String popupFlag = jsonData.optString("popupFlag");
                    map.put("resPopupInvitaion", "1".equals(popupFlag));
                }
            } else {
                map.put("resPopupInvitaion", false);
            }
        }
    }
    /**
     * Both timestamps come from the same sub-result, so the day count does not depend on the
     * device clock.
     */
    private void getRegisterTimeToNow(JSONObject jsonGetMemberRegisterInfo, HashMap<String, Object> map) {
        if (jsonGetMemberRegisterInfo != null) {
            SimpleDateFormat simdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String registerTime = jsonGetMemberRegisterInfo.optString("registrationTime");
            String nowTime = jsonGetMemberRegisterInfo.optString("nowTime");
            // An empty or wrongly formatted time throws ParseException, which is logged, and
            // registerDays is not written.
            try {
                Date date1 = simdf.parse(registerTime);
                Date date2 = simdf.parse(nowTime);
                // Integer division truncates: 2 days and 23 hours between the two times gives 2,
                // and a registration time later than nowTime gives a negative or zero count.
                map.put("registerDays", (int) ((date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000)));
            } catch (ParseException e) {
                SuningLog.e(e.getMessage());
            }
        }
    }

    /**
     * A fixed literal that tags every BPSUtils report in this class.
     */
    private String getKeepClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyYiGou2Task";
    }

    /**
     * Rounds to the nearest integer and caps the display. "12.4" gives "12", "100000" gives
     * "99999+", empty gives "0", and text that Float.valueOf cannot parse is returned unchanged.
     */
    public String processNum99999(String num) {
        String s = "0";
        if (TextUtils.isEmpty(num)) {
            s = "0";
        } else {
            try {
                float fNum = Float.valueOf(num);
                int round = Math.round(fNum);
                s = round > 99999 ? "99999+" : String.valueOf(round);
            } catch (Exception e) {
                s = num;
            }
        }
        return s;
    }

    /**
     * Removes only an exact ".00" suffix: "88.00" becomes "88", while "88.50" and "88.0" are
     * unchanged. The bonus caller passes only non-empty amounts.
     */
    private String deletePoint0(String string) {

        if (string.endsWith(".00")) {
            try {
                return string.substring(0, string.length() - 3);
            } catch (Exception e) {

            }
        }

        return string;
    }

    /**
     * Same rounding as processNum99999 with a cap of 199: "199.4" gives "199" and "199.5" gives
     * "199+".
     */
    private String processNum199(String num) {
        String rtn = "0";
        if (TextUtils.isEmpty(num)) {
            rtn = "0";
        } else {
            try {
                float fNum = Float.valueOf(num);
                int round = Math.round(fNum);
                rtn = round > 199 ? "199+" : String.valueOf(round);
            } catch (Exception e) {

            }
        }
        return rtn;
    }
}
