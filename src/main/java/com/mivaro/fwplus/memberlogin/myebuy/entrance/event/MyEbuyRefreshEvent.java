/*
 * Carries one flag, set once in the constructor and read through isNeedRefresh, telling
 * subscribers whether a refresh is wanted.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class MyEbuyRefreshEvent extends SuningEvent {
    private boolean mIsNeedRefresh;

    public MyEbuyRefreshEvent(boolean isNeedRefresh) {
        this.mIsNeedRefresh = isNeedRefresh;
    }

    public boolean isNeedRefresh() {
        return mIsNeedRefresh;
    }
}
