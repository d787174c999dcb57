/*
 * Fetches the newest floor-template version number from the CMS host. The URL embeds a name from
 * FloorVersionNameUtils and no body is sent. onNetResponse accepts the reply only when its code
 * field is "1", and reports every other case through fail2 with a separate error code.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.support.annotation.Nullable;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.FloorVersionNameUtils;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的易购首页 获取楼层模板version
 * Desc：楼层映射 version最新版本号
 */

public class EbuyFloorBrandNewVersionTask extends BPSSuningJsonTask {
    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

    @Override
    protected String getTaskName() {
        return "我的易购-获取版本号";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The file name is built from getBrandNewFloorVersion; if it returned "2", the path would
        // end in app/version/AppMyyigouv2.json.
        return SuningUrl.CMS_API_SUNING_COM + "app/version/AppMyyigouv" + FloorVersionNameUtils.getBrandNewFloorVersion() + ".json";
    }

    @Nullable
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply gives msi-floor-10001. A missing code field reads as "" through optString,
        // so it falls to msi-floor-20001. On success, the version is "" if that field is absent.
        if (response != null) {
            String code = response.optString("code");
            if ("1".equals(code)) {
                String version = response.optString("version");
                success();
                return new BasicNetResult(true, version);
            }else{
                fail2("msi-floor-20001", "code字段不等于1");
            }
        }else {
            fail2("msi-floor-10001", "json为空或者格式异常");
        }

        return new BasicNetResult(false);
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.EbuyFloorVersionTask";
    }
}
