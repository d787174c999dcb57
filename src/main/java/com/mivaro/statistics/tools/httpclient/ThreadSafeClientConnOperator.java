/*
 * Same connection-setup timing as the single-client operator, but the HttpInformationEntry comes
 * from SNThreadSafeClientConnManager. The start is stamped before opening, the end after the open
 * succeeds, and the target's URI is stored as the request host when none is set.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;

import org.apache.http.HttpHost;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetAddress;

/**
 * 连接建立计时（SNThreadSafeClientConnManager 使用）
 */
final class ThreadSafeClientConnOperator extends DefaultClientConnectionOperator {
    private final SNThreadSafeClientConnManager manager;

    ThreadSafeClientConnOperator(SNThreadSafeClientConnManager manager, SchemeRegistry schemes) {
        super(schemes);
        this.manager = manager;
    }

    @Override
    public void openConnection(OperatedClientConnection conn, HttpHost target, InetAddress local, HttpContext context,
                               HttpParams params) throws IOException {
        HttpInformationEntry entry = manager.getEntry();
        // Only the first open stamps the start; each later successful open overwrites connectEnd.
        if (entry.connectStart == 0) {
            entry.connectStart = System.currentTimeMillis();
        }
        super.openConnection(conn, target, local, context, params);
        entry.connectEnd = System.currentTimeMillis();
        // Stored once, as the target's scheme and host name, with the port only when one is set.
        if (entry.getRequestHostUrl().isEmpty() && target != null) {
            entry.setRequestHostUrl(target.toURI());
        }
    }
}
