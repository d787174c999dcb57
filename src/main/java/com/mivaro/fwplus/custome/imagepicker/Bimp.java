package com.mivaro.fwplus.custome.imagepicker;

import java.util.ArrayList;

/**
 * The pictures chosen in the album screen, shared with the screen that asked for them, and
 * whether they go out as originals (not compressed).
 */
public class Bimp {

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();

    private static boolean sendOriginal;

    public static boolean isSendOribinal() {
        return sendOriginal;
    }

    public static void setIsSendOribinal(boolean original) {
        sendOriginal = original;
    }
}
