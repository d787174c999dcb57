package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.fwplus.R;

public class ParsePopuWindow extends PopupWindow {

    private OnParseListener mOnParseListener;

    /**
     * Wraps content and does not take focus, so an edit field underneath keeps its focus and
     * keyboard while the popup is shown.
     */
    public ParsePopuWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_popup_parse, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setTouchable(true);
        setFocusable(false);
        // On older platforms, outside touches only dismiss the popup when a background is set. An
        // empty BitmapDrawable meets that need without drawing anything.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        getContentView().findViewById(R.id.tv_parse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (mOnParseListener != null) {
                    mOnParseListener.onParse();
                }
            }
        });
    }

    public void setmOnParseListener(OnParseListener mOnParseListener) {
        this.mOnParseListener = mOnParseListener;
    }

    public interface OnParseListener {
        void onParse();
    }
}
