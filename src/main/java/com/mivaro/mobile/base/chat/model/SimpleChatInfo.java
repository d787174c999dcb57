package com.mivaro.mobile.base.chat.model;

/**
 * The shop a plain customer-service chat is opened with.
 */
public class SimpleChatInfo {
    public String shopCode;
    public String shopName;
    public boolean isCShop;
    public String comeFrompage;
}
