package com.mivaro.mobile.components.media.ppvideo;

/**
 * What the host app tells the video component: the viewer's account and switches.
 */
public interface IVideoManager {
    String getAccount();

    String getUserName();

    boolean enableDnsAsync();

    void hideLiveFloatWindow();
}
