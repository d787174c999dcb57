/*
 * Reads an OkHttp response body as text and maps it to a YunXinResult. Text containing "result" is
 * parsed straight into YunXinResult. Otherwise, text containing "body" is parsed as YunXinBody,
 * and its flag, error code and message are copied into a new ResultBean. If reading fails part
 * way, the text read so far is still used, and empty or unmatched text yields an empty
 * YunXinResult.
 */
package com.mivaro.fwplus.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.task.model.YunXinBody;
import com.mivaro.fwplus.task.model.YunXinResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

public class ResponseBodyToBean {
    public static YunXinResult getYunXinResult(ResponseBody entity) {
        Reader reader = entity.charStream();
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line = null;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, so the lines are joined with no separator, which
                // leaves the JSON intact.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String tempJson = builder.toString();
        Gson gson = new Gson();
        YunXinResult result = new YunXinResult();
        // This is a plain substring test, so "result" appearing anywhere in the text, even inside
        // a value, picks this branch first.
        if(!TextUtils.isEmpty(tempJson) && tempJson.contains("result")){
            result = gson.fromJson(tempJson, YunXinResult.class);
        }else if(!TextUtils.isEmpty(tempJson) && tempJson.contains("body")){
            YunXinBody body = gson.fromJson(tempJson, YunXinBody.class);
            // When there is no body object, the empty default result from above is returned.
            if(body.getBody() != null){
                YunXinBody.BodyBean bodyBean = body.getBody();
                result = new YunXinResult();
                YunXinResult.ResultBean resultBean = new YunXinResult.ResultBean();
                resultBean.setReturnFlag(bodyBean.getReturnFlag());
                resultBean.setErrorCode(bodyBean.getErrorCode());
                resultBean.setErrorMessage(bodyBean.getErrorMessage());
                result.setResult(resultBean);
            }
        }
        return result;
    }
}
