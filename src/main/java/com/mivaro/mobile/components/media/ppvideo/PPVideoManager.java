/*
 * A process-wide singleton that forwards account, user name, DNS and float-window requests to an
 * injected IVideoManager. Until init supplies one, the getters return "" or false and
 * hideLiveFloatWindow does nothing.
 */
package com.mivaro.mobile.components.media.ppvideo;

public class PPVideoManager {
    private IVideoManager mVideoManager;
    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static PPVideoManager ppVideoManager;

    private PPVideoManager() {
    }

    public static PPVideoManager getInstance() {
        if(ppVideoManager == null){
            synchronized (PPVideoManager.class){
                if(ppVideoManager == null){
                    ppVideoManager = new PPVideoManager();
                }
            }
        }
        return ppVideoManager;
    }

    /**
     * Passing null restores the default answers of every accessor.
     */
    public void init(IVideoManager videoManager) {
        mVideoManager = videoManager;
    }

    public String getAccount() {
        return null == mVideoManager ? "" : mVideoManager.getAccount();
    }

    public String getUserName() {
        return null == mVideoManager ? "" : mVideoManager.getUserName();
    }

    public boolean enableDnsAsync() {
        return null == mVideoManager ? false : mVideoManager.enableDnsAsync();
    }

    public void hideLiveFloatWindow(){
        if(null != mVideoManager) {
            mVideoManager.hideLiveFloatWindow();
        }
    }

    public String getPlayParam(boolean isLooping) {
        String playParam = "";
        // The string starts empty, so the result always begins with "&"; with looping on and async
        // DNS enabled it is "&islooping=1&asyncDNSResolver=1". %s prints the integer 0 the same as
        // "0".
        playParam =String.format("%s&%s=%s&%s=%s", playParam, "islooping", isLooping ? "1" : 0, "asyncDNSResolver",
                enableDnsAsync() ? "1" : "0");
        return playParam;
    }
}
