/*
 * An error view that inflates its own layout into itself and forwards taps on its retry button to
 * an OnRetryLoadListener. All three constructors call init, so the layout is present whether the
 * view is built from code or from XML.
 */
package com.mivaro.mobile.ucwv.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.ucwv.R;

public class WebviewErrorLayout extends FrameLayout {
    private OnRetryLoadListener mListener;

    public WebviewErrorLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WebviewErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebviewErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ucwv_layout_load_error, this);
        findViewById(R.id.btn_ucwv_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, a retry tap does nothing.
                if (mListener != null) {
                    mListener.onRetryLoad();
                }
            }
        });
    }

    public interface OnRetryLoadListener {
        void onRetryLoad();
    }

    /**
     * This replaces any earlier listener, and passing null turns off retry callbacks.
     */
    public void setOnRetryLoadListener(OnRetryLoadListener listener) {
        mListener = listener;
    }
}
