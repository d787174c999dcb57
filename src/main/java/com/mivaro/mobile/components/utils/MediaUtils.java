/*
 * Sorts a file extension into one of four media kinds, returned as the TYPE_ strings, by a
 * case-insensitive match against fixed lists of image, video and audio extensions.
 */
package com.mivaro.mobile.components.utils;

import java.util.Locale;

/**
 * Kinds of media files by extension.
 */
public class MediaUtils {

    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_OTHER = "other";

    /**
     * "photo", "video", "audio" or "other" for a file extension such as "jpg".
     */
    public static String getContentType(String fileFormat) {
        // A null extension is reported as other rather than failing, so callers can pass an
        // unknown format straight through.
        if (fileFormat == null) {
            return TYPE_OTHER;
        }
        // Lower-casing with Locale.US keeps the match independent of the device language, so "JPG"
        // gives photo; the extension must come without a leading dot, as ".jpg" falls to other.
        String ext = fileFormat.toLowerCase(Locale.US);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return TYPE_PHOTO;
            case "mp4":
            case "3gp":
            case "mkv":
            case "avi":
            case "mov":
            case "webm":
                return TYPE_VIDEO;
            case "mp3":
            case "aac":
            case "amr":
            case "wav":
            case "ogg":
            case "m4a":
                return TYPE_AUDIO;
            default:
                return TYPE_OTHER;
        }
    }
}
