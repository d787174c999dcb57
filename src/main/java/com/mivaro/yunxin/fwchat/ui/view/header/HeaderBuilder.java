/*
 * Builds a white title bar in code, and getHeaderView hands it to the caller to attach. The
 * constructor lays out a RelativeLayout holding a left row with the back image and a hidden label,
 * a single-line title centred in the parent, and a right-aligned action row that starts empty. An
 * 8dp red dot is pinned near the top-right corner. Later calls only change these views or append
 * actions to the right row.
 */
package com.mivaro.yunxin.fwchat.ui.view.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * 云信页面的标题栏：返回键(iv_back)、其右侧的小标签(txt_msg_count，相册页用作"照片")、居中标题、
 * 右侧动作按钮，以及菜单按钮上的"有未完成订单"红点。根视图 id 为 rl_header，
 * 页面内容和转接弹层按它排在下方。与 mobile 组件的 HeaderBuilder 布局 id 不同，所以单独构建。
 */
public class HeaderBuilder {

    /**
     * Kept for dp conversion, string lookup and creating action views after construction.
     */
    private final Context mContext;

    private final RelativeLayout mHeaderView;

    private final ImageView mBackView;

    private final TextView mMsgCountView;

    private final TextView mTitleView;

    private final LinearLayout mActionLayout;

    private final View mUnOrderDot;

    public HeaderBuilder(Context context) {
        mContext = context;
        mHeaderView = new RelativeLayout(context);
        mHeaderView.setId(R.id.rl_header);
        mHeaderView.setBackgroundColor(Color.WHITE);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mBackView = new ImageView(context);
        mBackView.setId(R.id.iv_back);
        mBackView.setImageResource(R.drawable.base_cpt_iv_back_cr);
        int pad = dp(12);
        mBackView.setPadding(pad, pad, pad, pad);
        // The back image spans the full bar height, and its 12dp padding enlarges the touch area
        // around the icon.
        left.addView(mBackView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMsgCountView = new TextView(context);
        mMsgCountView.setId(R.id.txt_msg_count);
        mMsgCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMsgCountView.setTextColor(Color.parseColor("#333333"));
        // Hidden by default and given no text here, and this class has no setter for its text.
        mMsgCountView.setVisibility(View.GONE);
        left.addView(mMsgCountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mHeaderView.addView(left, leftParams);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.parseColor("#222222"));
        mTitleView.setSingleLine(true);
        // With single-line text and a 220dp cap, a long title is cut off instead of widening.
        mTitleView.setMaxWidth(dp(220));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between the side groups, so it stays in place however many
        // actions are added on the right.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mHeaderView.addView(mTitleView, titleParams);

        mActionLayout = new LinearLayout(context);
        mActionLayout.setOrientation(LinearLayout.HORIZONTAL);
        mActionLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Actions are laid out left to right inside this right-aligned row, so the most recently
        // added one sits at the far right.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mHeaderView.addView(mActionLayout, actionParams);

        // Added last, so the dot draws above the action row; it is placed by margins from the
        // bar's corner, not attached to any action view.
        mUnOrderDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mUnOrderDot.setBackgroundDrawable(dot);
        mUnOrderDot.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dp(8), dp(8));
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dotParams.topMargin = dp(10);
        dotParams.rightMargin = dp(10);
        mHeaderView.addView(mUnOrderDot, dotParams);
    }

    /**
     * Truncates to whole pixels: 12dp at density 1.5 gives 18.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setTitle(int resId) {
        // Resolves the resource through the context and delegates to the CharSequence overload.
        setTitle(mContext.getText(resId));
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setBackActionImageResource(int resId) {
        mBackView.setImageResource(resId);
    }

    public void setBackActionListener(View.OnClickListener l) {
        mBackView.setOnClickListener(l);
    }

    public void setBackActionVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    /** 返回键右侧的小标签 */
    public void setMsgCountVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the left row shrinks back to just the back image.
        mMsgCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 菜单按钮上的未完成订单红点 */
    public void showUnOrder(boolean show) {
        // Uses GONE rather than INVISIBLE, so the dot takes no space when hidden.
        mUnOrderDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView addTextAction(int resId, View.OnClickListener listener) {
        return addTextAction(mContext.getText(resId), listener);
    }

    /**
     * Each call appends another TextView and nothing removes earlier ones, so two calls give two
     * buttons; the returned view allows later changes.
     */
    public TextView addTextAction(CharSequence text, View.OnClickListener listener) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        tv.setOnClickListener(listener);
        mActionLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    public ImageView addIconAction(int resId, View.OnClickListener listener) {
        // Defaults to no margins, content width and the bar's full height.
        return addIconAction(resId, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, listener);
    }

    /** width/height 为像素或 LayoutParams 常量 */
    public ImageView addIconAction(int resId, int leftMargin, int rightMargin, int width, int height,
                                   View.OnClickListener listener) {
        // CENTER_INSIDE only scales the icon down, never up, to fit the given size, and the icon
        // is centred vertically in the row.
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(resId);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER_VERTICAL;
        mActionLayout.addView(iv, params);
        return iv;
    }
}
