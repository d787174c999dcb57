/*
 * Compound view whose inflated toggle layout flips a plain or masked state on each tap. It swaps
 * the icon and its content description, then passes the new state to one listener. setOperateView
 * installs a listener that switches a password field between visible and hidden text and keeps the
 * cursor at the end.
 */
package com.mivaro.fwplus.memberlogin.login.custom;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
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
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;

public class SwitchButtonView extends LinearLayout implements View.OnClickListener {

    private ImageView mImgTogCircle;
    /**
     * Starts false; the icon shown before the first tap comes from the layout, not from this code.
     */
    private boolean isSelectLeft = false ;// true显示明文，false显示密文
    private OnStateChangeListener stateListener;
    /**
     * Taps on this inflated child, not on the outer LinearLayout itself, are what toggle the
     * state.
     */
    private RelativeLayout mainLayout;
    private Context mContext;

    public SwitchButtonView(Context context) {
        super(context);
        init(context);
    }


    /**
     * defStyle is not passed on; super receives only context and attrs.
     */
    public SwitchButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /**
     * Each constructor calls this once; calling it again would add another copy of the layout.
     */
    public void init(Context context){
        mContext = context;
        mainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.login_view_switcher_login, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mainLayout, params);

        mImgTogCircle = (ImageView) mainLayout.findViewById(R.id.toggle_circle);
        mainLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(isSelectLeft){
            isSelectLeft = false;
            mImgTogCircle.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_show));
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_hidden));//设置关闭状态
        }else{
            isSelectLeft = true;
            mImgTogCircle.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_hide));
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_display));//设置开启状态
        }
        // The listener runs after the state and icon are updated, so it always sees the new value.
        if(null != stateListener){
            stateListener.onStateChanged(isSelectLeft);
        }
    }

    /**
     * 判断状态
     * @return true表示当前显示明文
     */
    public boolean isSelectLeft() {
        return isSelectLeft;
    }

    /**
     * 开关状态改变监听接口
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isSelectLeft);
    }

    /**
     * Only one listener is kept, so a later call here or to setOperateView replaces the earlier
     * one.
     */
    public void setOnSwitchStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }
    /**
     * 设置由本开关控制明文/密文显示的密码框
     * @param operateView 密码输入框
     */
    public void setOperateView(final EditText operateView) {
        setOnSwitchStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean select) {
                if(select){
                    operateView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示明文
                }else{
                    operateView.setTransformationMethod(PasswordTransformationMethod.getInstance());//显示密文
                }
                // Moves the cursor to the end after the transformation change, so typing continues
                // after the last character.
                Editable text = operateView.getText();
                Selection.setSelection(text, text.length());//设定光标位置
            }
        });
    }


}
