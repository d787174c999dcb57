/*
 * Data source the wheel queries for item count, item text and a width hint.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel;

/**
 * 滚轮的数据.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /**
     * @return 最长一项的字符数，用于计算宽度；未知时返回-1
     */
    int getMaximumLength();
}
