/*
 * Transfer event pairing an opEvent code, one of the four TRANSFER_EVENT_ constants, with the
 * MsgEntity that describes the transfer.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.MsgEntity;

public class TransferEvent extends MessageEvent {
    public static final int TRANSFER_EVENT_REQUEST = 0;
    public static final int TRANSFER_EVENT_CANCEL = 1;
    public static final int TRANSFER_EVENT_RECEIVE = 2;
    public static final int TRANSFER_EVENT_REFUSE = 3;

    /**
     * Starts at 0, which equals TRANSFER_EVENT_REQUEST, so an event whose code was never set reads
     * as a request.
     */
    private int opEvent;      //0, 转接通知 1,用户取消转接 2,客户接受转接 3,客户拒绝转接
    private MsgEntity transferEntity;

    public int getOpEvent() {
        return opEvent;
    }

    public void setOpEvent(int opEvent) {
        this.opEvent = opEvent;
    }

    public MsgEntity getTransferEntity() {
        return transferEntity;
    }

    public void setTransferEntity(MsgEntity transferEntity) {
        this.transferEntity = transferEntity;
    }

    public TransferEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }
}
