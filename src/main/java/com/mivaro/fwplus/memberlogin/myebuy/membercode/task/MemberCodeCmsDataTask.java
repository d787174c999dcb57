/*
 * Fetches the member-code CMS JSON directly from the CMS host with no request body. onNetResponse
 * accepts the reply only when code is "1" and data is a non-empty array; it then turns the array
 * into a map keyed by each module's modelFullCode. Some keys map to the module's tag list, others
 * to the whole MemberCodeCmsInfo, so callers must cast by key. Other replies record a failure
 * statistic and return false with null data. A network error returns a plain false.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.MemberCodeCmsInfo;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员码CMS接口,直接请求cms url
 */
public class MemberCodeCmsDataTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.CMS_API_SUNING_COM + "app/home/yigouhuiyuanma.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null means no parameters are sent; everything needed is in the URL.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        // Success is code "1", unlike the sign tasks, which use retCode "0".
        if("1".equals(code)){
            JSONArray joData = jsonObject.optJSONArray("data");
            if (null != joData && joData.length() > 0) {
                // The result is true even if getFloorMap keeps no module, so callers can get an
                // empty map.
                return new BasicNetResult(true, getFloorMap(joData));
            }
        }
        StatsUtils.fail("会员线-我的易购-CMS接口调用","msi-huiyuanma-0015",
                "会员码CMS接口调用失败", this, getClassName());
        return new BasicNetResult(false,null);
    }

    /**
     * json数据转bean
     */
    private Map<String,Object> getFloorMap(JSONArray response) {
        // Builds one MemberCodeCmsInfo per array element and keeps only modules with a non-empty
        // tag list and a recognised modelFullCode; unknown codes are dropped. If two elements
        // share a code, the later kept one overwrites the earlier in the HashMap.
        Map<String, Object> maps = new HashMap<String, Object>();
        int length = response.length();
        for (int i = 0; i < length; i++) {
            MemberCodeCmsInfo model = new MemberCodeCmsInfo(response.optJSONObject(i));
            final ArrayList<Tag> tagList = model.getTags();
            // Modules with a null or empty tag list are skipped whatever their code, even those
            // stored as the whole model below.
            if (null != tagList && !tagList.isEmpty()) {
                final String modelFullCode = model.getModelFullCode();
                // From here through "huiyuanmagg" the value stored is the ArrayList of Tag.
                if ("huiyuanmawenan".equals(modelFullCode)) {// 会员码
                    maps.put(modelFullCode, tagList);
                } else if ("mianmizhifuwenan".equals(modelFullCode)) { // 提示
                    maps.put(modelFullCode, tagList);
                } else if ("newquanyi".equals(modelFullCode)) { //权益
                    maps.put(modelFullCode, tagList);
                } else if ("suningtckg".equals(modelFullCode)) { // 底部广告位图片
                    maps.put(modelFullCode, tagList);
                } else if ("yindaowenan".equals(modelFullCode)) { // 引导文案
                    // The guide text is kept only when the first tag has a description. Otherwise
                    // the key is absent, so readers can treat its presence as "there is text to
                    // show".
                    if(!TextUtils.isEmpty(tagList.get(0).getElementDesc())){
                        maps.put(modelFullCode, tagList);
                    }
                } else if ("yifubaolianjie".equals(modelFullCode)) { // 易付宝链接
                    // The link module is kept only when its first tag has a link URL; an empty
                    // first link drops the whole module.
                    if(!TextUtils.isEmpty(tagList.get(0).getLinkUrl())) {
                        maps.put(modelFullCode, tagList);
                    }
                } else if ("suningkatz".equals(modelFullCode)) { // 卡提醒
                    maps.put(modelFullCode, tagList);
                } else if ("huiyuanmagg".equals(modelFullCode)) { // 广告
                    maps.put(modelFullCode, tagList);
                } else if ("ggneirong".equals(modelFullCode)) { // 广告内容文案
                    // From here on the whole MemberCodeCmsInfo model is stored instead of its tag
                    // list, so these keys hold a different value type.
                    maps.put(modelFullCode, model);
                } else if ("zhifubaoedu".equals(modelFullCode)) { // 支付宝
                    maps.put(modelFullCode, model);
                } else if ("zhifubaozhifuwa".equals(modelFullCode)) { // 支付宝文案
                    maps.put(modelFullCode, model);
                } else if ("yifubaoedu".equals(modelFullCode)) { // 易付宝额度
                    maps.put(modelFullCode, model);
                } else if ("suningzhifuwa".equals(modelFullCode)) { // 易付宝文案
                    maps.put(modelFullCode, model);
                }
            }
        }
        return maps;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Carries no message or data, and no failure statistic is recorded for network errors.
        return new BasicNetResult(false);
    }

    private String getClassName(){
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.MemberCodeCmsDataTask";
    }
}
