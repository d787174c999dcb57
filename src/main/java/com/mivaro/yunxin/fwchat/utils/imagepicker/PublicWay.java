/*
 * Holds one shared integer constant, num, set to 5, for other classes.
 */
package com.mivaro.yunxin.fwchat.utils.imagepicker;

public class PublicWay {
    public static final int num = 5;
}
