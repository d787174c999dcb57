/*
 * Queries the same verify-code endpoint as NeedVerifyCodeNewTask, with a smaller body of login
 * theme, optional username and terminal. The base task records success and failure under
 * getTaskName's label, and getClassNotName supplies this class's full name for that base task.
 * onNetResponse calls success() and always wraps the reply in NeedVerifyCodeModel with a true
 * result. Transport errors return a result carrying the error message.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录风控结果
 *
 */
public class NeedVerifyCodeTask  extends BPSSuningJsonTask {

    /**
     * Sent as the "username" field, and only when it is non-empty.
     */
    private String mLogonId;

    public NeedVerifyCodeTask(String logonId) {
        this.mLogonId = logonId;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

    @Override
    protected String getTaskName() {
        // A fixed label kept as a literal, not read from string resources as in EbuyAuthTask.
        return "会员线-登录-登录风控";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("X-Requested-With", "XMLHttpRequest");
        return map;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/needVerifyCode";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("loginTheme", "b2c"));
        if (!TextUtils.isEmpty(mLogonId)) {
            nvps.add(new BasicNameValuePair("username", mLogonId));
        }
        nvps.add(new BasicNameValuePair("terminal", "MOBILE"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
    	// success() is reported for every reply that reaches here, whatever its content. Whether
    	// verification is needed is decided by NeedVerifyCodeModel.
    	success();
        return new BasicNetResult(true,new NeedVerifyCodeModel(response));
    }

    @Override
    protected String getClassNotName() {
        // The class name is a literal, so moving or renaming the class means changing it here as
        // well.
        return "com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeTask";
    }

}
