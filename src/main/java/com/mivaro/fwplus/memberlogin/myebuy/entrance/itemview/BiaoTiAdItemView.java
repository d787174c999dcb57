/*
 * Renders a floor of one to four CMS ad entries inside a frame 70dp high. bindView picks the
 * layout by list size: one or two entries use the image-only row, three or more use the
 * picture-and-text row, and a null or empty list hides the view. Each shown entry gets three
 * things: an image loaded from the CMS prefix plus its picture path, a click listener that records
 * a click and then navigates to its link, and an exposure report. Exposure is tracked on the
 * TagItem itself, so rebinding the same objects reports each entry at most once.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

/**
 * 两个或者三四个的楼层内容
 *
 */
public class BiaoTiAdItemView extends FrameLayout {
    /**
     * Views of the image-only row (iv_promotion_*) and of the picture-and-text row (iv_cms_pic*,
     * tv_cms_text*, ll_cms_34_* containers); slot n is always bound to ads.get(n).
     */
    private ImageView iv_promotion_0, iv_promotion_1, iv_cms_pic0, iv_cms_pic1, iv_cms_pic2, iv_cms_pic3;
    /**
     * mHcLl holds the picture-and-text row and mNomalLl the image-only row; bindView makes one
     * visible and sets the other to GONE.
     */
    private LinearLayout ll_cms_34_0, ll_cms_34_1, ll_cms_34_2, ll_cms_34_3, mHcLl, mNomalLl;
    private TextView tv_cms_text0, tv_cms_text1, tv_cms_text2, tv_cms_text3;
    private Context mCtx;

    public BiaoTiAdItemView(@NonNull Context context) {
        super(context);
        mCtx = context;
        initView();
    }

    public BiaoTiAdItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the XML root supplies no layout params; the params built
        // below decide the size.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_item_holder_new_ad, null);
        mHcLl = (LinearLayout) view.findViewById(R.id.ll_hc);
        mNomalLl = (LinearLayout) view.findViewById(R.id.ll_normal_ad);

        iv_promotion_0 = (ImageView) view.findViewById(R.id.iv_promotion_0);
        iv_promotion_1 = (ImageView) view.findViewById(R.id.iv_promotion_1);

        ll_cms_34_0 = (LinearLayout) view.findViewById(R.id.ll_cms_34_0);
        ll_cms_34_1 = (LinearLayout) view.findViewById(R.id.ll_cms_34_1);
        ll_cms_34_2 = (LinearLayout) view.findViewById(R.id.ll_cms_34_2);
        ll_cms_34_3 = (LinearLayout) view.findViewById(R.id.ll_cms_34_3);

        iv_cms_pic0 = (ImageView) view.findViewById(R.id.iv_cms_pic0);
        iv_cms_pic1 = (ImageView) view.findViewById(R.id.iv_cms_pic1);
        iv_cms_pic2 = (ImageView) view.findViewById(R.id.iv_cms_pic2);
        iv_cms_pic3 = (ImageView) view.findViewById(R.id.iv_cms_pic3);

