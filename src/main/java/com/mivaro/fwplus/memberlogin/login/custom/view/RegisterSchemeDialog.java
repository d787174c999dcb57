package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;

public class RegisterSchemeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener onCloseListener;
    private View.OnClickListener okListener;

    /**
     * Uses the bottom-sheet style; the second constructor lets the caller choose the theme.
     */
    public RegisterSchemeDialog(@NonNull Context context) {
        super(context, R.style.dialog_float_up);
        mContext = context;
    }

    public RegisterSchemeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setOkBtListener(View.OnClickListener okBtListener) {
        this.okListener = okBtListener;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_register_dialog, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Only the gravity and width are set, so the sheet height comes from the layout.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        TextView mContent = (TextView) view.findViewById(R.id.tv_content);

        mContent.setText(Html.fromHtml(getShowString()));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.button_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_rule).setOnClickListener(this);
        view.findViewById(R.id.tv_private).setOnClickListener(this);
        view.findViewById(R.id.tv_yfb_pri).setOnClickListener(this);
        view.findViewById(R.id.tv_yfb).setOnClickListener(this);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_rule) {
            String agreement = "https://sale.example/all/regProtocol/snyghyzc.html";
            // Agreement links open through the module's page jump and leave this dialog open
            // underneath.
            floorUrlJump(agreement);

        } else if (i == R.id.tv_yfb) {
            String agreement = "https://sale.example/all/regProtocol/yfbxy.html";
            floorUrlJump(agreement);

        } else if (i == R.id.tv_private) {
            String agreement = "https://sale.example/all/regProtocol/yssm.html";
            floorUrlJump(agreement);

        } else if (i == R.id.tv_yfb_pri) {
            String agreement = "https://sale.example/all/regProtocol/yfbyszc.html";
            floorUrlJump(agreement);

        } else if (i == R.id.iv_close) {
            // The close icon does not dismiss by itself. It only notifies the close listener, so
            // with no listener set, tapping it does nothing.
            close();

        } else if (i == R.id.button_sure) {
            // Dismisses before notifying, so the OK listener runs with the dialog already closing.
            dismiss();
            if (okListener != null) {
                okListener.onClick(v);
            }

        }

    }

    /**
     * 关闭
     *
     * @param onClickListener
     */
    public void setCloseListener(OnCloseListener onClickListener) {
        this.onCloseListener = onClickListener;
    }

    private void close() {
        if (onCloseListener != null) {
            onCloseListener.close();
        }

    }

    /**
     * HTML for the notice body: <b> marks bold runs and <br> breaks lines once Html.fromHtml
     * renders it.
     */
    private String getShowString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<b>【审慎阅读】</b>");
        stringBuilder.append("您在申请注册流程中点击同意前，应当认真阅读以下协议。<br>");
        stringBuilder.append("<b>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：</b><br>");
        stringBuilder.append("<b>1. 与您约定免除或限制责任的条款；</b><br>");
        stringBuilder.append("<b>2. 与您约定法律适用和管辖的条款；</b><br>");
        stringBuilder.append("<b>3. 其他以粗体下划线标识的重要条款。</b><br>");
        stringBuilder.append("如您对协议有任何疑问，可向平台客服咨询。<br>");
        stringBuilder.append("<b>【特别提示】</b>");
        stringBuilder.append("当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。<br>");
        stringBuilder.append("<b>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</b>");

        return stringBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        // When a close listener is set, Back is handed to it and the dialog stays showing until
        // the listener closes it. Otherwise the default cancel applies.
        if (onCloseListener != null && isShowing()) {
            onCloseListener.close();
        } else {
            super.onBackPressed();
        }
    }

    public interface OnCloseListener {
        void close();
    }

    private void floorUrlJump(String url) {
        // Empty or null URLs are skipped.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }
}
