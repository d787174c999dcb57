/*
 * Decorates an Internal: every override forwards to the wrapped instance, and three of them also
 * write connection timings into the entry held by CurrentRequest. connectAndSetOwner stamps
 * connectStart for an unconnected connection and, after the inner connect, stamps either
 * connectEnd or secureConnEnd. Which one it picks depends on whether apply has stamped
 * secureConnStart. network wraps the client's Network in a NetworkWrapper. When statistics are
 * off, these three forward without recording anything.
 */
package com.squareup.okhttp;

import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.Network;
import com.squareup.okhttp.internal.RouteDatabase;
import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.RouteException;
import com.squareup.okhttp.internal.http.Transport;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.b.NetworkWrapper;
import com.mivaro.statistics.tools.c.CurrentRequest;
import com.mivaro.statistics.tools.InstrumentationLog;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * 任务：SN添加对Internal类的方法的增强
 */

public class SNInternal extends Internal {

    /**
     * The delegate that every override calls with the same arguments, returning its result.
     */
    private Internal internal;

    public SNInternal(Internal internal) {
        this.internal = internal;
    }

    @Override
    public void addLenient(Headers.Builder builder, String line) {
        internal.addLenient(builder, line);
    }

    @Override
    public void addLenient(Headers.Builder builder, String name, String value) {
        internal.addLenient(builder, name, value);
    }

    @Override
    public void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback) {
        // When statisticsOff() is true, all three timing hooks in this class pass straight through with
        // nothing recorded.
        if (CurrentRequest.statisticsOff()) {
            internal.apply(tlsConfiguration, sslSocket, isFallback);
            return;
        }
        InstrumentationLog.debug("SNInternal apply start, set connectEnd time");
        // current() is read only after the off check, so the entry is touched only while
        // statistics are on.
        HttpInformationEntry statisticsEntry = CurrentRequest.current().getEntry();
        // 握手开始时通道已建立，记录connectEnd
        statisticsEntry.connectEnd = System.currentTimeMillis();
        // connectEnd is written before the inner apply and secureConnStart after it, so the time
        // spent in apply lies between those two stamps.
        internal.apply(tlsConfiguration, sslSocket, isFallback);
        statisticsEntry.secureConnStart = System.currentTimeMillis();
        InstrumentationLog.debug("SNInternal apply end, set secureConnStart time");
    }

    @Override
    public Connection callEngineGetConnection(Call call) {
        return internal.callEngineGetConnection(call);
    }

    @Override
    public void callEngineReleaseConnection(Call call) throws IOException {
        internal.callEngineReleaseConnection(call);
    }

    @Override
    public void callEnqueue(Call call, Callback responseCallback, boolean forWebSocket) {
        internal.callEnqueue(call, responseCallback, forWebSocket);
    }

    @Override
    public boolean clearOwner(Connection connection) {
        return internal.clearOwner(connection);
    }

    @Override
    public void closeIfOwnedBy(Connection connection, Object owner) throws IOException {
        internal.closeIfOwnedBy(connection, owner);
    }

    @Override
    public void connectAndSetOwner(OkHttpClient client, Connection connection, HttpEngine owner, Request request) throws RouteException {
        if (CurrentRequest.statisticsOff()) {
            internal.connectAndSetOwner(client, connection, owner, request);
            return;
        }
        InstrumentationLog.debug("SNInternal connectAndSetOwner start, set connectStart time");
        HttpInformationEntry statisticsEntry = CurrentRequest.current().getEntry();
        // 从连接池中获取的connection是已经连接的
        // 新建的connection此处仍然是一个空对象，connectStart统计此时的时间戳
        if (!connection.isConnected()) {
            // A pooled connection is already connected and leaves connectStart as it was; only a
            // new connection starts the clock here.
            statisticsEntry.connectStart = System.currentTimeMillis();
        }
        // Both stamps after this call are taken once the inner connect returns, so they include
        // any time it spent.
        internal.connectAndSetOwner(client, connection, owner, request);
        // 如果没有握手，connectEnd统计为内部的时间戳
        // 握手的话，secureConnEnd统计内部的时间戳
        if(statisticsEntry.secureConnStart != 0){
            // apply is the only method here that sets secureConnStart, so a nonzero value marks a
            // recorded TLS setup. If apply ran during the inner connect, the entry gets
            // connectStart, connectEnd, secureConnStart, then secureConnEnd here; otherwise this
            // time becomes connectEnd.
            statisticsEntry.secureConnEnd = System.currentTimeMillis();
            InstrumentationLog.debug("SNInternal connectAndSetOwner end, set secureConnEnd time");
        }else {
            statisticsEntry.connectEnd = System.currentTimeMillis();
            InstrumentationLog.debug("SNInternal connectAndSetOwner end, set connectEnd time");
        }
    }

    @Override
    public BufferedSink connectionRawSink(Connection connection) {
        return internal.connectionRawSink(connection);
    }

    @Override
    public BufferedSource connectionRawSource(Connection connection) {
        return internal.connectionRawSource(connection);
    }

    @Override
    public void connectionSetOwner(Connection connection, Object owner) {
        internal.connectionSetOwner(connection, owner);
    }

    @Override
    public InternalCache internalCache(OkHttpClient client) {
        return internal.internalCache(client);
    }

    @Override
    public boolean isReadable(Connection pooled) {
        return internal.isReadable(pooled);
    }

    @Override
    public Network network(OkHttpClient client) {
        // With statistics on, each call builds a new NetworkWrapper around the client's network;
        // with them off, the client's network is returned as it is.
        return CurrentRequest.statisticsOff() ? internal.network(client) : new NetworkWrapper(internal.network(client));
    }

    @Override
    public Transport newTransport(Connection connection, HttpEngine httpEngine) throws IOException {
        return internal.newTransport(connection, httpEngine);
    }

    @Override
    public void recycle(ConnectionPool pool, Connection connection) {
        internal.recycle(pool, connection);
    }

    @Override
    public int recycleCount(Connection connection) {
        return internal.recycleCount(connection);
    }

    @Override
    public RouteDatabase routeDatabase(OkHttpClient client) {
        return internal.routeDatabase(client);
    }

    @Override
    public void setCache(OkHttpClient client, InternalCache internalCache) {
        internal.setCache(client, internalCache);
    }

    @Override
    public void setNetwork(OkHttpClient client, Network network) {
        internal.setNetwork(client, network);
    }

    @Override
    public void setOwner(Connection connection, HttpEngine httpEngine) {
        internal.setOwner(connection, httpEngine);
    }

    @Override
    public void setProtocol(Connection connection, Protocol protocol) {
        internal.setProtocol(connection, protocol);
    }
}
