/*
 * Contract for a swappable image backend that loads into a view or a callback, and clears its
 * caches.
 */
package com.mivaro.fwplus.utils.image;

public interface ILoaderStrategy {

    void loadImage(LoaderOptions options);

    void loadImage(LoaderOptions options, ImageLoaderCallback imageLoaderCallback);

    void clearMemoryCache();

    void clearDiskCache();
}
