/*
 * Holds one network change as a plain mutable pair, an action string and an integer network type,
 * each read and written through its own getter and setter.
 */
package com.mivaro.fwplus.network.event;

/**
 * Network state change event
 */

public class NetworkStateEvent {
    private String action;
    private int networkType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
