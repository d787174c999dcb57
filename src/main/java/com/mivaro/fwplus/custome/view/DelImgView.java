package com.mivaro.fwplus.custome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat module's clear button for an EditText, with the one-field form the app's screens use.
 */
public class DelImgView extends com.mivaro.yunxin.fwchat.ui.view.DelImgView {

    public DelImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelImgView(Context context) {
        super(context);
    }

    public void setOperEditText(EditText et) {
        setOperEditText(et, null);
    }
}
