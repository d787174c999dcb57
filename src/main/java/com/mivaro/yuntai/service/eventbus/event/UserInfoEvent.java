/*
 * A signal with no data: base event type 0 and a null param.
 */
package com.mivaro.yuntai.service.eventbus.event;

import com.mivaro.yuntai.service.eventbus.SuningEvent;

/**
 * 云信登录授权返回后用户信息已更新
 */
public class UserInfoEvent extends SuningEvent {

    public UserInfoEvent() {
        super();
    }
}
