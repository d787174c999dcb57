/*
 * Base for full-screen dialogs. The constructor applies a fixed style, and onCreate inflates the
 * subclass layout, then makes the window background transparent and stretches the window to fill
 * both dimensions.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaro.fwplus.R;

/**
 * 全屏透明背景的对话框，内容由子类的布局给出.
 */
public abstract class BaseCDialog extends Dialog {

    public BaseCDialog(@NonNull Context context) {
        super(context, R.style.customdialog);
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        // If there is no window, only the content view is set.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
