/*
 * Records redirect timing on the HttpInformationEntry held by SNDefaultHttpClient. The library
 * decides whether to redirect, and this handler only watches that decision: it stamps a start when
 * the first redirect is requested and an end when a later response needs no further redirect.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 重定向计时（SNDefaultHttpClient 使用）
 */
final class RedirectTimingHandler extends DefaultRedirectHandler {
    private final SNDefaultHttpClient client;

    RedirectTimingHandler(SNDefaultHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        boolean redirect = super.isRedirectRequested(response, context);
        HttpInformationEntry entry = client.getEntry();
        if (redirect) {
            // A zero start means no redirect has been seen yet, so later hops keep the first time.
            if (entry.getRedirectStart() == 0) {
                entry.setRedirectStart(System.currentTimeMillis());
            }
        } else if (entry.getRedirectStart() > 0) {
            entry.redirectEnd = System.currentTimeMillis();
        }
        return redirect;
    }
}
