/* Stand-in for the Huawei HiAI vision SDK (not served): connection callback of the vision service. */
package com.huawei.hiai.vision.common;

public interface ConnectionCallback {

    void onServiceConnect();

    void onServiceDisconnect();
}
