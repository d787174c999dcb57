package com.mivaro.mobile.ebuy.snsdk.cache;

/**
 * How an image was got: loadTime is 0 from memory, -1 from disk, -2 on failure, else the download time in ms;
 * responseCode is the HTTP status of a download (or the failure reason).
 */
public class ImageLoadedParams {

    public final long loadTime;
    public final int responseCode;
    public final String message;

    public ImageLoadedParams(long loadTime) {
        this(loadTime, 0, "");
    }

    public ImageLoadedParams(long loadTime, int responseCode, String message) {
        this.loadTime = loadTime;
        this.responseCode = responseCode;
        this.message = message == null ? "" : message;
    }

    public boolean isFromMemory() {
        return loadTime == 0L;
    }

    public boolean isFromDisk() {
        return loadTime == -1L;
    }

    public boolean isFailed() {
        return loadTime == -2L;
    }
}
