/*
 * Collects the settings for one image load through chained setters that each return the same
 * instance. A caller can start from one of the static with factories, add options, and then hand
 * the object to the loader. Every field is read back through its getter, and nothing here
 * validates values or checks which combination of options was set.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.options;

import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * 请求配置
 */
public class LoadOptions {
    /**
     * 展示的imageView
     */
    private View view;
    /**
     * 占位图
     */
    private int placeholderResId;

    /**
     * 回调接口
     */
    private LoadListener loadListener;

    /**
     * 是否跳过内存缓存 默认不跳过
     */
    private boolean skipMemoryCache = false;

    /**
     * 替换地址
     */
    private String replaceUrl;

    /**
     * 输出宽度
     */
    private int overrideWidth = -1;
    /**
     * 输出高度
     */
    private int overrideHeight = -1;

    public LoadOptions into(View view) {
        this.view = view;
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * The placeholder resource id stays 0 unless it is set here.
     */
    public LoadOptions placeHolder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }


    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public LoadOptions callback(LoadListener listener) {
        loadListener = listener;
        return this;
    }

    public LoadListener getCallback() {
        return loadListener;
    }


    /**
     * The memory cache is used by default, because the flag starts out false.
     */
    public LoadOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public LoadOptions replaceWith(String imageUrl) {
        replaceUrl = imageUrl;
        return this;
    }

    public String getReplaceUrl() {
        return replaceUrl;
    }

    /**
     * Width and height both stay -1 until this is called; the setter stores whatever it is given,
     * including zero or negative values.
     */
    public LoadOptions setOutputSize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public int getOutputWidth() {
        return overrideWidth;
    }

    public int getOutputHeight() {
        return overrideHeight;
    }

    /**
     * Each with overload builds a new instance and applies its arguments in the order shown; for
     * example, with(view, url, resId) sets the view, then the replacement address, then the
     * placeholder.
     */
    public static LoadOptions with(View view) {
        return new LoadOptions().into(view);
    }

    public static LoadOptions with(View view, int placeholderResId) {
        return new LoadOptions().into(view).placeHolder(placeholderResId);
    }

    public static LoadOptions with(View view, String replaceUrl) {
        return new LoadOptions().into(view).replaceWith(replaceUrl);
    }

    public static LoadOptions with(View view, String replaceUrl, int placeholderResId) {
        return new LoadOptions().into(view).replaceWith(replaceUrl).placeHolder(placeholderResId);
    }

    public static LoadOptions with(View view, int outputWidth, int outputHeight, int placeHolder) {
        return new LoadOptions().into(view).setOutputSize(outputWidth, outputHeight).placeHolder(placeHolder);
    }

    /**
     * Builds the same options as with(LoadListener): only the callback is set, and there is no
     * view.
     */
    @Deprecated
    public static LoadOptions whit(LoadListener listener) {
        return new LoadOptions().callback(listener);
    }

    public static LoadOptions with(LoadListener listener) {
        return new LoadOptions().callback(listener);
    }

    /**
     * No view is set, so the result reaches only the listener.
     */
    public static LoadOptions with(String replaceUrl, LoadListener listener) {
        return new LoadOptions().replaceWith(replaceUrl).callback(listener);
    }
}
