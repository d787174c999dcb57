/*
 * A compound view that switches between two icons each time its inner layout is tapped. The state
 * lives in isSelectLeft, which starts false. Each tap flips the state, swaps the icon, and
 * notifies the single registered listener. setOperateView installs a listener that shows an
 * EditText's text in plain form when the state is true and masks it when false. Because there is
 * only one listener slot, setOperateView and setOnSwitchStateChangeListener replace each other's
 * listener.
 */
package com.mivaro.fwplus.custome.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;

/**
 * 自定义按钮开关
 */

public class SwitchButtonView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mainLayout;

    private ImageView mImgTogCircle;

    private boolean isSelectLeft = false;

    private Context mContext;

    private OnStateChangeListener stateListener;

    public SwitchButtonView(Context context) {
        super(context);
        init(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * defStyle is not passed on; only attrs reach the superclass.
     */
    public SwitchButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;

        // The click listener goes on the inflated layout, which fills this view, so a tap anywhere
        // inside it toggles the state.
        mainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_switcher_login, null);

        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mainLayout, relativeLayout);


        mImgTogCircle = (ImageView) mainLayout.findViewById(R.id.toggle_circle);
        mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The icon shown before the first tap comes from the layout. The first tap sets the state
        // to true and shows the display icon.
        if (isSelectLeft) {
            isSelectLeft = false;
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_hidden));
        } else {
            isSelectLeft = true;
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_display));
        }

        // The listener is told the new state after the icon has already changed.
        if (null != stateListener) {
            stateListener.onStateChanged(isSelectLeft);
        }

    }

    /**
     * 获取开关当前状态
     */
    public boolean isSelectLeft() {
        return isSelectLeft;
    }

    /**
     * 状态改变监听器
     */
    public interface OnStateChangeListener {
        public void onStateChanged(boolean isSelectLeft);
    }

    /**
     * 设置状态改变监听器
     */
    public void setOnSwitchStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }
    /**
     * Until the first tap, the EditText keeps whatever masking its own input type gives. The false
     * state only applies masking once a tap has turned the state true and back to false.
     */
    public void setOperateView(final EditText et){
        setOnSwitchStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if (isSelectLeft) et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // After the transformation changes, the caret is put back at the end of the text.
                et.setSelection(et.getText().length());
            }
        });
    }
}
