package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.view.View;

/**
 * Told once a load ends, on the main thread. view is the target view (null for loads without a
 * view); imageInfo.isLoadSuccess() says whether an image came.
 */
public interface LoadListener {

    void onLoadCompleted(View view, ImageInfo imageInfo);
}
