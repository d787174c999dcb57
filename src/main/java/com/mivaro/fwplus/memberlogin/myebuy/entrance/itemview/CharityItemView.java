/*
 * Shows a charity floor with a title area, a bottom button and two optional side entries, all
 * filled from a CharityModel. bindView hides the whole view unless hasCharity is true and the
 * model is non-null and reports isOk. Otherwise it reports exposures, binds text, and wires each
 * clickable area to record a click and then navigate to its own URL. The left and right entries
 * appear only when the model supplies them, and the final setVisibility(VISIBLE) undoes an earlier
 * hide when the view is bound again.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CharityModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

/**
 * 公益
 *
 */

public class CharityItemView extends FrameLayout {

    private final TextView mTitle;
    private final TextView mBottomBtn;
    private Context mCtx;
    private final CircleImageView mCircleLeft;
    private final CircleImageView mCircleRight;
    private final TextView mLeftTextView;
    private final TextView mRightTextView;
    private final LinearLayout mLlLeft;
    private final LinearLayout mLlRight;
    private final FrameLayout frameLayout;

    /**
     * This is the only constructor, so the view is built from XML attributes. Every final view
     * field is looked up here from the inflated layout, which is added at full width and wrapped
     * height.
     */
    public CharityItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.myebuy_item_floor_charity, null);
        mTitle = (TextView) inflate.findViewById(R.id.tv_title);
        mCircleLeft = (CircleImageView) inflate.findViewById(R.id.ci_left);
        mCircleRight = (CircleImageView) inflate.findViewById(R.id.ci_right);
        mLeftTextView = (TextView) inflate.findViewById(R.id.tv_left);
        mRightTextView = (TextView) inflate.findViewById(R.id.tv_right);
        mLlLeft = (LinearLayout) inflate.findViewById(R.id.rl_left);
        mLlRight = (LinearLayout) inflate.findViewById(R.id.rl_right);
        mBottomBtn = (TextView) inflate.findViewById(R.id.button);
        frameLayout = (FrameLayout) inflate.findViewById(R.id.frameLayout);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(inflate, lp);
    }

    public void bindView(boolean hasCharity, final CharityModel charityModel) {
        // Any one of the three conditions hides the view. The null check comes before isOk is
        // called.
        if (charityModel == null || !charityModel.isOk() || !hasCharity) {
            setVisibility(GONE);
        } else {
            // Exposures for the title area and the bottom button are reported on every bind that
            // reaches this branch, with no once-only guard.
            StatistUtil.exposureClick("139", "15", "1391516");
            StatistUtil.exposureClick("139", "15", "1391519");
            mTitle.setText(charityModel.getFunctionNm());
            frameLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("139","15","1391516");
                    floorUrlJump(charityModel.getFunctionUrl());
                }
            });
            mBottomBtn.setText(charityModel.getBottomBtnInfo());
            mBottomBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("139","15","1391519");

                    floorUrlJump(charityModel.getBottomBtnUrl());
                }
            });
            // Each side entry has its own exposure and visibility. A missing button sets its
            // container to GONE, so an entry from an earlier bind does not stay visible.
            if (charityModel.getLeftBtn() != null) {
                StatistUtil.exposureClick("139","15","1391517");
                mLlLeft.setVisibility(VISIBLE);
                updateLeft(charityModel.getLeftBtn());
            } else {
                mLlLeft.setVisibility(GONE);
            }

            if (charityModel.getRightBtn() != null) {
                StatistUtil.exposureClick("139","15","1391518");
                mLlRight.setVisibility(VISIBLE);
                updateRight(charityModel.getRightBtn());
            } else {
                mLlRight.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
        }
    }

    private void updateLeft(final CharityModel.LeftBtnBean leftBtn) {
        // The image URL from the model goes to Meteor as it is, without the CMS prefix that
        // BiaoTiAdItemView adds.
        Meteor.with(mCtx).loadImage(leftBtn.getBtnImg(), mCircleLeft);
        // Text passes through CUtils.interceptStrPoint with a limit of 20.
        mLeftTextView.setText(CUtils.interceptStrPoint(leftBtn.getBtnInfo(), 20));

        mLlLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","15","1391517");

                floorUrlJump(leftBtn.getBtnUrl());
            }
        });
    }

    private void updateRight(final CharityModel.RightBtnBean rightBtn) {
        Meteor.with(mCtx).loadImage(rightBtn.getBtnImg(), mCircleRight);
        mRightTextView.setText(CUtils.interceptStrPoint(rightBtn.getBtnInfo(), 20));
        mLlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","15","1391518");

                floorUrlJump(rightBtn.getBtnUrl());
            }
        });
    }


    /**
     * A null or empty URL skips navigation; the caller has already sent the click statistic.
     */
    private void floorUrlJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mCtx, url);
        }
    }


}
