/*
 * Holds the single process-wide module manager and the registries modules share: modules by simple
 * class name, a page-router manager keyed by each module's numeric id, and a server manager that
 * owns services and receives application lifecycle calls. A concrete subclass is passed to build,
 * which stores it as the static instance. init then runs the subclass's registerModule, which
 * calls registerModule(id, module) per module. Each module is initialised with the static
 * instance, so build must run before init. Routing and service calls are forwarded unchanged to
 * the two managers.
 */
package com.mivaro.mobile.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.pageroute.I4PageRouter;
import com.mivaro.mobile.pageroute.PRManager;
import com.mivaro.mobile.pageroute.PRer;
import com.mivaro.mobile.service.ServerManager;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;

import java.util.HashMap;
import java.util.Map;

/**模块管理基类
 */
public abstract class ModuleManager {

    private static String TAG = ModuleManager.class.getSimpleName();

	/**Application实例对象*/
    private Application mApplication;
    
    /**模块管理类对象*/
    private static ModuleManager instance;
    
    /**模块管理类列表*/
    protected Map<String, Module> mModuleMap;

    /**页面管理类对象*/
    protected PRManager mPRManager;
    
    /**服务管理类对象*/
	private ServerManager mServerManager;
	
	/**数据库管理类对象*/
	private SuningDBHelper mSuningDBHelper;

    /**
     * Only creates empty registries; the database helper stays null until setSuningDBHelper is
     * called.
     */
    protected ModuleManager(Application application) {
        mApplication = application;
        mModuleMap = new HashMap<String, Module>();
        mPRManager = new PRManager();
		mServerManager = new ServerManager();
    }

    /**
     * Replaces any previously stored instance; a null argument throws before the static field is
     * touched.
     */
    static ModuleManager build(ModuleManager mm) {
        if (mm == null) {
            throw new RuntimeException("moduleManager is null");
        }
        instance = mm;
        instance.addMarker("mm-init");
        return instance;
    }

    /**
     * init--框架初始化入口方法
     */
    public void init() {
        // Depends on build having set instance, because registerModule hands instance, not this,
        // to each module.
        registerModule();
        instance.addMarker("mm-build-completed");
    }
    
    //生命周期方法数据分发开始----BEGIN

    /**Application生命周期入口
     * application 当前上下文对象
     */
    public void onApplicationCreate(SNApplication application) {
    	mServerManager.onApplicationCreate(application);
    }

    /**Application生命周期入口
     * application 当前上下文对象
     */
	public void onApplicationExit(SNApplication application) {
		mServerManager.onApplicationExit(application);
	}

    /**Application生命周期入口
     * application 当前上下文对象
     */
	public void onApplicationDestroy(SNApplication application) {
		mServerManager.onApplicationDestroy(application);
	}
	
	//生命周期方法数据分发结束----END
    
    static ModuleManager getInstance() {
        return instance;
    }
    
    void setSuningDBHelper(SuningDBHelper sqlDB){
    	mSuningDBHelper = sqlDB;
    }
    
    public SuningDBHelper getSuningDBHelper(){
    	return mSuningDBHelper;
    }

    protected abstract void registerModule();

    /**注册模块管理类入口
     * id 注册当前管理类的唯一标识
     * module 管理类对象实例
     */
    protected final void registerModule(int id, Module module) {
        if (module == null) {
            throw new RuntimeException("module is null");
        }
     
        String moduleName = module.getClass().getSimpleName();
        // If the simple name is already registered, the first module stays in the map, yet the new
        // one still gets its id, is initialised and logged, so getModule keeps returning the
        // first.
        if (!mModuleMap.containsKey(moduleName)) {
            mModuleMap.put(moduleName, module);
        }
        // registerPageRouter later reads this id through getPRId, so a module must be registered
        // here before its page handlers are.
        module.setPRId(id);
        module.init(instance);
        addMarker("mm-build-" + moduleName);
    }

    /**通过管理类名称来获取当前模块的实例对象
     * moduleName 当前模块名称
     */
    Module getModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            throw new RuntimeException("module name is null");
        }

        // An unknown name yields null, while a null or empty name throws instead.
        return mModuleMap.containsKey(moduleName) ? mModuleMap
                .get(moduleName) : null;
    }

    /**注册页面处理器入口
     * module 当前处理器所处的模块实例对象
     * handler 页面处理器实例对象
     */
	public void registerPageRouter(Module module, PRer handler) {
        if (handler == null) {
            throw new RuntimeException("pageRouter is null");
        }
        
        if (module == null) {
            throw new RuntimeException("module is null");
        }

        // Handlers are filed under the id the module received in registerModule, not under its
        // name.
        mPRManager.registerPRer(module.getPRId(), handler);        
    }

	/**设置4.0跳转处理器实例对象
     * handler 4.0跳转处理器实例对象
     */
    public void set4PageRouter(I4PageRouter handler) {
        mPRManager.set4PageRouter(handler);
    }

    boolean pageRouter(Context context, int module, int id, Bundle args) {
        return mPRManager.route(context, module, id, args);
    }

    /**获取服务列表
     */
    public Map getServiceMap(){
    	return mServerManager.getServerMap();
    }
    
    /**注册服务处理器
     * serveName 当前注册服务名称
     * serve 当前注册服务实例对象
     */
    public void registerServer(String serveName, SuningService serve) {
        if (serve == null) {
            throw new RuntimeException("server is null");
        }
        // Only the service is null-checked here; the name is passed on as given.
        mServerManager.registeServer(serveName, serve);
    }
    
    /**获取当前serveName对应的服务实例对象
     */
    public SuningService getService(String serveName) {
    	return mServerManager.getServer(serveName);    	
    }
    
    /**调用服务入口
     * context 上下文对象
     * serveName 业务名称
     * funCode 功能号
     * bundle 需要传递给服务的参数对象
     */
    boolean serve(Context context, String serveName, String funCode, Bundle bundle) {
        return mServerManager.serve(context, serveName, funCode, bundle);
    }

    protected void addMarker(String marker) {
        // Markers go to the debug log and trace the build stages mm-init, mm-build-<module name>
        // and mm-build-completed.
        SuningLog.d(marker);
    }

    Application getApplication() {
        return mApplication;
    }

}
