/*
 * Session-list operation event pairing a SessionBean with an opType code.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.SessionBean;

/**
 * desc   : Session操作回调事件
 */
public class SessionOpEvent extends MessageEvent {

    /**
     * Values for opType.
     */
    public static final int SESSION_OP_TOP = 0;
    public static final int SESSION_OP_CLEAR = 1;
    public static final int SESSION_OP_AT_ME = 2;

    public SessionOpEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    private SessionBean sessionBean;
    /**
     * -1 until set, so a listener can tell a missing type from SESSION_OP_TOP, which is 0; the
     * other codes are 1 and 2.
     */
    private int opType = -1; //0，置顶   1，清空当前窗口   2,at操作

    public SessionBean getSessionBean() {
        return sessionBean;
    }

    public void setSessionBean(SessionBean sessionBean) {
        this.sessionBean = sessionBean;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
