// Stand-in for the camera/beauty SDK (com.zalnera.magicsdk, not available): picture result.
package com.zalnera.magicsdk;

public interface PPTakePictureListener {
    void onSuccess(String fullPath);

    void onFailed(String errStr);
}
