/*
 * Plain holder of three public strings for a business entry, with a toString that prints all three
 * quoted.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

public class TransferAlleywayListResp {

    public String businessName;
    public String businessID;
    public String businessDesc;

    @Override
    public String toString() {
        return "TransferAlleywayListResp{" +
                "businessName='" + businessName + '\'' +
                ", businessID='" + businessID + '\'' +
                ", businessDesc='" + businessDesc + '\'' +
                '}';
    }
}
