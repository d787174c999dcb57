/*
 * Contract of a pull-to-refresh container around a content view of type T. It covers switches for
 * pull refresh, pull load and automatic load, listeners that receive the content view, completion
 * calls, and access to the header and footer LoadingLayouts.
 */
package com.mivaro.mobile.commonview.pading;

/**
 * What a pull-to-refresh view offers.
 */
public interface IPullAction<T> {

    interface OnRefreshListener<V> {
        void onRefresh(V contentView);
    }

    interface OnLoadListener<V> {
        void onLoad(V contentView);
    }

    void setPullRefreshEnabled(boolean pullRefreshEnabled);

    void setPullLoadEnabled(boolean pullLoadEnabled);

    void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled);

    boolean isPullRefreshEnabled();

    boolean isPullLoadEnabled();

    boolean isPullAutoLoadEnabled();

    void setOnRefreshListener(OnRefreshListener<T> refreshListener);

    void setOnLoadListener(OnLoadListener<T> loadListener);

    void onPullRefreshCompleted();

    void onPullLoadCompleted();

    T getContentView();

    LoadingLayout getHeaderLoadingLayout();

    LoadingLayout getFooterLoadingLayout();
}
