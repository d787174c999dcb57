/*
 * Shows one cell of the top navigation row: a title, an icon and a badge. The badge shows a count,
 * an empty dot or nothing. Taps are forwarded to the registered listener together with the bound
 * TopMenuItem. The cell stays empty until setTopMenuItem is called.
 */
package com.mivaro.mobile.ucwv.ui.topnav;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;

public class TopNavItemLayout extends LinearLayout {

    private ImageView mImgIcon;
    private TextView mTvTitle;
    private TextView mTvMsgNum;
    private LinearLayout mLayoutItem;
    private TopMenuItem mTopMenuItem;
    private Context mContext;

    public TopNavItemLayout(Context context) {
        super(context);
        init(context);
    }

    public TopNavItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNavItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors share this method. It inflates the cell into this view and caches the
     * child views, so these ids must exist in that layout.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ucwv_top_nav_item, this);
        mImgIcon = (ImageView) findViewById(R.id.img_ucwv_nav_item_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_ucwv_nav_item_title);
        mTvMsgNum = (TextView) findViewById(R.id.tv_ucwv_message_num);
        mLayoutItem = (LinearLayout) findViewById(R.id.layout_ucwv_nav_btn_item);
        mLayoutItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener is ignored. Before an item is bound, the listener
                // receives null.
                if (mListener != null) {
                    mListener.onItemClick(mTopMenuItem);
                }
            }
        });
        // Each cell takes a fifth of the screen width, so five cells span the row. On a 1080 px
        // wide screen, each cell is 216 px.
        mLayoutItem.getLayoutParams().width = WebviewUtils.getScreenWidth() / 5;
    }

    public void setTopMenuItem(TopMenuItem item) {
        mTopMenuItem = item;
        showMenuItem();
    }

    /**
     * A null item leaves the views as they were.
     */
    private void showMenuItem() {
        if (mTopMenuItem != null) {
            mTvTitle.setText(mTopMenuItem.title);
            // A non-empty params string is used as the image address for Meteor. Otherwise the
            // local drawable id is shown.
            if (!TextUtils.isEmpty(mTopMenuItem.params)) {
                Meteor.with(mContext).loadImage(mTopMenuItem.params, mImgIcon);
            } else {
                mImgIcon.setImageResource(mTopMenuItem.drawableId);
            }
            // The count wins when it is enabled and non-empty, and the dot comes next. For
            // example, isShowNumText true with an empty numText falls through to the dot when
            // isShowCircle is set.
            if (mTopMenuItem.isShowNumText && !TextUtils.isEmpty(mTopMenuItem.numText)) {
                mTvMsgNum.setText(mTopMenuItem.numText);
                mTvMsgNum.setVisibility(VISIBLE);
            } else if (mTopMenuItem.isShowCircle) {
                mTvMsgNum.setText("");
                mTvMsgNum.setVisibility(VISIBLE);
            } else {
                mTvMsgNum.setVisibility(GONE);
            }
        }
    }

    private OnTopItemClickListener mListener;

    public void setOnTopItemClickListener(OnTopItemClickListener listener) {
        mListener = listener;
    }

    public interface OnTopItemClickListener {
        void onItemClick(TopMenuItem item);
    }
}
