/*
 * A link row under the login form: initView inflates the protocol layout, underlines the agreement
 * title and makes this view its click handler, so a tap opens UserProtocalActivity. It also reads
 * the smbutton A/B value into isNewNew and stores a type through setType.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.login.UserProtocalActivity;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.mobile.manager.abtest.ABTestManager;

/**
 * 隐私协议链接视图
 */
public class CustomPrivacyProtocolView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private TextView tvPrivacyProtocol;
    private int type;
    /**
     * True only when the smbutton A/B value is exactly "1"; the default "0" and any other value
     * give false.
     */
    private boolean isNewNew;

    public CustomPrivacyProtocolView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomPrivacyProtocolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CustomPrivacyProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        addView(View.inflate(mContext, R.layout.login_privacy_protocol_layout, null));
        String smbutton = ABTestManager.getInstance().getABTestValue(mContext, "smbutton", "0");
        isNewNew = "1".equals(smbutton);
        TextView tvXy = findViewById(R.id.tv_login_privacy_protocol);
        // The span runs from index 1 to length - 1, so for this 7-character title it covers
        // indices 1 to 5 and leaves the two brackets plain.
        SpannableString content = new SpannableString("《服务家协议》");
        content.setSpan(new UnderlineSpan(), 1, content.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvXy.setText(content);
        // Same id as tvXy, so the underlined text and the click listener are on one TextView.
        tvPrivacyProtocol = findViewById(R.id.tv_login_privacy_protocol);
        tvPrivacyProtocol.setOnClickListener(this);
    }

    /**
     * Forwards to the fixed privacy statement H5 page through ModuleMember.homeBtnForward.
     */
    private void showDialog() {
        String pass = "https://sale.shop.example/all/regProtocol/yssm.html";
        if (!TextUtils.isEmpty(pass)) {
            //跳转服务家协议（隐私声明H5）
            ModuleMember.homeBtnForward(mContext, "https://sale.shop.example/all/regProtocol/yssm.html");
        }

    }


    @Override
    public void onClick(View v) {
        // Only the protocol text is handled; any other id falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_login_privacy_protocol:
                Intent intent = new Intent(mContext, UserProtocalActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }


    }

    public void setType(int privacyProtocolType) {
        type = privacyProtocolType;
    }

}
