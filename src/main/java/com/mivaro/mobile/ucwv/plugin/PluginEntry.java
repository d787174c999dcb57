package com.mivaro.mobile.ucwv.plugin;

import java.util.List;

/**
 * A plugin known to a page: the service name the page calls and the class that serves it.
 */
public class PluginEntry {

    public final String service;
    public final String pluginClass;
    /** Whether the plugin is made when the page starts rather than on first call. */
    public final boolean onload;
    private final List<String> urlFilters;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this(service, pluginClass, onload, null);
    }

    public PluginEntry(String service, String pluginClass, boolean onload, List<String> urlFilters) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
        this.urlFilters = urlFilters;
    }

    /** Url prefixes whose loading this plugin may take over; null for none. */
    public List<String> getUrlFilters() {
        return urlFilters;
    }
}
