/*
 * Runs one login network request at a time and turns its result into a LoginResultModel for the
 * caller. login does nothing while a request is running or when the request model fails isOk.
 * Otherwise it starts a LoginTask whose listener clears the running flag and builds the result.
 * The listener then notifies the service-level success callback on success and always notifies the
 * per-call LoginCallback, unless the task was canceled.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl;

import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginCallback;
import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginServiceCallBack;
import com.mivaro.fwplus.memberlogin.memberservice.inter.ILoginInterface;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;
import com.mivaro.fwplus.memberlogin.memberservice.task.LoginTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

public class ILoginAImpl implements ILoginInterface {
    private LoginTask mLoginTask;
    /**
     * Written by login and by the result listener, so reads see the latest value.
     */
    private volatile boolean isLoginTaskRunning;
    private LoginServiceCallBack mLoginServiceCallBack;

    public ILoginAImpl(LoginServiceCallBack callback) {
        mLoginServiceCallBack = callback;
    }

    @Override
    public synchronized void login(LoginRequestModel model, LoginCallback callback) {
        // A call made while a request is in flight returns without ever invoking its callback.
        if (isLoginTaskRunning) {
            return;
        }
        if (mLoginTask != null && mLoginTask.isCanceled()) {
            mLoginTask.cancel();//去cancel
        }
        if (!model.isOk()) {
            SuningLog.e("memberService", "loginRequestModel is illegal,please check the request");
            return;
        }
        mLoginTask = new LoginTask(model);
        mLoginTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Cleared before the cancel check, so a canceled task still lets the next login
                // start.
                isLoginTaskRunning = false;
                if (task.isCanceled()) {
                    return;
                }
                //登录的逻辑行为
                LoginResultModel resultModel = new LoginResultModel();
                if (result.isSuccess()) {
                    if (mLoginServiceCallBack != null) {
                        mLoginServiceCallBack.onLoginSuccess(false);//普通的登录成功回调
                    }
                    resultModel.setSuccess(true);
                    // On success, the task's data is the dfpTokenExpired flag.
                    boolean dfpTokenExpired = (boolean) result.getData();
                    resultModel.setDfpTokenExpired(dfpTokenExpired);
                } else {
                    resultModel.setSuccess(false);
                    // Data type -2 is reported as error code "404"; any other failure passes the
                    // response JSON through unchanged.
                    if (result.getDataType() == -2) {
                        resultModel.setErrorCode("404");
                    } else {
                        resultModel.setResponse((JSONObject) result.getData());
                    }
                }
                // Reached for every completion that was not canceled, success or failure.
                callback.onLoginResult(resultModel);
            }
        });
        mLoginTask.execute();
        isLoginTaskRunning = true;
    }
}
