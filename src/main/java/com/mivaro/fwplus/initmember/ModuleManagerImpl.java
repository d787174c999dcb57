package com.mivaro.fwplus.initmember;

import android.app.Application;

import com.mivaro.fwplus.base.components.pageroute.PageRouterUtils;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.module.ModuleManager;
import com.mivaro.mobile.ucwv.WebViewModule;

public class ModuleManagerImpl extends ModuleManager {
	public ModuleManagerImpl(Application mApplication) {
		super(mApplication);
	}

	/**
	 * Ids 11 and 28 match those PageUtils.obtainModuleId returns for their ad type codes; 10 (home,
	 * 100001) and 24 (messages, 1008) are answered by the app's own page router.
	 */
	@Override
	protected void registerModule() {
		//公用模块 start
		registerModule(11,new WebViewModule());//h5通用模块
		registerModule(28,new ModuleMember());//会员模块入口类
		registerModule(10,new AppPageModule());//首页
		registerModule(24,new AppPageModule());//消息
		//公用模块 end
	}

	/** Routes its id's pages through the app's DefaultPageRouter (main screen and its tabs). */
	static class AppPageModule extends BaseModule {
		@Override
		protected void registerRouter(ModuleManager moduleManager) {
			moduleManager.registerPageRouter(this, PageRouterUtils.getPageRouter());
		}
	}
}
