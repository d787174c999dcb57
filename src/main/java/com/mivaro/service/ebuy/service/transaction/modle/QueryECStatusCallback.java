/*
 * Delivers the answer to queryEbuyCouponStatus: a success flag and a map.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

import java.util.Map;

public interface QueryECStatusCallback {

    /** Status by activity id. */
    void result(boolean isSuccess, Map<String, String> statusByActId);
}
