/*
 * Single-method callback interface through which MessageEvent instances are delivered.
 */
package com.mivaro.yunxin.fwchat.im.listener;

import com.mivaro.yunxin.fwchat.im.event.MessageEvent;

public interface MessageEventListener {

    /**
     * 接收IM服务器回调过来的事件
     *
     * @param event 事件信息封装
     */
    public void onEvent(MessageEvent event);

}
