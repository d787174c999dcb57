/*
 * Reports an ad click by requesting the URL passed to the constructor, used as is, with no request
 * body.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 点击的上报接口
 */

public class IdAdsClickTask extends SuningJsonTask{
    /** 上报地址 */
    private String pidUrl;

    /**
     * pidUrl is set only here, so each click report needs a new task.
     */
    public IdAdsClickTask(String url){
        this.pidUrl = url;
    }
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return pidUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * The body is ignored: any response counts as success, and only the error path returns false.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }
}
