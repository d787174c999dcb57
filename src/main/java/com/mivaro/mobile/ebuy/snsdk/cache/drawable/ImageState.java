package com.mivaro.mobile.ebuy.snsdk.cache.drawable;

/**
 * A drawable that knows which address it shows and whether its picture is still usable.
 */
public interface ImageState {

    String getImageUrl();

    void setImageUrl(String imageUrl);

    boolean isImageValid();
}
