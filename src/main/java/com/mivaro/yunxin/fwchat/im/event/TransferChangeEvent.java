/*
 * Carries a snapshot of pending transfers. The constructor copies the given list, so later changes
 * to the source do not reach the event, though the entries themselves are shared.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理转接列表变化事件（倒计时刷新、新增、移除）
 */
public class TransferChangeEvent extends MessageEvent {

    private List<TransferEntity> transferList;

    public TransferChangeEvent(MsgAction action, String msgId, List<TransferEntity> transferList) {
        super(action, msgId);
        this.transferList = new ArrayList<>(transferList);
    }

    public List<TransferEntity> getTransferList() {
        return transferList;
    }
}
