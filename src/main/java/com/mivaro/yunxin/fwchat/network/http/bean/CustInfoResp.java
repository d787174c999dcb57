/*
 * Plain holder for a customer's number, id, nickname, visit count, icon, mobile number, mail and
 * place, all public strings filled directly. Unlike the other beans here it is neither Parcelable
 * nor Serializable, so it cannot be put into an Intent or Bundle as it stands.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

public class CustInfoResp {

    public String custNum;
    public String custId;
    public String custNike;
    /**
     * Kept as a String, so a caller doing arithmetic on it must parse it first.
     */
    public String visitCount;
    public String custIcon;
    public String mobileNum;
    public String custMail;
    public String custPlace;

    @Override
    public String toString() {
        return "CustInfoResp{" +
                "custNum='" + custNum + '\'' +
                ", custId='" + custId + '\'' +
                ", custNike='" + custNike + '\'' +
                ", visitCount='" + visitCount + '\'' +
                ", custIcon='" + custIcon + '\'' +
                ", mobileNum='" + mobileNum + '\'' +
                ", custMail='" + custMail + '\'' +
                ", custPlace='" + custPlace + '\'' +
                '}';
    }
}
