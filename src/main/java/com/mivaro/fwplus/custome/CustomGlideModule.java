/*
 * Configures Glide to keep its disk cache in the directory given by
 * DataConstants.CAMERA_CACHE_PATH with a 200 MiB limit, and registers no extra components.
 */
package com.mivaro.fwplus.custome;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.mivaro.fwplus.config.constants.DataConstants;

/**
 * 自定义
 */
public class CustomGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 10 * 1024 * 1024 * 20 = 209,715,200 bytes (200 MiB), well within int range.
        int cacheSize = 10 * 1024 * 1024 * 20;
        builder.setDiskCache(new DiskLruCacheFactory(DataConstants.CAMERA_CACHE_PATH, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
