/*
 * Sends a question id to the delete-invitation-answer endpoint and reports success for any parsed
 * response, and failure only on a network error.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateQuestionTask extends SuningJsonTask {
    private String questionId;

    /**
     * Must precede execute, since getRequestBody reads questionId.
     */
    public void setParams(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.SHOW_M_SUNING_COM +
                "qas/question/private/delInvitationAnswerQuestion.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("questionId", questionId));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The reply body is not read, so any parsed response counts as success whatever its
        // content.
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
