package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.ucwv.plugin.Plugin;

import java.util.concurrent.ExecutorService;

/**
 * What plugins may use of the web page that hosts them.
 */
public interface WebviewInterface {

    Activity getActivity();

    /**
     * Starts an activity; its result goes to the given plugin's onActivityResult.
     */
    void startActivityForResult(Plugin command, Intent intent, int requestCode);

    void setActivityResultCallback(Plugin plugin);

    void requestPermissions(Plugin plugin, Activity activity, String[] permissions, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * A message sent to the page and its plugins (for example "onPageFinished"); a non-null
     * answer stops the message there.
     */
    Object onMessage(String id, Object data);

    /** Threads for plugin work off the main thread. */
    ExecutorService getThreadPool();
}
