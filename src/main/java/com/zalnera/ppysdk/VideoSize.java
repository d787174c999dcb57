/*
 * Mutable pixel size; the constructor takes width first, then height.
 */
package com.zalnera.ppysdk;

public class VideoSize{
    public int width;
    public int height;

    public VideoSize(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
