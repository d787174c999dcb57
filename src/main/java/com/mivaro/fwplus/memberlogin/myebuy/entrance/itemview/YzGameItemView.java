/*
 * Shows a game card with a title row, one or two game tiles and a bottom button, or hides itself
 * when there is nothing to show. bind decides visibility, logs exposures, fills the shared title
 * and button through updateCommon, then fills the tiles through updateLeft and, when there are two
 * or more models, updateRight. Every tap logs its click ID and then goes through floorUrlJump,
 * which forwards only non-empty URLs.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.PointGameModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

/**
 * yz游戏楼层
 */

public class YzGameItemView extends FrameLayout {

    private Context mContext;

    /**
     * Title text and icon; the surrounding container mTop is the click target for the title link.
     */
    private TextView mTiltle;
    private ImageView mTitleIcon;

    /**
     * Left tile column, filled whenever the card is shown.
     */
    private LinearLayout mLeft;
    private CircleImageView mCircleLeft;
    private TextView mMiddleLeft;
    private TextView mBottomLeft;

    /**
     * Right tile column, hidden when there is a single model.
     */
    private LinearLayout mRight;
    private CircleImageView mCircleRight;
    private TextView mMiddleRight;
    private TextView mBottomRight;

    private FrameLayout mTop;
    /**
     * Bottom button; its text comes from the model's more label and its tap opens the more link.
     */
    private TextView btnBottom;

    /**
     * mContext is set before init because init inflates the layout with it.
     */
    public YzGameItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the MATCH_PARENT by WRAP_CONTENT params passed to addView
        // set its size.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.myebuy_card_yzgame, null);

        mTiltle = (TextView) contentView.findViewById(R.id.tv_title);
        mTitleIcon = (ImageView) contentView.findViewById(R.id.iv_title);

        mLeft = (LinearLayout) contentView.findViewById(R.id.rl_left);
        mRight = (LinearLayout) contentView.findViewById(R.id.rl_right);

        mCircleLeft = (CircleImageView) contentView.findViewById(R.id.ci_left);
        mCircleRight = (CircleImageView) contentView.findViewById(R.id.ci_right);

        mMiddleLeft = (TextView) contentView.findViewById(R.id.tv_left);
        mMiddleRight = (TextView) contentView.findViewById(R.id.tv_right);

        mBottomLeft = (TextView) contentView.findViewById(R.id.tv_bottom_left);
        mBottomRight = (TextView) contentView.findViewById(R.id.tv_bottom_right);

        mTop = (FrameLayout) contentView.findViewById(R.id.frameLayout);
        btnBottom = (TextView) contentView.findViewById(R.id.button);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    /**
     * The card shows only when hasFlag is true, the model is non-null and isOk() passes; otherwise
     * it is GONE and nothing is logged. Index 0 of the models list is read whenever the card
     * shows, so isOk() must ensure at least one model. With three models, only the first two
     * appear.
     */
    public void bind(boolean hasFlag, PointGameModel pointGameModel) {
        if (hasFlag && pointGameModel != null && pointGameModel.isOk()) {
            //埋点曝光
            StatistUtil.exposureClick("139", "15", "1391520");
            StatistUtil.exposureClick("139", "15", "1391523");
            updateCommon(pointGameModel);
            // One model hides the right column and logs 1391521. Two or more fill both tiles and
            // log 1391522 instead.
            if (pointGameModel.getModels().size() <= 1) {
                StatistUtil.exposureClick("139", "15", "1391521");
                mRight.setVisibility(GONE);
                updateLeft(pointGameModel.getModels().get(0));
            } else {
                StatistUtil.exposureClick("139", "15", "1391522");
                mRight.setVisibility(VISIBLE);
                updateLeft(pointGameModel.getModels().get(0));
                updateRight(pointGameModel.getModels().get(1));
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Loads the icon into the left circle image and sets both texts. A tap logs 1391521 before
     * trying the link, so the click is counted even when the link is empty.
     */
    private void updateLeft(final PointGameModel.ModelsBean modelsBean) {
        Meteor.with(mContext)
                .loadImage(modelsBean.getIcon(), mCircleLeft);
        mMiddleLeft.setText(modelsBean.getMainTitle());
        mBottomLeft.setText(modelsBean.getSubTitle());
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点点击
                StatistUtil.setSPMClick("139", "15", "1391521");
                floorUrlJump(modelsBean.getLink());
            }
        });
    }

    /**
     * Mirror of updateLeft for the right column, logging 1391522 on tap.
     */
    private void updateRight(final PointGameModel.ModelsBean modelsBean) {
        Meteor.with(mContext)
                .loadImage(modelsBean.getIcon(), mCircleRight);
        mMiddleRight.setText(modelsBean.getMainTitle());
        mBottomRight.setText(modelsBean.getSubTitle());
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点点击
                StatistUtil.setSPMClick("139", "15", "1391522");
                floorUrlJump(modelsBean.getLink());
            }
        });
    }

    /**
     * An empty title or more label leaves the existing text, such as the layout default, in place
     * instead of clearing it. The header and button taps each log their own ID and then try their
     * own link.
     */
    private void updateCommon(final PointGameModel pointGameModel) {

        String title = pointGameModel.getTitle();
        String moreLabel = pointGameModel.getMoreLabel();
        if (!TextUtils.isEmpty(title)) {
            mTiltle.setText(title);
        }
        if (!TextUtils.isEmpty(moreLabel)) {
            btnBottom.setText(moreLabel);
        }
        Meteor.with(mContext).loadImage(pointGameModel.getTitleIcon(), mTitleIcon);


        mTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点点击
                StatistUtil.setSPMClick("139", "15", "1391520");
                floorUrlJump(pointGameModel.getTitleLink());
            }
        });

        btnBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点点击
                StatistUtil.setSPMClick("139", "15", "1391523");
                floorUrlJump(pointGameModel.getMoreLink());
            }
        });
    }

    /**
     * Null or empty URLs are ignored, so a tap with no link has no effect beyond the click already
     * logged.
     */
    private void floorUrlJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            //尝试跳转
            ModuleMember.homeBtnForward(mContext, url);
        }
    }
}
