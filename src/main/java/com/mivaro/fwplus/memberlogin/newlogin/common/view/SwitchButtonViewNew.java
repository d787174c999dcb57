/*
 * Toggles a password field between masked and plain text with a tappable eye icon. A tap anywhere
 * on the inflated layout flips isSelectLeft, swaps the icon and its content description, and
 * reports the new state to the single stored listener. setOperateView installs a listener that
 * applies that state to an EditText.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.view;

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
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;

/**
 * 密码是否显示切换按钮
 */
public class SwitchButtonViewNew extends LinearLayout implements View.OnClickListener {
    private OnStateChangeListener stateListener;

    /**
     * true means the eye-open icon and plain text; it starts false, so the first tap switches to
     * plain text.
     */
    private boolean isSelectLeft =false;
    private ImageView mImgTogCircle;
    private Context mContext;
    private RelativeLayout mainLayout;
    
    public SwitchButtonViewNew(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        init(context);
    }

    public SwitchButtonViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public SwitchButtonViewNew(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        mainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.login_view_switcher_login_new, null);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(mainLayout, params);
        mImgTogCircle = (ImageView) mainLayout.findViewById(R.id.toggle_circle);
        // Listening on the whole inflated layout makes the entire view, not just the icon, the tap
        // target.
        mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 切换状态
        if (isSelectLeft) {
            isSelectLeft = false;
            mImgTogCircle.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_show));
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_close));
        } else {
            isSelectLeft = true;
            mImgTogCircle.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_hide));
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_open));
        }
        if (stateListener != null) {
            // The listener always gets the state after the flip, never the previous one.
            stateListener.onStateChanged(isSelectLeft);
        }
    }

    public boolean isSelectLeft(){
        return isSelectLeft;
    }
    
    /**
     * Only one listener is kept, so this replaces any earlier one, including the one from
     * setOperateView.
     */
    public void setOnSwitchStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setOperateView(EditText et){
        // Acts only on later taps; it does not change the EditText's current transformation when
        // installed.
        setOnSwitchStateChangeListener(new OnStateChangeListener() {

            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if(isSelectLeft){
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation swap so typing
                // continues after the last character.
                et.setSelection(et.getText().length());
            }
        });
    }

    /* 切换状态监听事件 */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isSelectLeft);
    }
}
