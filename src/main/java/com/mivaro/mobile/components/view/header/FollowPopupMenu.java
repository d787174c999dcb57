/*
 * Popup that shows a message with a close icon. The constructor reads the screen's scaledDensity,
 * creates the PopupWindow with an outside-touch dismiss and installs the inflated content. show
 * then applies width, touch and background settings in preShow and places the window either
 * centred on the Activity's decor view or as a drop-down under an anchor. Width and offsets set
 * beforehand are read again on each show.
 */
package com.mivaro.mobile.components.view.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.components.R;

/**
 * <p>关注提示弹出窗口。</p>
 */
public class FollowPopupMenu {
    private Context mContext;
    /** popup menu 弹出窗口 */
    private PopupWindow mPopupWindow;
    /** popup menu 弹出窗口内容 */
    private TextView mFollowMsg;

    private ImageView mFollowClose;
    /** 屏幕密度 */
    private float mScale;
    /** 菜单宽度，dp */
    private int mWidth = 242;
    /**
     * Horizontal drop-down offset in dp, scaled by mScale in show; mYoff is passed without
     * scaling, as pixels.
     */
    private int mXoff = -120;
    private int mYoff = 8;

    /**
     * 构造函数
     *
     * @param context
     *            上下文环境
     */

    @SuppressLint("InflateParams")
    public FollowPopupMenu(Context context) {
        mContext = context;
        /**
         * 获取屏幕密度 ，用来将dp转为px
         */
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mm = (WindowManager) context
                .getSystemService(Activity.WINDOW_SERVICE);
        mm.getDefaultDisplay().getMetrics(dm);
        // scaledDensity also includes the user's font scale, so the dp values here grow with
        // larger text settings.
        mScale = dm.scaledDensity;

        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it and is consumed; other touches go on to the
                // content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.cpt_layout_follow_pop_view, null));
    }

    protected void setContentView(View contentView) {

        mFollowMsg = (TextView) contentView.findViewById(R.id.follow_msg);
        mFollowClose = (ImageView) contentView.findViewById(R.id.follow_view_close);
        mFollowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setContentView(contentView);
    }

    public void show(View anchor , String msg) {
        preShow();
        // With no anchor, mContext must be an Activity. The popup is centred on its decor view.
        if(anchor == null) {
            mFollowMsg.setText(msg);
            View parent = ((Activity) mContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(parent, Gravity.CENTER,
                    0, 0);
        } else {
            mFollowMsg.setText(msg);
            // With the default offsets at scaledDensity 3, the popup shifts -360 pixels in x and 8
            // pixels in y.
            mPopupWindow.showAsDropDown(anchor, (int) (mXoff * mScale), mYoff);
        }
    }

    private void preShow() {
        // At scaledDensity 3, the default 242dp becomes 726 pixels.
        int width = (int) (mWidth * mScale);// 转换后的菜单宽度
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Outside touchability is what lets ACTION_OUTSIDE reach the interceptor set in the
        // constructor.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.color.cpt_transparent));
        mPopupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
    }

    /**
     * <p>关闭菜单<p>
     */
    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    /**
     * 设置菜单宽度，单位：dp
     * @param width
     */
    public void setWidth(int width){
        // Takes effect on the next show, when preShow converts it to pixels.
        this.mWidth = width;
    }

    /**
     * 设置菜单位置
     */
    public void setDropDownOff(int xoff, int yoff){
        mXoff = xoff;
        mYoff = yoff;
    }

}
