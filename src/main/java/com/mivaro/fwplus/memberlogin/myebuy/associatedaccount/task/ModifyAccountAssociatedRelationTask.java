/*
 * Builds a signed POST that binds or unbinds a member's QQ, WEIXIN or ALIPAY account with the
 * member API, and turns the reply into a BasicNetResult. Before the task runs, the caller sets the
 * member number and type with setRequestParam, chooses bind or unbind with setAssociatedAccount
 * (bind is the default) and, for binding, supplies the authorization code with setRequestCode.
 * getUrl and getRequestBody then read those fields. The body carries an MD5 signature over the
 * name-sorted parameters followed by a fixed key. A failed reply's error code is looked up to
 * produce a localized message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.AssociatedType;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ModifyAccountAssociatedRelationTask extends SuningJsonTask {

    private static final String REQUEST_CUSTNUM = "custNum";
    private static final String REQUEST_EXTSYS = "extSys";
    private static final String REQUEST_SIGN = "sign";
    private static final String REQUEST_CODE = "code";// 授权码

    /**
     * These values are sent as extSys by getAssociatedType. They are also part of the signed
     * string, so changing one changes the signature.
     */
    private static final String EXESYS_WEIXIN_CODE_STRING = "139000001020";// 微信
    private static final String EXESYS_QQ_CODE_STRING = "139000001030";// QQ帐号
    private static final String EXESYS_ALIPAY_CODE_STRING = "139000002430";// 支付宝

    /**
     * Appended last in getSign before hashing, so any change to it alters every signature this
     * task sends.
     */
    private static final String KEY = "SIGN_SECRET_PLACEHOLDER";

    private static final String SIT = "sit";

    /**
     * In the SIT environment the bind and unbind paths gain the msi-web/ prefix; in every other
     * environment the bare paths below are used.
     */
    private static final String ASSOCIATED_SIT_URL = "msi-web/"+"api/member/bindExtSysAcnt.do";
    private static final String UNASSOCIATED_SIT_URL ="msi-web/"+"api/member/unbindExtSysAcnt.do";

    private static final String ASSOCIATED_PRE_PRD_URL = "api/member/bindExtSysAcnt.do";
    private static final String UNASSOCIATED_PRE_PRD_URL = "api/member/unbindExtSysAcnt.do";

    private static final String RESPONSE_STATUS = "status";
    private static final String RESPONSE_STATUS_SUCCESS = "success";
    private static final String RESPONSE_CODE = "code";


    /**
     * Server error codes matched in queryError. Any other non-empty code falls back to the generic
     * description.
     */
    private static final String WRONG_CUSTNUM = "WRONG_CUSTNUM";
    private static final String PARAM_SIGN_ERROR = "PARAM_SIGN_ERROR";
    private static final String HOST_ILLEGAL = "HOST_ILLEGAL";
    private static final String COMMON_ERROR = "COMMON_ERROR";
    private static final String IS_BINDED = "E4700A42";
    private static final String IS_WX_BINDED = "E4700N39";
    private static final String IS_WX_BINDED_2 = "E4700N40";
    private static final String IS_WX_BINDED_3 = "E4700N41";
    private static final String IS_WX_BINDED_4 = "E4700N42";
    private static final String IS_WX_BINDED_5 = "E4700N43";

    private static final String PARAM_ERROR = "PARAM_ERROR";

    private Context context;
    private String custNum;
    private AssociatedType type;
    /**
     * Defaults to binding, so a task that never calls setAssociatedAccount(false) hits the bind
     * endpoint and sends a code.
     */
    private boolean isAssociated = true;
    /**
     * Only read when binding; during unbinding it is neither signed nor sent.
     */
    private String requestCode;

    public ModifyAccountAssociatedRelationTask(Context context) {
        this.context = context;
    }

    /**
     * 设置请求参数，用户id和要关联的类型
     * @param custNum
     * @param type
     */
    public void setRequestParam(String custNum, AssociatedType type) {
        this.custNum = custNum;
        this.type = type;
    }

    /**
     * 设置关联或是解除关联
     * @param isAssociated
     */
    public void setAssociatedAccount(boolean isAssociated) {
        this.isAssociated = isAssociated;
    }

    public boolean isAssociatedAccount() {
        return isAssociated;
    }

    /**
     * 设置关联时使用的授权码
     * @param code
     */
    public void setRequestCode(String code) {
        requestCode = code;
    }
    /**
     * Returns the parameter name used for the authorization code, not the value stored by
     * setRequestCode.
     */
    public static String getRequestCode() { return REQUEST_CODE; }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        // The environment name is compared case-insensitively, so "SIT" also selects the msi-web/
        // paths. Example: binding in SIT yields MY_API_SUNING_COM followed by
        // "msi-web/api/member/bindExtSysAcnt.do".
        if(SIT.equalsIgnoreCase(SuningUrl.ENVIRONMENT)){
            url.append(SuningUrl.MY_API_SUNING_COM);

            url.append(isAssociated? ASSOCIATED_SIT_URL : UNASSOCIATED_SIT_URL);
        }else{
            url.append(SuningUrl.MY_API_SUNING_COM);
            url.append(isAssociated? ASSOCIATED_PRE_PRD_URL :UNASSOCIATED_PRE_PRD_URL);
        }
        return url.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The body is rebuilt on every call, so the signature always reflects the current field
        // values.
        return buildRequestBody();
    }

    /**
     * 构建请求参数
     * @return
     */
    private List<NameValuePair> buildRequestBody() {
        // Signature and body are built from the same pair objects. The sign pair itself is not
        // part of what is signed.
        List<NameValuePair> paramList = new ArrayList<>();
        BasicNameValuePair custNum = new BasicNameValuePair(REQUEST_CUSTNUM, this.custNum);
        BasicNameValuePair extSys = new BasicNameValuePair(REQUEST_EXTSYS, getAssociatedType(type));
        BasicNameValuePair requestCode = null;
        BasicNameValuePair sign ;
        // Binding signs three pairs (code, custNum, extSys); unbinding signs only custNum and
        // extSys, since no code is sent.
        if(isAssociated){
            requestCode = new BasicNameValuePair(REQUEST_CODE, this.requestCode);
            sign = new BasicNameValuePair(REQUEST_SIGN, getSign(extSys, custNum, requestCode));
        } else{
            sign = new BasicNameValuePair(REQUEST_SIGN, getSign(extSys, custNum));
        }
        // The order of this list does not affect the signature, which getSign computes from its
        // own name-sorted varargs array.
        paramList.add(custNum);
        paramList.add(sign);
        paramList.add(extSys);
        if(isAssociated && requestCode != null){
            paramList.add(requestCode);
        }
        return paramList;
    }

    /**
     * 获取签名
     *
     * @return
     */
    private String getSign(BasicNameValuePair... params) {
        // Sorts by parameter name so the signed string does not depend on argument order. Example
        // for binding with custNum "100", code "xy" and type QQ: the order is code, custNum,
        // extSys ("co" < "cu" < "e"). That gives "codexycustNum100extSys139000001030" followed by
        // KEY, whose MD5 becomes the sign value.
        Arrays.sort(params, new Comparator<BasicNameValuePair>() {
            @Override
            public int compare(BasicNameValuePair lhs, BasicNameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        StringBuilder builder = new StringBuilder();
        for (BasicNameValuePair param : params) {
            builder.append(param.getName());
            builder.append(param.getValue());
        }
        builder.append(KEY);
        String encryptPost = builder.toString();


        return SNEncryptionUtil.getMD5Str(encryptPost);
    }

    /**
     * 根据关联类型选择编码
     * @param type
     * @return
     */
    private String getAssociatedType(AssociatedType type) {
        // Precondition: type must be non-null, because switching on a null enum throws
        // NullPointerException. QQ, WEIXIN and ALIPAY map to their codes; every other constant,
        // EPA included, leaves "-1".
        String typeCode = "-1";
        switch (type) {
            case QQ:
                typeCode = EXESYS_QQ_CODE_STRING;
                break;
            case WEIXIN:
                typeCode = EXESYS_WEIXIN_CODE_STRING;
                break;
            case ALIPAY:
                typeCode = EXESYS_ALIPAY_CODE_STRING;
                break;
            case OTHER:
                typeCode = "-1";
        }
        return typeCode;
    }

    /**
     * 获取关联的第三方帐号类型
     *
     * @return
     */
    public AssociatedType getAssociatedType() {
        return type;
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result;
        // A null body is reported as a failure with the generic description rather than an
        // exception.
        if (response == null) {
            SuningLog.d(this, "response is null");
            result = new BasicNetResult(false,
                    context.getString(R.string.myebuy_ass_acc_query_result_code_decription_other));
        } else {
            String status = response.optString(RESPONSE_STATUS);
            // Only the exact string "success" counts. A missing status reads as an empty string
            // and is treated as failure.
            if (TextUtils.equals(status, RESPONSE_STATUS_SUCCESS)) {
                result = new BasicNetResult(true);
            } else {
                // optString yields an empty string when code is absent, which queryError maps to
                // the generic description.
                String errorCode = response.optString(RESPONSE_CODE);
                result = new BasicNetResult(false, queryError(errorCode));
            }
        }
        return result;
    }

    private String queryError(String errorCode) {
        // Starts from the generic text so that empty or unrecognized codes still produce a
        // message.
        String errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_other);
        if (!TextUtils.isEmpty(errorCode)) {
            if (TextUtils.equals(errorCode, HOST_ILLEGAL)) {
                errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_host_illegal);
            } else if (TextUtils.equals(errorCode, PARAM_SIGN_ERROR)) {
                errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_param_sign_error);
            } else if (TextUtils.equals(errorCode, PARAM_ERROR)){
                errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_param_error);
            } else if (TextUtils.equals(errorCode, COMMON_ERROR)) {
                errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_common_error);
            } else if (TextUtils.equals(errorCode, WRONG_CUSTNUM)) {
                errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_wrong_custnum);
            } else if (TextUtils.equals(errorCode, IS_BINDED)
                    || TextUtils.equals(errorCode, IS_WX_BINDED)
                    || TextUtils.equals(errorCode, IS_WX_BINDED_2)
                    || TextUtils.equals(errorCode, IS_WX_BINDED_3)
                    || TextUtils.equals(errorCode, IS_WX_BINDED_4)) {
                // The already-bound message is formatted with the display name of the type being
                // bound, inserted twice. A null type shows the OTHER label.
                String types = AssociatedType.getAssociatedTypeName(context, type);
                errorDescription = String.format(context.getResources().getString(R.string.myebuy_ass_acc_dialog_account_existed), types, types);
            } else if (TextUtils.equals(errorCode, IS_WX_BINDED_5)) {
                // This code gets its own repeat-binding message rather than the formatted
                // already-bound one.
                errorDescription = context.getString(R.string.myebuy_ass_acc_wx_ass_repeat);

            }
        }
        return errorDescription;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error){
        // Every transport-level error gets the same generic failure text; the error details are
        // not inspected.
        String errorDescription = context.getString(R.string.myebuy_ass_acc_query_result_code_decription_other);
        return new BasicNetResult(false,errorDescription);
    }
}
