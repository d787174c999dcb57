/*
 * A dialog pinned to the bottom of the screen. It spans the full width and 90% of the screen
 * height, shows the given URL in an AgentWeb view inside its container, and offers a close button.
 * The constructor only stores the context and URL; the layout, window size and page load all
 * happen in onCreate.
 */
package com.mivaro.fwplus.custome.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.webview.AgentWeb;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;

public class FloatUpWebViewDialog extends Dialog{
    private Context mContext;
    private String mUrl;

    public FloatUpWebViewDialog(Context context,String url) {
        super(context, R.style.dialog_float_up);
        mContext = context;
        mUrl = url;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No parent is passed, so the root's XML layout params are ignored. setContentView
        // supplies its own params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_float_up_webview,null,false);

        //关闭按钮点击事件
        contentView.findViewById(R.id.btn_dialog_float_up_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹框
                if (FloatUpWebViewDialog.this.isShowing()) {
                    FloatUpWebViewDialog.this.dismiss();
                }
            }
        });


        setContentView(contentView);

        // The window attributes are changed only after setContentView has attached the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int height= mContext.getResources().getDisplayMetrics().heightPixels; //高
        // Multiplying before dividing keeps the integer math exact; 9/10 on its own would be 0.
        // For example, a 1920 px screen gives 1728 px.
        params.height =  (height* 9) / 10; // 屏幕高度*0.9

        // The context is cast to LoginNewActivity, so showing this dialog from any other context
        // throws ClassCastException here. The container must be a LinearLayout; the -1 sizes mean
        // MATCH_PARENT.
        AgentWeb.with((LoginNewActivity)mContext)
                .setAgentWebParent((LinearLayout)findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setSecutityType(AgentWeb.SecurityType.strict) // 严格模式
                .createAgentWeb()
                .ready()
                .go(mUrl);


        setCanceledOnTouchOutside(true); // 设置窗口外点击在外部是否可消失
    }
}
