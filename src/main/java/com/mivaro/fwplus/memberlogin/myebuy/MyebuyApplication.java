/*
 * Gives this module one eagerly created singleton through which it reaches the host application
 * and its shared services. Each getter forwards to the matching Module static accessor on every
 * call. Nothing is cached here, so each call returns whatever Module holds at that moment.
 */
package com.mivaro.fwplus.memberlogin.myebuy;

import android.app.Application;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

public class MyebuyApplication {

    private static final MyebuyApplication instance = new MyebuyApplication();
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private MyebuyApplication() {
    }
    public static MyebuyApplication getInstance() {
        return instance;
    }

    public Application getAppInstance() {
        return com.mivaro.mobile.module.Module.getApplication();
    }

    public DeviceInfoService getDeviceInfoService() {
        return com.mivaro.mobile.module.Module.getDeviceInfoService();
    }

    public NetConnectService getNetConnectService() {
        return com.mivaro.mobile.module.Module.getNetConnectService();
    }

    public UserService getUserService() {
        return com.mivaro.mobile.module.Module.getUserService();
    }

    public LocationService getLocationService() {
        return com.mivaro.mobile.module.Module.getLocationService();
    }

    public SaleService getSaleService() {
        return com.mivaro.mobile.module.Module.getSaleService();
    }

    public TransactionService getTransactionService() {
        return com.mivaro.mobile.module.Module.getTransactionService();
    }
}
