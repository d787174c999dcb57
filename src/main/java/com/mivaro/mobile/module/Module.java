/*
 * Base type for business modules, with static access points that reach the process-wide
 * ModuleManager for routing, services, the database helper and the Application. The manager calls
 * init, which registers a module's routes and then lets it attach database listeners. Each static
 * lookup that checks for the manager logs an error and returns null while no instance exists.
 * pageRouter resolves a numeric ID through the manager and records start, success or failure with
 * BPSTools. For an unhandled ID it either notifies the caller's listener or shows a toast and
 * routes to 100001.
 */
package com.mivaro.mobile.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.R;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Map;

/**
 * 业务模块抽象类
 * 
 */
public abstract class Module {
    private static String TAG = "Module";

    private int prId;

    /**
     * 初始化模块
     *
     */
    void init(ModuleManager mgr) {
        // Routes are registered before the database hook runs, and the hook receives the helper
        // the manager holds.
        registerRouter(mgr);
        addDatabaseListener(mgr.getSuningDBHelper());
    }

    /**
     * 模块注册pageRouter,由init调用
     *
     * @param mgr
     */
    protected abstract void registerRouter(ModuleManager mgr);

    /**
     * Package-private, so only code in this package can assign or read the module's ID.
     */
    void setPRId(int prId) {
        this.prId = prId;
    }

    int getPRId() {
        return prId;
    }

    /**
     * 获取模块,无模块返回null
     *
     * @param name 模块名称
     * @return
     */
    protected static final Module getModule(String name) {
        // Stays null when there is no manager or the name is empty; otherwise the manager's answer
        // is returned.
        Module module = null;
        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
        } else if(TextUtils.isEmpty(name)) {
        	SuningLog.e(TAG, "moduleName is null");
        	
        } else {
            module = mm.getModule(name);
        }

        return module;
    }

    /**
     * 页面路由
     * 
     * @param activity 启动页对象
     * @param biSource 来源
     * @param agrs BaseModule中页面路由ID
     * @param bundle 业务参数
     */
    public static final void pageRouter(Context activity, int biSource, String agrs, Bundle bundle) {
        pageRouter(activity, biSource, agrs, bundle, null);
    }

    public static final void pageRouter(Context activity, int biSource, String agrs, Bundle bundle,IRouteListener listener) {
        int id;
        try {
            // "1005" becomes 1005. A non-numeric or null string throws; the error is logged and
            // the call returns without routing, without BPSTools records and without notifying the
            // listener.
            id = Integer.valueOf(agrs);
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            return;
        }
        pageRouter(activity, biSource, id, bundle, listener);
    }

    public static final void pageRouter(Context activity, int biSource, int prid, Bundle bundle) {
        pageRouter(activity, biSource, prid, bundle, null);
    }

    public static final void pageRouter(Context activity, int biSource, int pageRouterID, Bundle bundle,IRouteListener listener) {

        // The start is recorded before the manager is checked, so a missing manager is logged as a
        // failure of this same operation.
        BPSTools.start(activity,activity.getApplicationContext().getString(R.string.emodule_page_route));
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager == null) {
            BPSTools.fail(activity, activity.getApplicationContext().getString(R.string.emodule_page_route),"" ,"", "moduleManager is null");
            SuningLog.e(TAG, "moduleManager is null");
        } else {
            // false means the manager had no handler for this ID.
            boolean used = moduleManager.pageRouter(activity, biSource, pageRouterID, bundle);
            if (!used) {
                // A listener takes over failure handling, which suppresses the toast and home
                // fallback.
                if (listener != null) {
                    listener.onRoutFail(biSource, pageRouterID, bundle);
                }else {
                    Module.startDefaultPage(activity, biSource, moduleManager, bundle);
                }
            }else{
                if (listener != null) {
                    listener.onRoutSuccess(biSource, pageRouterID, bundle);
                }
                // On success, the number of registered modules is reported, or 0 when the map is
                // null.
                Map<String, Module> mModuleMap = moduleManager.mModuleMap;
                int count = mModuleMap == null ? 0 : mModuleMap.size();
                BPSTools.success(activity,activity.getApplicationContext().getString(R.string.emodule_page_route),count);
            }
        }
    }

    private static void startDefaultPage(Context activity, int biSource, ModuleManager moduleManager, Bundle bundle) {
            // The toast shows before the fallback route.
            SuningToaster.showMessage(activity,activity.getApplicationContext().getString(R.string.barcode_activity_over));
            // Calls the manager directly rather than the static pageRouter, so no second BPSTools
            // start is recorded and the result of this route is not checked.
            moduleManager.pageRouter(activity, biSource, 100001, bundle);
        
    }

    /**
     * 提供服务,无服务则返回false
     *
     * @param context 服务的上下文
     * @param serverName 服务名
     * @param act 具体服务的动作
     * @param params 服务的参数
     * @return 是否提供成功
     */
    public boolean serve(Context context, String serverName, String act, Bundle params) {
        ModuleManager mm = ModuleManager.getInstance();
        // Passes the request straight to the manager and returns its answer.
        return mm.serve(context, serverName, act, params);
    }

    /**
     * 获取一个具体服务
     *
     * @param serviceName 服务地名称
     */
    public static final SuningService getService(String serviceName) {
        SuningService service = null;

        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
        } else {
            // Returns whatever the manager holds under serviceName, so the typed getters below
            // depend on these keys.
            service = mm.getService(serviceName);
        }
        return service;
    }

    /**
     * Default does nothing; init calls it with the manager's helper after routes are registered.
     */
    protected void addDatabaseListener(SuningDBHelper helper) {
    }

    public final SuningDBHelper getDatabaseHelper() {
        SuningDBHelper helper = null;

        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
        } else {
            // Comes from the manager, not from this module, so every module shares one helper.
            helper = mm.getSuningDBHelper();
        }
        return helper;
    }

    public static final Application getApplication() {
        Application app;

        ModuleManager mm = ModuleManager.getInstance();
        if (mm == null) {
            SuningLog.e(TAG, "moduleManager is null");
            app = null;
        } else {
            app = mm.getApplication();
        }

        return app;
    }

    public static SaleService getSaleService() {
        // The cast needs the service registered under "SALE" to be a SaleService, or it throws
        // ClassCastException; a null lookup casts to null.
        return (SaleService) getService("SALE");
    }

    public static DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    public static NetConnectService getNetConnectService() {
        return (NetConnectService) getService("net_connect");
    }

    public static UserService getUserService() {
        return (UserService) getService("user");
    }

    public static TransactionService getTransactionService() {
        // The "shop_cart" key must hold a TransactionService for this cast to succeed.
        return (TransactionService) getService("shop_cart");
    }

    public static LocationService getLocationService() {
        return (LocationService) getService("location");
    }

}
