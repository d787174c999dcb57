package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * What Meteor.with(...) hands out: loads images into views or listeners, and follows the lifecycle
 * of the page it belongs to (a destroyed booster loads nothing).
 */
public interface Booster {

    void loadImage(String url, View view);

    void loadImage(String url, View view, int placeholderResId);

    void loadImage(String url, View view, LoadListener listener);

    void loadImage(String url, View view, int placeholderResId, LoadListener listener);

    void loadImage(String url, LoadListener listener);

    void loadImage(String url, LoadOptions options);

    void loadGifImage(int resId, View target);

    void loadHwImage(String url, View target, int placeholderResId);

    void onStart();

    void onStop();

    void onDestroy();
}
