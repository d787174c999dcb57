/*
 * Holds a folder name, its pictures and a count that AlbumHelper raises by one for each picture it
 * adds; toString shows these as name(count).
 */
package com.mivaro.fwplus.custome.imagepicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery folder and its pictures.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();

    @Override
    public String toString() {
        return bucketName + "(" + count + ")";
    }
}
