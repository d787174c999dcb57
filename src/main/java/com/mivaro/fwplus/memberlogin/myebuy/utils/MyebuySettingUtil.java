/*
 * Decides whether high-quality images should load. It combines the network type reported by the
 * app's connection service with the image mode from its device info service.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;

public class MyebuySettingUtil {

    /**
     * 是否是非流量模式加载高清图片.
     *
     * @return boolean 是否是  true 是 false  否
     */

    public static boolean isGetHighQuality() {
        //获取网络状况
        NetConnectService netConnectService = MyebuyApplication.getInstance().getNetConnectService();
        DeviceInfoService deviceInfoService = MyebuyApplication.getInstance().getDeviceInfoService();
        // Returns false only when the network type is 2 and the image mode is 1 or 2. Any other
        // combination returns true, for example network type 2 with image mode 0.
        boolean isMobileData = netConnectService.getNetworkType() == 2 ? true : false;
        boolean isDataConnection = deviceInfoService.getImageMode() == 2 || deviceInfoService.getImageMode() == 1 ? true : false;
        //判断是否非流量模式 or  带情况下切换状态
        return !isMobileData || !isDataConnection;
    }
}
