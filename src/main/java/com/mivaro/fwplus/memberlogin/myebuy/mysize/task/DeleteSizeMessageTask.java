/*
 * Sends a signed request that deletes one size record, identified by saleNum, for a customer, and
 * converts the JSON reply into a BasicNetResult. getRequestBody sends custNum and saleNum plus an
 * MD5 sign over them. onNetResponse reports either success together with the saleNum or an error
 * message mapped from the reply.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteSizeMessageTask extends SuningJsonTask {

    private String custNum;

    private String saleNum;

    /**
     * Unlike the add-or-alter task, both values are stored as given, with no conversion of null or
     * empty to "".
     */
    public DeleteSizeMessageTask(String custNum, String saleNum) {
        this.custNum = custNum;
        this.saleNum = saleNum;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/deleteSaleInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postbody = new ArrayList<NameValuePair>();
        postbody.add(new BasicNameValuePair("custNum", custNum));
        postbody.add(new BasicNameValuePair("saleNum", saleNum));
        // The sign input is "custNum" + custNum + "saleNum" + saleNum + the key, with names in
        // alphabetical order as in the add-or-alter task. For example, custNum "123" and saleNum
        // "9" give custNum123saleNum9 followed by the key.
        StringBuilder sb = new StringBuilder();
        sb.append("custNum").append(custNum);
        sb.append("saleNum").append(saleNum);
        sb.append("SIGN_SECRET_PLACEHOLDER");

        String enSaleNum = SNEncryptionUtil.getMD5Str(sb.toString());
        postbody.add(new BasicNameValuePair("sign", enSaleNum));
        return postbody;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        BasicNetResult result;
        String errMsg = "";
        if (json != null) {
            String status = json.optString("status");
            if ("success".equals(status)) {
                // The saleNum this task was built with is passed along with the success flag, so a
                // caller handling several deletions can match a reply to its record.
                result = new BasicNetResult(true, saleNum);
            } else {
                String code = json.optString("code");
                errMsg = json.optString("msg");
                // Codes are mapped only when msg is empty. This task handles E4700510 in place of
                // the add task's E4700508 and E4700509, and any other code with no msg leaves
                // errMsg as "".
                if (TextUtils.isEmpty(errMsg) && !TextUtils.isEmpty(code)) {
                    if ("HOST_ILLEGAL".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_host_illegal); // 非法的host
                    } else if ("WRONG_CUSTNUM".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrong_custnum); // 非法的custNum
                    } else if ("COMMON_ERROR".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_ass_acc_query_result_code_decription_common_error); // 服务异常
                    } else if ("PARAM_SIGN_ERROR".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_ass_acc_query_result_code_decription_param_sign_error); // sign验证失败
                    } else if ("PARAM_ERROR".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_ass_acc_query_result_code_decription_param_error); // 参数错误
                    } else if ("E4700510".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_ass_acc_not_temai_message_existing); // 尺码信息不存在
                    }
                }
                result = new BasicNetResult(errMsg);
            }
        } else {
            result = new BasicNetResult(false);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
