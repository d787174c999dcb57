/*
 * Password visibility toggle. init inflates a layout into this LinearLayout and makes the whole
 * inflated area clickable. Each tap flips isSelectLeft, swaps the eye icon and its content
 * description, and reports the new state to one OnStateChangeListener. setOperateView installs a
 * listener that switches a given EditText between plain and masked display, so true means the
 * password is visible. The state starts false, and the first icon is whatever the layout defines.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;

/**
 * 注册/登录，密码可见按钮
 */
public class SwitchButtonViewNew extends LinearLayout implements View.OnClickListener{

    private Context mContext;

    private RelativeLayout mainLayout;
    /**
     * true after an odd number of taps; the open-eye icon pairs with true and the closed-eye icon
     * with false.
     */
    private boolean isSelectLeft = false;

    private ImageView mImgTogCircle;
    private OnStateChangeListener stateListener;

    public SwitchButtonViewNew(Context context) {
        super(context);

        init(context);
    }

    public SwitchButtonViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SwitchButtonViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        init(context);
    }

    public void init(Context context){

        mContext = context;

        // Inflated without a parent and then added with MATCH_PARENT params, so the clickable area
        // fills this view.
        mainLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.login_view_switcher_login_new, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mainLayout, params);

        mImgTogCircle = (ImageView)mainLayout.findViewById(R.id.toggle_circle);
        mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The icon and the content description are set together, so the closed-eye drawable always
        // carries the _show string and the open-eye drawable the _hide string.
        if(isSelectLeft){
            isSelectLeft = false;
            mImgTogCircle.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_show));
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_close));
        }else {
            isSelectLeft = true;
            mImgTogCircle.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_hide));
            mImgTogCircle.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_open));
        }

        // Called after the icon has changed, with the new state; with no listener the tap changes
        // only the icon.
        if(stateListener != null){
            stateListener.onStateChanged(isSelectLeft);
        }
    }

    public boolean isSelectLeft(){
        return isSelectLeft;
    }

    public void setOnSwitchStateChangeListener(OnStateChangeListener listener){
        stateListener = listener;
    }

    /**
     * Replaces any listener set earlier, since the view holds only one.
     */
    public void setOperateView(final EditText et){
        setOnSwitchStateChangeListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if (isSelectLeft) {
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation can move the cursor, so the selection is placed back
                // at the end of the text.
                et.setSelection(et.getText().length());
            }
        });
    }

    public interface OnStateChangeListener{
        public void onStateChanged(boolean isSelectLeft);
    }

}
