package com.mivaro.mobile.ebuy.snsdk.cache.net;

/**
 * Fetches the bytes of an image address.
 */
public interface NetConnector {

    /** The answer, or null when the request failed outright. */
    NetResult connect(String url);
}
