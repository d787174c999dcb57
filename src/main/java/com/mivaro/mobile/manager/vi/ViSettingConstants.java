package com.mivaro.mobile.manager.vi;

/**
 * Named text sizes of the visual design and their sizes in design units.
 */
public class ViSettingConstants {

    public enum EBuyTextSize {
        SMALL, NORMAL, MEDIUM, LARGE, XLARGE
    }

    /** In EBuyTextSize order. */
    public static final int[] TEXT_SIZE_MAPPING = {10, 12, 14, 16, 18};
}
