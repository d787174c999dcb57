/*
 * Holds one payment card or channel entry parsed from a JSON object, plus view-side state that is
 * set later through setters. The JSON constructor reads each string field with optString, so a
 * missing key becomes an empty string rather than null. For the channel codes BOF and EPP it
 * replaces the channel name with an app string resource. point, pId, isDefault and isExposure are
 * never read from JSON and change only through their setters, while the no-argument constructor
 * leaves every string field null.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.module.Module;

import java.io.Serializable;

import org.json.JSONObject;

public class BankCardInfo implements Serializable
{
    private String cardToken;//cardToken
    private String cardType;//cardType
    private String lastCardNo;//lastCardNo
    private String payChannelName;//payChannelName
    private String payChannelCode;//payChannelCode
    private String payTypeCode;//payTypeCode
    private String disabled;//disabled
    private String point;//付款码 优惠信息
    private String pId;
    private boolean isDefault = false;
    private boolean isExposure;//是否曝光过
    
    public BankCardInfo() {}
    /**
     * Requires a non-null object, because a null argument throws NullPointerException on the first
     * optString call.
     */
    public BankCardInfo(JSONObject bankCardJson) {
        cardToken  = bankCardJson.optString("cardToken");
        cardType = bankCardJson.optString("cardType");
        lastCardNo  = bankCardJson.optString("lastCardNo");
        payChannelName = bankCardJson.optString("payChannelName");
        // payChannelCode must be read before the override below, because both comparisons use it;
        // they match exactly and case-sensitively, so an empty or unmatched code keeps the name
        // from JSON.
        payChannelCode = bankCardJson.optString("payChannelCode");
        //重写银行卡支付说明和苏宁任性付
        if ("BOF".equals(payChannelCode))
        {
            payChannelName = Module.getApplication().getString(R.string.member_code_lqb);
        }
        else if ("EPP".equals(payChannelCode))
        {
            payChannelName = Module.getApplication().getString(R.string.member_code_yfbye);
        }
        payTypeCode = bankCardJson.optString("payTypeCode");
        // disabled is kept as the raw string that was sent, not parsed to a boolean, so callers
        // compare its text.
        disabled = bankCardJson.optString("disabled");
    }
    public String getCardToken()
    {
        return cardToken;
    }
    public String getCardType()
    {
        return cardType;
    }
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }
    public void setLastCardNo(String lastCardNo)
    {
        this.lastCardNo = lastCardNo;
    }
    public String getLastCardNo()
    {
        return lastCardNo;
    }
    public String getPayChannelName()
    {
        return payChannelName;
    }
    public void setPayChannelName(String payChannelName)
    {
        this.payChannelName = payChannelName;
    }
    public String getPayChannelCode()
    {
        return payChannelCode;
    }
    public String getPayTypeCode()
    {
        return payTypeCode;
    }
    public String getDisabled()
    {
        return disabled;
    }
    public String getPoint()
    {
        return point;
    }
    public void setPoint(String point)
    {
        this.point = point;
    }
    public String getpId()
    {
        return pId;
    }
    public void setpId(String pId)
    {
        this.pId = pId;
    }
    public boolean isExposure()
    {
        return isExposure;
    }
    public void setExposure(boolean exposure)
    {
        isExposure = exposure;
    }
    public boolean isDefault()
    {
        return isDefault;
    }
    public void setDefault(boolean aDefault)
    {
        isDefault = aDefault;
    }
}
