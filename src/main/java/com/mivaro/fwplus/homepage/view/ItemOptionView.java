/*
 * Tab cell made of a label and an icon. The label comes from the first ItemOptionView styleable
 * attribute in XML. setSelect toggles the selected state of both children together so their
 * selector drawables switch as one.
 */
package com.mivaro.fwplus.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;

public class ItemOptionView extends FrameLayout {

    private TextView mOptionName;
    private ImageView mOptionImage;

    public ItemOptionView(@NonNull Context context) {
        super(context);
    }

    public ItemOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_option_item, this);

        CharSequence name = "";
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemOptionView, 0, 0);
            // Index 0 is the first attribute declared in the ItemOptionView styleable; the array
            // is recycled once the value is read.
            name = typedArray.getText(0);
            typedArray.recycle();
        }

        mOptionName = (TextView) findViewById(R.id.optionName);
        mOptionImage = (ImageView) findViewById(R.id.optionImage);
        mOptionName.setText(name);
    }

    public void setText(CharSequence text) {
        mOptionName.setText(text);
    }

    public void setSelect(boolean isSelect) {
        // Each child is changed only when its state differs, so resetting tabs that are already
        // unselected does nothing.
        if (mOptionName.isSelected() != isSelect) {
            mOptionName.setSelected(isSelect);
        }
        if (mOptionImage.isSelected() != isSelect) {
            mOptionImage.setSelected(isSelect);
        }
    }
}
