package com.mivaro.service.ebuy;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * What the SDK needs from the application: the Android application and the services it keeps.
 */
public interface SNApplication {

    Application getApplication();

    UserService getUserService();

    LocationService getLocationService();

    DeviceInfoService getDeviceInfoService();

    NetConnectService getNetConnectService();

    SaleService getSaleService();

    TransactionService getTransactionService();

    SuningDBHelper getSuningDBHelper();

    /** The app's process state (foreground, background ...), as the app defines it. */
    int getProcessState();
}
