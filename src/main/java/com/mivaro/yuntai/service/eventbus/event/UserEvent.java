/*
 * SuningEvent for login and logout. The type given to the constructor is kept in its own field and
 * returned by getEventType rather than passed to the superclass.
 */
package com.mivaro.yuntai.service.eventbus.event;

import com.mivaro.yuntai.service.eventbus.SuningEvent;

public class UserEvent extends SuningEvent {

    /**
     * TYPE_LOGIN is 0 and TYPE_LOGOUT is 1; both are public and non-final.
     */
    public static int TYPE_LOGIN = 0;

    public static int TYPE_LOGOUT = 1;

    private int type;

    public UserEvent(int eventType){
        this.type=eventType;
    }

    @Override
    public int getEventType() {
        return type;
    }
}
