/*
 * Callback interface receiving a ConnectAction and an accompanying message string.
 */
package com.mivaro.yunxin.fwchat.im.listener;

import com.mivaro.yunxin.fwchat.im.event.ConnectAction;

/**
 * desc   : 连接消息回调监听
 */
public interface ConnectEventListener {

    void onEvent(ConnectAction action,String msg);

}
