package com.mivaro.mobile.ucwv.ui;

import com.mivaro.mobile.ucwv.model.PluginExposeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins that every page offers besides its own: modules register them once, each new
 * web view adds them.
 */
public class PluginExposeManager {

    private static final PluginExposeManager INSTANCE = new PluginExposeManager();

    private final List<PluginExposeModel> mPlugins = new ArrayList<PluginExposeModel>();

    public static PluginExposeManager newInstance() {
        return INSTANCE;
    }

    public synchronized void exposePlugin(PluginExposeModel model) {
        for (int i = 0; i < mPlugins.size(); i++) {
            if (mPlugins.get(i).getPluginName().equals(model.getPluginName())) {
                mPlugins.set(i, model);
                return;
            }
        }
        mPlugins.add(model);
    }

    public synchronized List<PluginExposeModel> getPluginClazzes() {
        return new ArrayList<PluginExposeModel>(mPlugins);
    }
}
