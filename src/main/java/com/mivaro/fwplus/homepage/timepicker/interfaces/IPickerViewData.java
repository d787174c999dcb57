package com.mivaro.fwplus.homepage.timepicker.interfaces;

/**
 * 解决( 滚轮控件 )数据初始化配置规则
 *
 */
public interface IPickerViewData {

    /**
     * 在您的实例类实现该接口，调用此方法将相当于 重写了 toString() 方法，故必须要按照您想要的格式返回
     * @return 滚轮上显示的文字
     */
    String getPickerViewText();
}
