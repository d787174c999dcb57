/*
 * Callbacks a chat list adapter uses to act on its host: scrolling, unread counting, bottom
 * checks, and sending, deleting or resending messages.
 */
package com.mivaro.yunxin.fwchat.callback;

public interface IChatAdapterNoticeFragment {

    void backToPreView();

    void listViewToSelection(int refreshSize);

    /**
     * 计算未读消息
     */
    void calculationUnReadMessage(int unReadNum);

    /**
     * 判断listview是否到底部
     */
    Boolean isAtListViewBottom();

    void sendGoodsLinkMsg(String goodsLink);

    void deleteMessage();

    void resendMessage(int position);
}
