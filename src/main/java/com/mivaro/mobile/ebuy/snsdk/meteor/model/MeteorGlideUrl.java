package com.mivaro.mobile.ebuy.snsdk.meteor.model;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * GlideUrl whose cache key is the path and query of the url, without the host, so one picture
 * served from several image hosts is cached once (as SuningDiskCache names its files).
 */
public class MeteorGlideUrl extends GlideUrl {

    private final String mCacheKey;

    public MeteorGlideUrl(String url) {
        super(url);
        mCacheKey = cacheKeyOf(url);
    }

    public static MeteorGlideUrl build(String url) {
        return new MeteorGlideUrl(url);
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    private static String cacheKeyOf(String url) {
        try {
            String file = new URL(url.trim()).getFile();
            return file.length() > 0 ? file : url;
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
