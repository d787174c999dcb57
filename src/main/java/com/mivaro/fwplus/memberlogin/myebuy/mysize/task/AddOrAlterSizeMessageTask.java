/*
 * Sends a signed request that adds or updates one size record for a customer, then turns the JSON
 * reply into a BasicNetResult. The constructor stores the fields. getRequestBody builds the
 * name-value pairs plus an MD5 "sign" computed over the same values. onNetResponse maps the
 * reply's status and code to either success or an error message. The body and the signature both
 * come from the fields set at construction, so every value must be supplied when the task is
 * built.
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

public class AddOrAlterSizeMessageTask extends SuningJsonTask {

    private String custNum;

    private String saleNum;

    private String preferFlag;

    private String saleName;

    private String height;

    private String weight;

    private String clothesSize;

    private String shoeSize;

    private String gender;

    public AddOrAlterSizeMessageTask(String custNum, String saleNum, String preferFlag, String saleName, String height,
                                     String weight, String clothesSize, String shoeSize, String gender) {
        // custNum is kept exactly as given. Every other field turns null or empty into "", so the
        // sign string below never contains the text "null" for those fields.
        this.custNum = custNum;
        this.saleNum = TextUtils.isEmpty(saleNum) ? "" : saleNum;
        this.preferFlag = TextUtils.isEmpty(preferFlag) ? "" : preferFlag;
        this.saleName = TextUtils.isEmpty(saleName) ? "" : saleName;
        this.height = TextUtils.isEmpty(height) ? "" : height;
        this.weight = TextUtils.isEmpty(weight) ? "" : weight;
        this.clothesSize = TextUtils.isEmpty(clothesSize) ? "" : clothesSize;
        this.shoeSize = TextUtils.isEmpty(shoeSize) ? "" : shoeSize;
        this.gender = TextUtils.isEmpty(gender) ? "" : gender;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/maintainSaleInfo.do";
    }

    /**
     * The pairs are listed in the same alphabetical order of names that is used to build the sign
     * string. Adding or renaming a parameter needs the same change in both places, or the
     * signature will not cover the values that are sent.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postbody = new ArrayList<NameValuePair>();
        postbody.add(new BasicNameValuePair("clothesSize", clothesSize));
        postbody.add(new BasicNameValuePair("custNum", custNum));
        postbody.add(new BasicNameValuePair("gender", gender));
        postbody.add(new BasicNameValuePair("height", height));
        postbody.add(new BasicNameValuePair("preferFlag", preferFlag));
        postbody.add(new BasicNameValuePair("saleName", saleName));
        postbody.add(new BasicNameValuePair("saleNum", saleNum));
        postbody.add(new BasicNameValuePair("shoeSize", shoeSize));
        postbody.add(new BasicNameValuePair("weight", weight));
        // sign签名算法：
        // 参数名与参数值按参数名顺序拼接，末尾加密钥，做MD5加密
        StringBuilder sb = new StringBuilder();
        sb.append("clothesSize").append(clothesSize);
        sb.append("custNum").append(custNum);
        sb.append("gender").append(gender);
        sb.append("height").append(height);
        sb.append("preferFlag").append(preferFlag);
        sb.append("saleName").append(saleName);
        sb.append("saleNum").append(saleNum);
        sb.append("shoeSize").append(shoeSize);
        sb.append("weight").append(weight);
        // For example, clothesSize "M", custNum "123" and all other fields empty give
        // clothesSizeMcustNum123genderheightpreferFlagsaleNamesaleNumshoeSizeweight followed by
        // the appended key, and the MD5 of that string is sent as sign.
        sb.append("SIGN_SECRET_PLACEHOLDER");

        String enSaleNum = SNEncryptionUtil.getMD5Str(sb.toString());
        postbody.add(new BasicNameValuePair("sign", enSaleNum));
        return postbody;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        // A null reply gives a plain failed result. A status other than "success" gives a result
        // built from errMsg.
        BasicNetResult result;
        String errMsg = "";
        if (json != null) {
            String status = json.optString("status");
            if ("success".equals(status)) {
                result = new BasicNetResult(true);
            } else {
                String code = json.optString("code");
                errMsg = json.optString("msg");
                // The server's msg always wins. Only when msg is empty is the code mapped to a
                // local string, so an unknown code such as "X1" with no msg leaves errMsg as "".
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
                    } else if ("E4700508".equals(code)) {
                        // Worked case: status "fail", msg "" and code "E4700508" reach this
                        // branch, and errMsg becomes this resource text.
                        errMsg = MemberStringUtil.getString(R.string.myebuy_ass_acc_temai_message_donot_eight); // 只能维护8个尺码
                    } else if ("E4700509".equals(code)) {
                        errMsg = MemberStringUtil.getString(R.string.myebuy_ass_acc_temai_message_existing); // 尺码信息存在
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
        // Transport errors carry no message, only a failed result.
        return new BasicNetResult(false);
    }

}
