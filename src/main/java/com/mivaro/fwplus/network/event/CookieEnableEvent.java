package com.mivaro.fwplus.network.event;

/**
 * cookie 可用事件
 */

public class CookieEnableEvent {

}
