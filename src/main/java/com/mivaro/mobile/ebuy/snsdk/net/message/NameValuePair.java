package com.mivaro.mobile.ebuy.snsdk.net.message;

/**
 * A request parameter: name and value.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
