/*
 * Chained setters store a ModuleManager and a database helper on the shared static instance. build
 * hands the stored manager to ModuleManager.build and attaches the helper to the result.
 */
package com.mivaro.mobile.module;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;

public class MMBuilder {
	private ModuleManager moduleManagerImpl;
	private SuningDBHelper dbHelper;
	public static MMBuilder instance = new MMBuilder();

	public static MMBuilder setModuleManagerImpl(ModuleManager impl) {
		instance.moduleManagerImpl = impl;
		return instance;
	}

	public MMBuilder setSuningDBHelper(SuningDBHelper helper) {
		// Writes to the static instance, not to this, so all builders share one configuration.
		instance.dbHelper = helper;
		return instance;
	}

	public ModuleManager build() {
		ModuleManager moduleManagerImpl = ModuleManager.build(instance.moduleManagerImpl);
		moduleManagerImpl.setSuningDBHelper(instance.dbHelper);
		return moduleManagerImpl;
	}
}
