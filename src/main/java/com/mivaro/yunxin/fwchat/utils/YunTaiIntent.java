/*
 * Declares an empty class with no fields or methods.
 */
package com.mivaro.yunxin.fwchat.utils;

public class YunTaiIntent {

}
