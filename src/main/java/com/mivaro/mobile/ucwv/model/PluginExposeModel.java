/*
 * Holds a plugin name and the name of its implementing class; PluginManager uses the plugin name
 * to look up URL filters and plugins.
 */
package com.mivaro.mobile.ucwv.model;

public class PluginExposeModel {

	private String pluginName;
	private String pluginClassName;
	
	public PluginExposeModel(String pluginName,Class cls) {
		this.pluginName = pluginName;
		// Stores the name as Class.getName returns it, so nested classes appear with '$'.
		this.pluginClassName = cls.getName();
	}
	
	public PluginExposeModel(String pluginName,String clsName) {
		this.pluginName = pluginName;
		this.pluginClassName = clsName;
	}
	
	public String getPluginName() {
		return pluginName;
	}

	public String getPluginClassName() {
		return pluginClassName;
	}
	
}