        tv_cms_text0 = (TextView) view.findViewById(R.id.tv_cms_text0);
        tv_cms_text1 = (TextView) view.findViewById(R.id.tv_cms_text1);
        tv_cms_text2 = (TextView) view.findViewById(R.id.tv_cms_text2);
        tv_cms_text3 = (TextView) view.findViewById(R.id.tv_cms_text3);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed height of 70dp overrides WRAP_CONTENT and is converted to pixels for the
        // current screen density.
        lp.height = DimenUtils.dip2px(mCtx, 70);
        addView(view, lp);
    }

    public void bindView(final List<TagItem> ads) {
        if (ads != null && ads.size() > 0) {
            int size = ads.size();
            // Sizes 1 and 2 go to the image-only row. Sizes 3 and above go to the picture-and-text
            // row, which shows at most four entries.
            if (size < 3) {
                mNomalLl.setVisibility(VISIBLE);
                mHcLl.setVisibility(GONE);
                showPicAd(size, ads);
            } else {
                mHcLl.setVisibility(VISIBLE);
                mNomalLl.setVisibility(GONE);
                showPicTextAd(size, ads);
            }
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Handles only sizes 1 and 2, which the check in bindView guarantees. With size 1 the second
     * image is set to GONE and gets no new listener.
     */
    private void showPicAd(int size, final List<TagItem> ads) {
        if (size == 1) {
            iv_promotion_0.setVisibility(VISIBLE);
            iv_promotion_1.setVisibility(GONE);
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(0).getPicUrl(), iv_promotion_0);
            // The listener reads ads when the click happens, so it reports and navigates with
            // whatever the list holds at that moment.
            iv_promotion_0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(0));
                    floorUrlJump(mCtx, ads.get(0).getLinkUrl());
                }
            });
            itemExposure(ads.get(0));
        } else if (size == 2) {
            iv_promotion_0.setVisibility(VISIBLE);
            iv_promotion_1.setVisibility(VISIBLE);
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(0).getPicUrl(), iv_promotion_0);
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(1).getPicUrl(), iv_promotion_1);
            iv_promotion_0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(0));
                    floorUrlJump(mCtx, ads.get(0).getLinkUrl());
                }
            });
            iv_promotion_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(1));
                    floorUrlJump(mCtx, ads.get(1).getLinkUrl());
                }
            });
            itemExposure(ads.get(0));
            itemExposure(ads.get(1));
        }
    }

    /**
     * Expects a size of at least 3. The first three slots are always filled, the fourth only when
     * size is at least 4, and entries from index 4 on are never shown. Example: five ads show
     * indices 0 to 3 and report four exposures.
     */
    private void showPicTextAd(int size, final List<TagItem> ads) {
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(0).getPicUrl(), iv_cms_pic0);
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(1).getPicUrl(), iv_cms_pic1);
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(2).getPicUrl(), iv_cms_pic2);
        ll_cms_34_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(ads.get(0));
                floorUrlJump(mCtx, ads.get(0).getLinkUrl());
            }
        });
        ll_cms_34_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(ads.get(1));
                floorUrlJump(mCtx, ads.get(1).getLinkUrl());
            }
        });
        ll_cms_34_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(ads.get(2));
                floorUrlJump(mCtx, ads.get(2).getLinkUrl());
            }
        });
        // Descriptions pass through CUtils.interceptStr with a limit of 10 before they are
        // displayed.
        tv_cms_text0.setText(CUtils.interceptStr(ads.get(0).getElementDesc(), 10));
        tv_cms_text1.setText(CUtils.interceptStr(ads.get(1).getElementDesc(), 10));
        tv_cms_text2.setText(CUtils.interceptStr(ads.get(2).getElementDesc(), 10));

        itemExposure(ads.get(0));
        itemExposure(ads.get(1));
        itemExposure(ads.get(2));

        // 至多显示四个
        if (size == 3) {
            ll_cms_34_3.setVisibility(GONE);
        } else {
            ll_cms_34_3.setVisibility(VISIBLE);
            itemExposure(ads.get(3));
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + ads.get(3).getPicUrl(), iv_cms_pic3);
            tv_cms_text3.setText(CUtils.interceptStr(ads.get(3).getElementDesc(), 10));
            ll_cms_34_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(3));
                    floorUrlJump(mCtx, ads.get(3).getLinkUrl());
                }
            });
        }

    }

    /**
     * A null or empty link does nothing. The click has already been recorded by itemClick before
     * this runs.
     */
    private void floorUrlJump(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(context, url);
        }
    }

    /**
     * Reports an exposure only while the item's not-exposed flag is set, and clears that flag
     * first, so repeated binds of the same TagItem count once. Null items are skipped.
     */
    private void itemExposure(TagItem item) {
        if (item != null && item.isNoExposured()) {
            item.setNoExposured(false);
            StatistUtil.exposureClick("139","18",item.getTrickPoint());
        }
    }

    /**
     * Unlike itemExposure, this runs on every click with no once-only check.
     */
    private void itemClick(TagItem item) {
        StatistUtil.setSPMClick("139","18",item.getTrickPoint());

    }
}
