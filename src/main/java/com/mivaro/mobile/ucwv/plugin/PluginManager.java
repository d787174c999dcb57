package com.mivaro.mobile.ucwv.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Debug;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.WebviewInterface;
import com.mivaro.mobile.ucwv.model.PluginExposeModel;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.statistics.CloudytraceLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class PluginManager {
    private final static String TAG = "PluginManager";
    
    /**
     * Evaluated once at class load: 60 ms if a debugger is attached then, otherwise 16 ms.
     */
    private static final int SLOW_EXEC_WARNING_THRESHOLD = Debug.isDebuggerConnected() ? 60 : 16;

    private final Map<String, Plugin> pluginMap = new HashMap<String, Plugin>();
    private final Map<String, PluginEntry> entryMap = new HashMap<String, PluginEntry>();
    protected Map<String, List<String>> urlMap = new HashMap<String, List<String>>();
    
    private final WebviewInterface ctx;
    private final SuningWebView app;


    public PluginManager(SuningWebView app, WebviewInterface webviewInterface, List<PluginEntry> plugins) {
        this.ctx = webviewInterface;
        this.app = app;

        // Load all plugins
        this.setPluginEntries(plugins);
    }

    public void init() {
        SuningLog.d(TAG, "init()");
        // Pauses and destroys the current instances but leaves them registered in both maps.
        onPause(false);
        onDestroy();
    }

    /**
     * Sets the plugins.
     *
     * @param entries
     *            the plugin entries
     */
    public final void setPluginEntries(List<PluginEntry> entries) {
    	try {
        // Existing instances get onPause and onDestroy before being dropped; entryMap is not
        // cleared, so entries from earlier lists stay resolvable.
        this.onPause(false);
        this.onDestroy();

        pluginMap.clear();
        urlMap.clear();
        // Add all plugins that were on the original list
        for (PluginEntry entry : entries) {
            this.addService(entry);
        }
    	} catch (Exception e) {
    		// Any exception stops the loop; entries added before it remain registered.
    		CloudytraceLog.e(TAG, "setPluginEntries ConcurrentModificationException");
    	}

    }

    /**
     * Exec.
     * 
     * @param service
     *            the service name
     * @param action
     *            the action
     * @param callbackId
     *            the callback id
     * @param rawArgs
     *            the raw arguments for the plugin.
     */
    public final void exec(final String service, final String action, final String callbackId,
            final String rawArgs) {
        Plugin plugin = this.getPlugin(service);
        if (plugin == null) {
        	SuningLog.d(TAG, "exec() call to unknown plugin: " + service);
            PluginResult cr = new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION);
            app.sendPluginResult(cr, callbackId);
            return;
        } 
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        try {
            	long pluginStartTime = System.currentTimeMillis();
                // Timed on the calling thread; the warning is only logged and does not stop the
                // call.
                boolean wasValidAction = plugin.execute(action, rawArgs, callbackContext);
                long duration = System.currentTimeMillis() - pluginStartTime;
                
                if (duration > SLOW_EXEC_WARNING_THRESHOLD) {
                	SuningLog.w(TAG, "THREAD WARNING: exec() call to " + service + "." + action + " blocked the main thread for " + duration + "ms. Plugin should use CordovaInterface.getThreadPool().");
                }
                    
                // False means the plugin did not recognise the action.
                if (!wasValidAction) {
                    PluginResult cr = new PluginResult(PluginResult.Status.INVALID_ACTION);
                    callbackContext.sendPluginResult(cr);
                }
            } catch (JSONException e) {
                PluginResult cr = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
                callbackContext.sendPluginResult(cr);
            } catch (Exception e) {
            	SuningLog.e("Uncaught exception from plugin", e);
                // Any other exception becomes an error result carrying the exception message,
                // which may be null.
                callbackContext.error(e.getMessage());
            }
        
    }

    /**
     * Get the plugin object that implements the service.
     * If the plugin object does not already exist, then create it.
     * If the service doesn't exist, then return null.
     *
     * @param service       The name of the service.
     * @return              Plugin or null
     */
    public final Plugin getPlugin(String service) {
    	Plugin ret = null;
    	try {
        ret = pluginMap.get(service);
        // Registered but not yet instantiated services are created on first use and cached.
        if (ret == null) {
            PluginEntry pe = entryMap.get(service);
            if (pe == null) {
                return null;
            }
            // If instantiation yields null, the next call throws, the catch returns null, and
            // nothing is cached, so a later call tries again.
            ret = instantiatePlugin(pe.pluginClass);
            ret.privateInitialize(ctx, app);
            pluginMap.put(service, ret);
        }
    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "getPlugin  ConcurrentModificationException");
    	}
        return ret;
    }

    /**
     * Add a plugin class that implements a service to the service entry table.
     *
     * @param service           The service name
     * @param className         The plugin class name
     */
    public final void addService(String service, String className) {
        PluginEntry entry = new PluginEntry(service, className, false);
        this.addService(entry);
    }

    /**
     * Add a plugin class that implements a service to the service entry table
     * and create its plugin object instance.
     *
     * @param entry             The plugin entry
     */
    public final void addService(PluginEntry entry) {
    	try {
        // The entry is registered before instantiation, so if instantiation fails getPlugin can
        // still create the plugin lazily later.
        this.entryMap.put(entry.service, entry);
        
        List<String> urlFilters = entry.getUrlFilters();
        // A null filter list leaves any filters already stored for this service in place.
        if(urlFilters != null) {
        	urlMap.put(entry.service, urlFilters);
        }
        
        Plugin plugin = instantiatePlugin(entry.pluginClass);
        plugin.privateInitialize(ctx, app);
        // Replaces any existing instance for the service without calling its onDestroy.
        pluginMap.put(entry.service, plugin);
    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "addService PluginEntry ConcurrentModificationException");
    	}
    }

    public final void setPluginInterface(SNPluginInterface mPluginInterface){
    	try {
        for (Plugin plugin : pluginMap.values()) {
            plugin.setPluginInterface(mPluginInterface);
        }
    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "setPluginInterface ConcurrentModificationException");
    	}

    }
    
    /**
     * Called when the system is about to start resuming a previous activity.
     *
     * @param multitasking		Flag indicating if multitasking is turned on for app
     */
    public final void onPause(boolean multitasking) {
    	try {
        for (Plugin plugin : pluginMap.values()) {
            plugin.onPause(multitasking);
        }
    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "onPause ConcurrentModificationException");
    	} 
    }

    /**
     * Called when the activity will start interacting with the user.
     *
     * @param multitasking		Flag indicating if multitasking is turned on for app
     */
    public final void onResume(boolean multitasking) {
        try {
			for (Plugin plugin : pluginMap.values()) {
				plugin.onResume(multitasking);
			}
		} catch (Exception e) {
			CloudytraceLog.e(TAG, "onResume ConcurrentModificationException");
		}

    }

    /**
     * The final call you receive before your activity is destroyed.
     */
    public final void onDestroy() {
        try {
			for (Plugin plugin : pluginMap.values()) {
				plugin.onDestroy();
			}
		} catch (Exception e) {
			CloudytraceLog.e(TAG, "onDestroy ConcurrentModificationException");
		}
    }

    /**
     * Send a message to all plugins.
     *
     * @param id            The message id
     * @param data          The message data
     * @return              Object to stop propagation or null
     */
    public final Object postMessage(String id, Object data) {
        // The host answers first; a non-null result from it is returned without asking any plugin.
        Object obj = ctx.onMessage(id, data);
        if (obj == null) {
        	try {
	            Iterator<Plugin> iterator = pluginMap.values().iterator();
	            while (iterator.hasNext()) {
	                Plugin plugin = iterator.next();
	                obj = plugin.onMessage(id, data);
	                if (obj != null) {
	                    return obj;
	                }
	            }
        	} catch (Exception e) {
        		CloudytraceLog.e(TAG, "postMessage ConcurrentModificationException");
        	}
        	// No plugin answered, or iteration threw; the result is null either way.
        	obj = null;
        }
        return obj;
    }

    /**
     * Called when the activity receives a new intent.
     */
    public final void onNewIntent(Intent intent) {
        try {
			for (Plugin plugin : pluginMap.values()) {
				plugin.onNewIntent(intent);
			}
		} catch (Exception e) {
			CloudytraceLog.e(TAG, "onNewIntent ConcurrentModificationException");
		}	
    }

    /**
     * Called when the URL of the webview changes.
     *
     * @param url           The URL that is being changed to.
     * @return              Return false to allow the URL to load, return true to prevent the URL from loading.
     */
    public final boolean onOverrideUrlLoading(String url) {
    	try {
    	// Plugins are visited in the order of this list. Plugins that have URL filters decide on
    	// the first matching prefix, returning false as well as true. Plugins without filters are
    	// asked in turn, and only true stops the loop.
    	PluginExposeManager pem = PluginExposeManager.newInstance();
    	List<PluginExposeModel> list = pem.getPluginClazzes();
    	
    	for(int i= 0;i < list.size();i++) {
    		PluginExposeModel model = list.get(i);
    		
    		List<String> urlFilters = urlMap.get(model.getPluginName());
    		if(urlFilters != null) {
    			for(String str : urlFilters) {
    				if(url.startsWith(str)) {
    					Plugin plugin = getPlugin(model.getPluginName());
    					if (plugin != null) {
    		                return plugin.onOverrideUrlLoading(url);
    		            }
    				}
    			}
    		} else {
    			// Reads pluginMap directly, so plugins not yet instantiated are skipped here.
    			Plugin plugin = pluginMap.get(model.getPluginName());
    			if (plugin != null) {
	                if (plugin.onOverrideUrlLoading(url)) {
	                    return true;
	                }
    			}
    		}
    	} 

        return false;  

    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "onOverrideUrlLoading ConcurrentModificationException");
    	}
    	// Reached when anything above throws, for example when url is null; the URL is then
    	// allowed to load.
    	return false;
    }

    public final void onReset() {
    	try {
        for (Plugin plugin : pluginMap.values()) {
            plugin.onReset();
        }
    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "onReset ConcurrentModificationException");
    	}
    }

    /**
     * @param uri
     *            The uri.
     * @return Uri
     */
    public final Uri remapUri(Uri uri) {
    	try {
	        // The first non-null result wins; HashMap iteration order is unspecified, so with
	        // several matching plugins the winner is not fixed.
	        for (Plugin plugin : pluginMap.values()) {
	            Uri rerouteUrl = plugin.remapUri(uri);
	            if (rerouteUrl != null) {
	                return rerouteUrl;
	            }
	        }
    	} catch (Exception e) {
    		CloudytraceLog.e(TAG, "remapUri ConcurrentModificationException");
    	}
        return null;
    }

    /**
     * Returns null for a null or empty name, for a class that does not implement Plugin, or on any
     * load or construction failure, which is logged. A no-argument constructor is needed.
     */
    private Plugin instantiatePlugin(String className) {
        Plugin ret = null;
        try {
            Class<?> c = null;
            if ((className != null) && !("".equals(className))) {
                c = Class.forName(className);
            }
            if (c != null && Plugin.class.isAssignableFrom(c)) {
                ret = (Plugin) c.newInstance();
            }
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
        return ret;
    }

}
