/*
 * Two-state toggle that fills itself with an inflated switch layout. Each click on it flips
 * isSelectLeft, swaps the circle's icon between the display and hidden images, and reports the new
 * state to the single OnStateChangeListener. setOperateView installs a listener that shows an
 * EditText's text plainly when the state is true and masks it as a password when it is false.
 */
package com.mivaro.mobile.components.view;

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

import com.mivaro.mobile.components.R;

/**
 * 密码开关按钮(密码可见/密码不可见)
 */
public class SwitchButtonView extends LinearLayout implements View.OnClickListener{

    private RelativeLayout mainLayout;
    private ImageView mImgTogCircle;
    private Context mContext;
    /**
     * False until the first click; that first click sets it to true and shows the display icon.
     */
    private boolean isSelectLeft = false; //控制开关按钮的状态的标识
    private OnStateChangeListener stateListener;
    public SwitchButtonView(Context context) {
        super(context);
        init(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        mainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.cpt_view_switcher, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The inflated layout is stretched to fill this view and receives the clicks itself.
        addView(mainLayout, params);
        mImgTogCircle = (ImageView) mainLayout.findViewById(R.id.toggle_circle);
        mainLayout.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        if(isSelectLeft){
            isSelectLeft = false;
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.cpt_icon_hidden));
        } else {
            isSelectLeft = true;
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.cpt_icon_display));
        }
        if(stateListener != null) {
            // Called after the icon swap, with the already-flipped value.
            stateListener.onStateChanged(isSelectLeft);
        }
    }

    public interface OnStateChangeListener{
        /**
         * 状态改变的时候回调
         * @param isSelectLeft 是否选择密码可见
         */
        public void onStateChanged(boolean isSelectLeft);
    }

    /**
     * 获取当前的开关状态
     */
    public boolean isSelectLeft(){
        return isSelectLeft;
    }

    /**
     * 设置监听事件
     */
    public void setOnSwitchStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 设置监听器
     *
     * @param et 会随着状态的改变而改变
     */
    public void setOperateView(final EditText et) {
        // This uses the same single listener slot, so it replaces any listener set before, and a
        // later setOnSwitchStateChangeListener call replaces this one.
        setOnSwitchStateChangeListener(new OnStateChangeListener() {

            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if (isSelectLeft) {
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // After the transformation changes, the cursor is put back at the end of the text.
                et.setSelection(et.getText().length());
            }
        });

    }
}
