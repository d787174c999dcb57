/*
 * Delegating OkHttp2 DNS resolver that stamps each lookup's times and result on the current
 * thread's request entry.
 */
package com.mivaro.statistics.tools.b;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatisticsUtils;
import com.mivaro.statistics.tools.c.CurrentRequest;
import com.squareup.okhttp.internal.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * OkHttp2 DNS包装：记录解析起止时间与解析结果
 */
public final class NetworkWrapper implements Network {
    private final Network network;

    public NetworkWrapper(Network network) {
        this.network = network;
    }

    @Override
    public InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
        HttpInformationEntry entry = CurrentRequest.current().getEntry();
        // The wall-clock times bracket only the delegate call; if resolution throws, dnsEnd and
        // the server IP stay unset and the exception propagates.
        entry.dnsStart = System.currentTimeMillis();
        InetAddress[] result = network.resolveInetAddresses(host);
        entry.dnsEnd = System.currentTimeMillis();
        // The resolved addresses are passed into the entry through setServerIpFromArray before
        // returning.
        StatisticsUtils.setServerIpFromArray(result, entry);
        return result;
    }
}
