package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Login state change, posted by the user service and the login screens.
 */
public class UserEvent extends SuningEvent {

    public static final int TYPE_LOGIN = 0;

    public static final int TYPE_LOGOUT = 1;

    public static final int TYPE_LOGIN_CANCEL = 2;

    public static final int TYPE_AUTO_LOGIN = 3;

    public UserEvent(int eventType) {
        super(eventType);
    }

    public UserEvent(int eventType, Object param) {
        super(eventType, param);
    }
}
