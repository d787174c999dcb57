/*
 * Fills a reading card from a ReadDto: a title row, a left wallet panel and a right book panel.
 * The constructor inflates the layout once and caches its child views, so bindView only sets text,
 * images, visibility and click listeners. When data is missing or not ok the whole card is hidden,
 * and each side panel is hidden when its sub-object is null. Every tappable area logs an exposure
 * when it is bound and a click when tapped, and then navigates through floorUrlJump, which skips
 * empty URLs.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ReadDto;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 我的易购阅读楼层 cardType=139 siteID=15
 * 自定义控件
 */
public class CustomReadView extends FrameLayout {
    /**
     * Kept for inflation, resource lookups, image loading and navigation.
     */
    private Context mCtx;
    private RelativeLayout rlTitle;
    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private TextView mAsset;
    private TextView mLable;
    private TextView mLeftMiddle;
    private TextView mLeftBottom;

    private RoundImageView iv_book;
    private ImageView mVoiceIcon;
    private TextView mBookLabel;
    private TextView mBookName;
    private TextView buttonMore;
    private TextView tv_title;


    /**
     * Two-argument constructor, so the view can be declared in XML; createView runs here so the
     * child views exist before any bindView call.
     */
    public CustomReadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        createView();
    }

    private void createView() {
        // Inflated with a null root and then added with explicit params, because a null root drops
        // the layout params of the XML root; the params make the content match the parent's width
        // and wrap its height.
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_custom_read, null);
        rlTitle = contentView.findViewById(R.id.rl_title);
        rl_left = contentView.findViewById(R.id.rl_left);
        rl_right = contentView.findViewById(R.id.rl_right);
        mAsset = contentView.findViewById(R.id.read_tv_asset);
        mLable = contentView.findViewById(R.id.read_label);
        mLeftMiddle = contentView.findViewById(R.id.tv_read_left_middle);
        mLeftBottom = contentView.findViewById(R.id.tv_read_left_bottom);
        iv_book = contentView.findViewById(R.id.iv_book);
        // Corner radius of 4 dp, converted to pixels for the current density.
        iv_book.setRoundRadius(DimenUtils.dip2px(mCtx, 4));
        mVoiceIcon = contentView.findViewById(R.id.iv_voice);
        mBookLabel = contentView.findViewById(R.id.tv_book_label);
        mBookName = contentView.findViewById(R.id.tv_book_name);
        buttonMore = contentView.findViewById(R.id.button);
        tv_title = contentView.findViewById(R.id.tv_title);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    /**
     * Can be called again for new data: each call replaces the listeners and logs the exposures
     * again.
     */
    public void bindView(final ReadDto mReadDto) {
        // Returns early, so views from an earlier bind keep their content but stay hidden until a
        // valid bind sets the card VISIBLE again.
        if (mReadDto == null || !mReadDto.isOk()) {
            setVisibility(GONE);
            return;
        }

        //曝光的打点
        StatistUtil.exposureClick("139", "15", "1391512");//阅读的简约标题
        StatistUtil.exposureClick("139", "15", "1391515");//阅读的更多好书按钮


        tv_title.setText(mReadDto.getMyReadShowText());

        // Each listener captures the final mReadDto, so a tap uses the data of the bind that set
        // it.
        rlTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                StatistUtil.setSPMClick("139", "15", "1391512");

                floorUrlJump(mReadDto.getMyReadTargetUrl());
            }
        });

        buttonMore.setText(mReadDto.getMoreBookShowText());
        buttonMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                StatistUtil.setSPMClick("139", "15", "1391515");
                floorUrlJump(mReadDto.getMoreBookTargetUrl());
            }
        });

        final ReadDto.UserAssetsDtoBean userAssetsDto = mReadDto.getUserAssetsDto();
        final ReadDto.BookDtoBean bookDto = mReadDto.getBookDto();
        //左侧钱包展示
        if (userAssetsDto != null) {
            // A user type of 0 is passed as the new-user flag, which picks the gift branch in
            // updateLeft.
            updateLeft(userAssetsDto, mReadDto.getUserType() == 0);
            rl_left.setVisibility(VISIBLE);
            StatistUtil.exposureClick("139", "15", "1391513");//阅读的钱包按钮
        } else {
            rl_left.setVisibility(GONE);
        }

        //右侧图书详情
        if (bookDto != null) {
            // A book type of 0 is passed as the recommend flag, which picks the label text and
            // color in updateRight.
            updateRight(bookDto, bookDto.getType() == 0);
            rl_right.setVisibility(VISIBLE);
            StatistUtil.exposureClick("139", "15", "1391514");//阅读的图书详情
        } else {
            rl_right.setVisibility(GONE);
        }


        // Needed because an earlier bind with bad data may have set the card GONE.
        setVisibility(VISIBLE);
    }

    /**
     * The label shows the recommendation text in one color resource when isRecommend is true, and
     * the reading progress in another color otherwise.
     */
    private void updateRight(final ReadDto.BookDtoBean bookDto, boolean isRecommend) {
        Meteor.with(mCtx).loadImage(bookDto.getImageUrl(), iv_book);
        if (isRecommend) {
            mBookLabel.setTextColor(mCtx.getResources().getColor(R.color.myebuy_3199ff));
            mBookLabel.setText(bookDto.getRecomendShowText());
        } else {
            mBookLabel.setTextColor(mCtx.getResources().getColor(R.color.myebuy_999999));
            mBookLabel.setText(bookDto.getProgress());
        }

        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //阅读的点击
                StatistUtil.setSPMClick("139", "15", "1391514");//阅读的图书详情
                floorUrlJump(bookDto.getBookUrl());
            }
        });

        mBookName.setText(bookDto.getTitle());
        // The voice icon shows only when getBookType() returns 5; for any other value it is GONE.
        mVoiceIcon.setVisibility(bookDto.getBookType() == 5 ? VISIBLE : GONE);

    }

    /**
     * New users see the gift amount, a visible label and a claim link. Other users see their asset
     * amount, a hidden label and deposit text. Each case has its own target URL.
     */
    private void updateLeft(final ReadDto.UserAssetsDtoBean userAssetsDto, boolean isNewUser) {
        if (isNewUser) {
            // Appending an empty string turns the amount into a String before it is set as text.
            mAsset.setText(userAssetsDto.getNewUserGiftAmount() + "");
            mLable.setText(userAssetsDto.getNewUserShowText());
            mLable.setVisibility(VISIBLE);
            mLeftBottom.setText("立即领取");
            rl_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //阅读的点击
                    StatistUtil.setSPMClick("139", "15", "1391513");//阅读的钱包按钮
                    floorUrlJump(userAssetsDto.getNewUserTargetUrl());
                }
            });
        } else {
            mAsset.setText(userAssetsDto.getAssets() + "");
            // INVISIBLE rather than GONE keeps the label's space, so the other views in the panel
            // do not move.
            mLable.setVisibility(INVISIBLE);
            mLeftBottom.setText(userAssetsDto.getDepositShowText());
            rl_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //阅读的点击
                    StatistUtil.setSPMClick("139", "15", "1391513");//阅读的钱包按钮
                    floorUrlJump(userAssetsDto.getDepositTargetUrl());
                }
            });
        }

        // Set in both branches, so the middle line always shows the wallet text.
        mLeftMiddle.setText(userAssetsDto.getWalletShowText());
    }

    private void floorUrlJump(String url) {
        // Null or empty URLs are ignored, so a tap without a target still logs its click but does
        // not navigate.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mCtx, url);
        }
    }
}
