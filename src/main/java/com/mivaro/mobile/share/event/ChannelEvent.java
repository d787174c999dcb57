package com.mivaro.mobile.share.event;

/**
 * Posted when the user picks a share target; channel is the share way number.
 */
public class ChannelEvent {
    public int channel;
}
