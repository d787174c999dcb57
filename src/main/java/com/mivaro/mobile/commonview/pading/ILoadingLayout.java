package com.mivaro.mobile.commonview.pading;

/**
 * A header or footer of a pull-to-refresh view.
 */
public interface ILoadingLayout {

    enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        LOADING,
        NO_MORE_DATA
    }

    void setState(State state);

    State getState();

    /**
     * Height of the part that is shown while refreshing or loading.
     */
    int getContentHeight();

    /**
     * @param scale how far the layout is pulled out, 1 = its content height
     */
    void onPull(float scale);
}
