// Stand-in for the maker's device-fingerprint SDK (com.mivaro.fpinterface, not available).
package com.mivaro.fpinterface;

public interface FpTokenCallback {
    void onSuccess(String token);

    void onFail(String failInfo);
}
