/*
 * Shows a dialog anchored to the bottom of the screen with camera, storage and cancel buttons. All
 * three buttons report to one click listener that the caller supplies, and the caller must tell
 * them apart by view id. The constructor only stores the context and the listener. Inflating the
 * layout and binding the buttons happen in onCreate, so the listener takes effect once the dialog
 * is first shown. Touching outside the dialog dismisses it.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mivaro.fwplus.R;

/**
 * 选择照片来源对话框
 *
 */
public class SelectPictureDialog extends Dialog {

    /**
     * dialog上下文.
     */
    private Context mContext;

    /**
     * btn的点击事件.
     */
    private View.OnClickListener mBtnClickListener;

    /**
     * selectpicturedialog的构造函数.
     * @param context 上下文
     * @param listener view的点击事件.
     */
    public SelectPictureDialog(Context context,
                               View.OnClickListener listener) {
        super(context, R.style.dialog_float_up);
        this.mContext = context;
        this.mBtnClickListener = listener;

    }

    /**
     * 初始化显示.
     * @param savedInstanceState save
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent because a dialog has no container to attach it to,
        // which is why the lint check is suppressed.
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.myebuy_dialog_select_picture, null);
        view.findViewById(R.id.btn_picture_selectfrom_camera).setOnClickListener(mBtnClickListener);
        view.findViewById(R.id.btn_picture_selectfrom_storage).setOnClickListener(mBtnClickListener);
        view.findViewById(R.id.btn_picture_select_cancel).setOnClickListener(mBtnClickListener);
        setContentView(view);

        // getWindow can return null, so this is guarded. When a window exists, the dialog is
        // pinned to the bottom edge and its height follows its content.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setCanceledOnTouchOutside(true);
    }
}
