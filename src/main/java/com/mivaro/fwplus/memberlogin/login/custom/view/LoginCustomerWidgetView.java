package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;

/**
 * 功能介绍：登录、注册页面客服控件View
 */


public class LoginCustomerWidgetView extends LinearLayout {

    private Context mContext;
    private View.OnClickListener mListener;

    public LoginCustomerWidgetView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public LoginCustomerWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public LoginCustomerWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // With a null root, the layout_* attributes on the inflated root are dropped, and addView
        // gives it default LinearLayout params.
        View view = inflate(mContext, R.layout.login_customer_widget_layout, null);
        addView(view);

        // A click anywhere on the widget opens the dialer first. Only after that is the external
        // listener notified, and it is told about this widget, not the inner child.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toCustomerOrPhone();
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
    }

    private void callPhone() {
        String phone = "4000000000";
        // ACTION_DIAL only pre-fills the dialer, so no call-phone permission is needed.
        Intent mIntent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        mIntent.setData(data);
        // Without a dialer app, startActivity would throw. In that case the click does nothing.
        if (mIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(mIntent);
        }
    }


    /**
     * Currently only dials; there is no other customer-service route here.
     */
    private void toCustomerOrPhone() {
        callPhone();
    }


    public void setCustomerOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
