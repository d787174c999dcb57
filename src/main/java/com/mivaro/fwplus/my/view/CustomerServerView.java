/*
 * Builds a compound view from view_customer_server with an icon, a title and a value line. setData
 * fills the title, appends the unit to the value at reduced size, and picks the icon from a type
 * code. Codes "1"/"5", "2"/"6", "3"/"7" and "4"/"8" share icons; any other code keeps the icon
 * already showing. A null item leaves the view unchanged.
 */
package com.mivaro.fwplus.my.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.model.CustomerServerBean;

/**
 * my页面-我的服务-服务柱状View
 */
public class CustomerServerView extends FrameLayout {

    private TextView mDigitalTitleText;
    private TextView mDigitalValueText;
    private ImageView mDigitalIcon;

    /**
     * Every constructor chains to the three-argument one, so the layout is inflated and the
     * children are found whichever one the framework calls.
     */
    public CustomerServerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomerServerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerServerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_customer_server, this);

        mDigitalIcon = (ImageView) findViewById(R.id.digitalIcon);
        mDigitalTitleText = (TextView) findViewById(R.id.digitalTitleText);
        mDigitalValueText = (TextView) findViewById(R.id.digitalValueText);
    }

    public void setData(CustomerServerBean.ItemData itemData) {
        if (null != itemData) {
            mDigitalTitleText.setText(itemData.getTitle());
            mDigitalValueText.setText(generateValueText(itemData.getValue(), itemData.getUnit()));
            String type = itemData.getType();
            // Each check is a separate if, but the four code pairs never overlap, so at most one
            // icon is set.
            if ("1".equals(type) || "5".equals(type)) {
                mDigitalIcon.setImageResource(R.drawable.icon_reponse_server_my);
            }
            if ("2".equals(type) || "6".equals(type)) {
                mDigitalIcon.setImageResource(R.drawable.icon_satisfation_server_my);
            }
            if ("3".equals(type) || "7".equals(type)) {
                mDigitalIcon.setImageResource(R.drawable.icon_online_server_my);
            }
            if ("4".equals(type) || "8".equals(type)) {
                mDigitalIcon.setImageResource(R.drawable.icon_receive_server_my);
            }

        }
    }

    /**
     * The unit span starts at the value's length. For example, value "98" and unit "%" give "98%",
     * and the span covers index 2 to 3, so "%" is drawn at 0.63 size. With an empty value, len
     * stays 0 and the whole unit is shrunk; if both are empty the text is empty.
     */
    private CharSequence generateValueText(String value, String unit) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int len = 0;
        if (!TextUtils.isEmpty(value)) {
            spannableStringBuilder.append(value);
            len = value.length();
        }

        if (!TextUtils.isEmpty(unit)) {
            spannableStringBuilder.append(unit);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.63f),
                    len, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
