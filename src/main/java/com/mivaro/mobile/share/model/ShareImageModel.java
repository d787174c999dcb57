package com.mivaro.mobile.share.model;

/**
 * A big picture to share instead of a link, and the share ways (comma separated) that use it.
 */
public class ShareImageModel {
    public String shareWays;
    public String imageUrl;
}
