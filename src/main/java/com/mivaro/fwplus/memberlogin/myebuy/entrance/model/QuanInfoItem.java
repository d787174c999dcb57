/*
 * Pairs a list of coupons with one maxExpireTime, the value QuanInfo.onTick subtracts when
 * computing each coupon's remaining time. Both are fixed at construction, and the list reference
 * is kept without copying.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.util.List;

public class QuanInfoItem {
    private  List<QuanInfo> mQuanInfoList;
    private long maxExpireTime;

    public QuanInfoItem(List<QuanInfo> mQuanInfoList,long maxExpireTime){
        this.mQuanInfoList = mQuanInfoList;
        this.maxExpireTime = maxExpireTime;
    }

    public List<QuanInfo> getQuanInfoList() {
        return mQuanInfoList;
    }
    public long getMaxExpireTime() {
    return maxExpireTime;
}
}
