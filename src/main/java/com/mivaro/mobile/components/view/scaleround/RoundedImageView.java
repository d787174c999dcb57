/*
 * Gives RoundImageView two setters, named for corner radius and border width, that pass their
 * value unchanged to setRoundRadius and setBorderWith; the constructors only call the matching
 * superclass ones.
 */
package com.mivaro.mobile.components.view.scaleround;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.commonview.shape.RoundImageView;

/**
 * Rounded-corner image view; the corner radius and border width are in px.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius) {
        setRoundRadius(radius);
    }

    public void setBorderWidth(float width) {
        setBorderWith(width);
    }
}
