package com.mivaro.fwplus.initmember;

import android.app.Application;

import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.mobile.module.ModuleManager;
import com.mivaro.mobile.ucwv.WebViewModule;

public class ModuleManagerImpl extends ModuleManager {
	public ModuleManagerImpl(Application mApplication) {
		super(mApplication);
	}

	/**
	 * Ids 11 and 28 match those PageUtils.obtainModuleId returns for their ad type codes.
	 */
	@Override
	protected void registerModule() {
		//公用模块 start
		registerModule(11,new WebViewModule());//h5通用模块
		registerModule(28,new ModuleMember());//会员模块入口类
		//公用模块 end
	}
}
