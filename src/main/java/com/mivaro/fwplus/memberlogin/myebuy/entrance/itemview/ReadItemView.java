/*
 * Renders a reading floor from one ReadDto: a title, a more button, a left assets panel and a
 * right book panel. createView inflates the layout once and caches its child views. bindView
 * either hides the whole view, when the dto is null or isOk() is false, or sets the texts,
 * attaches click listeners that capture parts of the dto, and shows each panel only when its
 * sub-object is present. Each panel picks one of two content variants from an integer type field,
 * and every click reports a code through StatistUtil before floorUrlJump forwards a non-empty URL.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

public class ReadItemView extends FrameLayout {

    private Context mCtx;
    private TextView mLeftMiddle;
    private TextView mLeftBottom;
    private TextView mBookName;
    private TextView tv_title;
    private Button buttonMore;
    private TextView mLable;
    private RoundImageView iv_book;
    private TextView mBookLabel;
    private ImageView mVoiceIcon;
    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private TextView mAsset;
    private View titleTop;

    public ReadItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mCtx = context;
        createView();
    }

    private void createView() {
        // Inflated with no parent, so the root's layout params are ignored and the params passed
        // to addView below decide the size.
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_item_read, null);
        titleTop = contentView.findViewById(R.id.frameLayout);
        rl_left = (RelativeLayout) contentView.findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) contentView.findViewById(R.id.rl_right);
        mAsset = (TextView) contentView.findViewById(R.id.read_tv_asset);
        mLable = (TextView) contentView.findViewById(R.id.read_label);
        mLeftMiddle = (TextView) contentView.findViewById(R.id.tv_read_left_middle);
        mLeftBottom = (TextView) contentView.findViewById(R.id.tv_read_left_bottom);

        iv_book = (RoundImageView) contentView.findViewById(R.id.iv_book);
        // The corner radius is given as 4dp and converted to pixels for the device density.
        iv_book.setRoundRadius(DimenUtils.dip2px(mCtx, 4));

        mVoiceIcon = (ImageView) contentView.findViewById(R.id.iv_voice);

        mBookLabel = (TextView) contentView.findViewById(R.id.tv_book_label);
        mBookName = (TextView) contentView.findViewById(R.id.tv_book_name);

        buttonMore = (Button) contentView.findViewById(R.id.button);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        addView(contentView, params);
    }


    /**
     * Each call replaces the listeners from the previous call, because a view keeps only one click
     * listener.
     */
    public void bindView(final ReadDto mReadDto) {

        if (null!=mReadDto && mReadDto.isOk ()){
            StatistUtil.exposureClick("139", "15", "1391512");
            StatistUtil.exposureClick("139", "15", "1391515");
        //大标题文案
            tv_title.setText(mReadDto.getMyReadShowText());
            // The listener captures mReadDto, so the target URL is read from that dto at click
            // time.
            titleTop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistUtil.setSPMClick("139", "15", "1391512");
                    floorUrlJump(mReadDto.getMyReadTargetUrl());

                }
            });

        //更多閱讀文案
            buttonMore.setText(mReadDto.getMoreBookShowText());
            buttonMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistUtil.setSPMClick("139", "15", "1391515");
                    floorUrlJump(mReadDto.getMoreBookTargetUrl());
                }
            });

            final  ReadDto.UserAssetsDtoBean userAssetsDto = mReadDto.getUserAssetsDto();
            final ReadDto.BookDtoBean bookDto = mReadDto.getBookDto();
            if (userAssetsDto != null){
                // A userType of 0 selects the new-user variant of the left panel; any other value
                // shows the deposit variant.
                updateLeft(userAssetsDto, mReadDto.getUserType() == 0);
                rl_left.setVisibility(View.VISIBLE);

                StatistUtil.exposureClick("139", "15", "1391513");
            } else {
                // GONE lets the panel take no space when the dto carries no assets object.
                rl_left.setVisibility(View.GONE);
            }

            if (bookDto != null){
                // A book type of 0 selects the recommendation text; any other value shows the
                // reading progress.
                updateRight(bookDto, bookDto.getType() == 0);
                rl_right.setVisibility(View.VISIBLE);
                StatistUtil.exposureClick("139", "15", "1391514");
            } else {
                rl_right.setVisibility(View.GONE);
            }
            this.setVisibility(View.VISIBLE);
        } else {
            // Only this container is hidden; the panels keep whatever visibility an earlier bind
            // gave them until the next successful bind sets them again.
            this.setVisibility(View.GONE);

        }
    }

    private void updateRight(final ReadDto.BookDtoBean bookDto, boolean isRecommend) {
        Meteor.with(mCtx).loadImage(bookDto.getImageUrl(), iv_book);
        // The two variants differ in label colour resource and in source text: the recommend text
        // or the progress string.
        if (isRecommend){
            mBookLabel.setTextColor(mCtx.getResources().getColor(R.color.myebuy_3199ff));
            mBookLabel.setText(bookDto.getRecomendShowText());
        } else {
            mBookLabel.setTextColor(mCtx.getResources().getColor(R.color.myebuy_999999));
            mBookLabel.setText(bookDto.getProgress());
        }

        // Set on every bind, so the listener always points at the book from the latest dto.
        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("139", "15", "1391514");
                floorUrlJump(bookDto.getBookUrl());
            }
        });

        mBookName.setText(bookDto.getTitle());
        // The voice icon shows only when getBookType() returns 5 and is GONE for any other value.
        mVoiceIcon.setVisibility(bookDto.getBookType() == 5 ? View.VISIBLE : View.GONE);
    }

    private void updateLeft(final ReadDto.UserAssetsDtoBean userAssetsDto, boolean isNewUser) {
        if (isNewUser){
            // Appending "" turns the amount into text; passing an int to setText would instead be
            // taken as a string resource id.
            mAsset.setText(userAssetsDto.getNewUserGiftAmount() + "");
            mLable.setText(userAssetsDto.getNewUserShowText());
            mLable.setVisibility(View.VISIBLE);
            mLeftBottom.setText("立即领取");

            rl_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistUtil.setSPMClick("139", "15", "1391513");
                    floorUrlJump(userAssetsDto.getNewUserTargetUrl());
                }
            });
        } else {
            mAsset.setText(userAssetsDto.getAssets()+"");
            // INVISIBLE keeps the label's space, so the panel layout does not shift between the
            // two variants.
            mLable.setVisibility(View.INVISIBLE);
            mLeftBottom.setText(userAssetsDto.getDepositShowText());

            rl_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistUtil.setSPMClick("139", "15", "1391513");
                    floorUrlJump(userAssetsDto.getDepositTargetUrl());
                }
            });
        }

        // The wallet text is set for both variants, after the branch.
        mLeftMiddle.setText(userAssetsDto.getWalletShowText());

    }



    /**
     * 公共跳转方法
     */
    private void floorUrlJump(String url) {
        // Null or empty URLs are ignored, so a click then only records its statistics code.
        if (!TextUtils.isEmpty(url)) {
           ModuleMember.homeBtnForward(mCtx,url);
        }
    }


}
