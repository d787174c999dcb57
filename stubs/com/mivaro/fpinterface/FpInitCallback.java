// Stand-in for the maker's device-fingerprint SDK (com.mivaro.fpinterface, not available).
package com.mivaro.fpinterface;

public interface FpInitCallback {
    void onSuccess(DeviceFpInter deviceFpInter);

    void onFail(String failInfo);
}
