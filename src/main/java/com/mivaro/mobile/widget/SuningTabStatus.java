/*
 * Holds one tab status: an integer id, a click listener, and either a bitmap image or a Lottie
 * JSON string depending on which constructor built it. Equality compares only the id.
 */
package com.mivaro.mobile.widget;

import android.graphics.Bitmap;
import android.view.View;

public class SuningTabStatus {

    private int statusId;

    private Bitmap statusImage;

    private String lottieJson;

    private View.OnClickListener statusListener;

    /**
     * Builds an image status; lottieJson stays null.
     */
    public SuningTabStatus(int id, Bitmap image, View.OnClickListener listener) {
        this.statusId = id;
        this.statusImage = image;
        this.statusListener = listener;
    }

    /**
     * Builds an animation status; statusImage stays null.
     */
    public SuningTabStatus(int id, String lottieJson, View.OnClickListener listener) {
        this.statusId = id;
        this.lottieJson = lottieJson;
        this.statusListener = listener;
    }

    public String getLottieJson() {
        return lottieJson;
    }

    public int getStatusId() {
        return statusId;
    }

    public Bitmap getStatusImage() {
        return statusImage;
    }

    public View.OnClickListener getStatusListener() {
        return statusListener;
    }

    /**
     * Two statuses with the same id are equal even if their image, JSON or listener differ. For
     * example, two statuses with id 3 match whatever their content.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof SuningTabStatus && ((SuningTabStatus) obj).statusId == statusId;
    }
}
