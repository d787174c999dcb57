/*
 * Shows a dialog anchored to the bottom of the screen with male, female and cancel buttons. All
 * three buttons forward clicks to one listener that the caller supplies, and the caller
 * distinguishes them by view id. The views are bound in onCreate, so nothing is wired until the
 * dialog is first shown.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.mivaro.fwplus.R;

/**
 * 选择用户性别对话框.
 *
 */
public class SelectSexDialog extends Dialog {

    /**
     * 上下文.
     */
    private Context mContext;

    /**
     * 按钮监听事件.
     */
    private View.OnClickListener mBtnClickListener;

    /**
     * 设置性别btn.
     */
    private Button btnMale, btnFemale;

    /**
     * SelectSexDialog构造函数.
     * @param context 上下文
     * @param listener 监听事件
     */
    public SelectSexDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_float_up);
        this.mContext = context;
        this.mBtnClickListener = listener;

    }

    /**
     * 设置view事件.
     * @param savedInstanceState save
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.myebuy_dialog_select_sex, null);
        // The two choice buttons are kept in fields instead of local variables so that
        // setSelectBtnText can reach them after creation.
        btnMale = (Button) view.findViewById(R.id.btn_male);
        btnFemale = (Button) view.findViewById(R.id.btn_female);
        btnMale.setOnClickListener(mBtnClickListener);
        btnFemale.setOnClickListener(mBtnClickListener);
        view.findViewById(R.id.btn_select_sex_cancel).setOnClickListener(mBtnClickListener);
        setContentView(view);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置文本.
     */
    public void setSelectBtnText() {
        // This replaces whatever labels the layout gave the two buttons. It must run after
        // onCreate, because before that both button fields are still null and the call would
        // throw.
        btnMale.setText(R.string.myebuy_stock_sex_male);
        btnFemale.setText(R.string.myebuy_stock_sex_female);
    }

}
