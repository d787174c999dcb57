// Stand-in for iFlytek MSC com.iflytek.cloud.InitListener (not served): engine init callback, 0 = ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
