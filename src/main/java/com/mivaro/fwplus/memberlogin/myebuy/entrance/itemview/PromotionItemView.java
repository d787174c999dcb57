/*
 * Renders a promotion floor from a NewPromotion. Both constructors call initView, which inflates
 * one layout and caches its child views, so bindView can fill them later. bindView chooses a
 * layout by the size of the promotion list: one or two entries fill the large image row, and three
 * or more fill the captioned grid, with the fourth cell hidden when there are three. Each shown
 * entry gets its picture loaded through Meteor with the CMS prefix, a click listener that records
 * a statistic and then follows the entry's link, and a once-only exposure report. setDcBg shows
 * the background image only for three or more entries.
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
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.NewPromotion;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class PromotionItemView extends FrameLayout {

    /**
     * Context from the constructor, reused for inflating the layout, loading images, converting dp
     * to pixels and following links.
     */
    private Context mCtx;
    private TextView mTitle;
    /**
     * Row that holds iv_promotion_0 and iv_promotion_1; shown only when the list size is 1 or 2.
     */
    private LinearLayout ll_cms_12;
    /**
     * Grid that holds the four captioned cells ll_cms_34_0 to ll_cms_34_3; shown for three or more
     * entries, and each cell is the click target for its entry.
     */
    private LinearLayout ll_cms_34;
    private LinearLayout ll_cms_34_3;
    private LinearLayout ll_cms_34_2;
    private LinearLayout ll_cms_34_1;
    private LinearLayout ll_cms_34_0;
    private FrameLayout fl_title;

    /**
     * Frame whose background receives the floor image from setDcBg, or is cleared by it.
     */
    private FrameLayout mBgView;
    private ImageView iv_promotion_0;
    private ImageView iv_promotion_1;
    private ImageView iv_cms_pic0;
    private ImageView iv_cms_pic1;
    private ImageView iv_cms_pic2;
    private ImageView iv_cms_pic3;

    private TextView tv_cms_text0;
    private TextView tv_cms_text1;
    private TextView tv_cms_text2;
    private TextView tv_cms_text3;

    public PromotionItemView(@NonNull Context context) {
        super(context);
        mCtx = context;
        initView();
    }

    public PromotionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's own layout_* attributes are ignored and the
        // MATCH_PARENT by WRAP_CONTENT params below set its size inside this frame.
        View itemView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_new_promotion_floors, null);
        ll_cms_12 = (LinearLayout) itemView.findViewById(R.id.ll_cms_12);
        mTitle = (TextView) itemView.findViewById(R.id.tv_promotion_title);
        iv_promotion_0 = (ImageView) itemView.findViewById(R.id.iv_promotion_0);
        iv_promotion_1 = (ImageView) itemView.findViewById(R.id.iv_promotion_1);
        fl_title = (FrameLayout) itemView.findViewById(R.id.fl_title);

        ll_cms_34 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34);
        ll_cms_34_0 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_0);
        tv_cms_text0 = (TextView) itemView.findViewById(R.id.tv_cms_text0);
        iv_cms_pic0 = (ImageView) itemView.findViewById(R.id.iv_cms_pic0);

        ll_cms_34_1 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_1);
        tv_cms_text1 = (TextView) itemView.findViewById(R.id.tv_cms_text1);
        iv_cms_pic1 = (ImageView) itemView.findViewById(R.id.iv_cms_pic1);

        ll_cms_34_2 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_2);
        tv_cms_text2 = (TextView) itemView.findViewById(R.id.tv_cms_text2);
        iv_cms_pic2 = (ImageView) itemView.findViewById(R.id.iv_cms_pic2);

        ll_cms_34_3 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_3);
        tv_cms_text3 = (TextView) itemView.findViewById(R.id.tv_cms_text3);
        iv_cms_pic3 = (ImageView) itemView.findViewById(R.id.iv_cms_pic3);
        mBgView = (FrameLayout) itemView.findViewById(R.id.fl_fw_bg);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * A null promotion hides the view and returns without touching the cached children. Otherwise
     * the list size picks a branch; for example, size 3 shows ll_cms_34 with cells 0 to 2 and
     * hides cell 3. The view can be bound again with a different size, so each branch sets the
     * visibility of both containers and of their optional children. That way a row from an earlier
     * bind does not stay on screen.
     */
    public void bindView(final NewPromotion mPromotion, boolean isOtherAd) {
        if (mPromotion == null) {
            setVisibility(GONE);
        } else {
            // The title strip jumps to the promotion's own link, not to the link of any entry.
            fl_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    floorUrlJump(mCtx, mPromotion.getLinkUrl());
                }
            });
            // The title passes through CUtils.interceptStr with 16 as its limit before it is
            // shown.
            mTitle.setText(CUtils.interceptStr(mPromotion.getPromationTitle(), 16));
            int size = mPromotion.getList().size();
            // The background is allowed only when there are more than two entries. For size 1 or
            // 2, false is passed and setDcBg clears any background left from an earlier bind.
            setDcBg(mPromotion.getBgUrl(), size <= 2 ? false : true);
            if (size == 1) {
                ll_cms_12.setVisibility(VISIBLE);
                ll_cms_34.setVisibility(GONE);
                iv_promotion_0.setVisibility(VISIBLE);
                // A single banner is stretched with FIT_XY, and the two-image branch sets
                // FIT_CENTER. Because the same ImageView is reused across binds, each branch must
                // set its own scale type.
                iv_promotion_0.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_promotion_1.setVisibility(GONE);
                // Picture paths from the entries are relative, so the CMS image prefix is joined
                // in front before Meteor loads them into the view.
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(0).getPicUrl(), iv_promotion_0);
                iv_promotion_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(0));
                        floorUrlJump(mCtx, mPromotion.getList().get(0).getLinkUrl());
                    }
                });
                // Exposure is reported at bind time, not when the view scrolls on screen. The flag
                // inside itemExposure keeps a second bind of the same item from reporting it
                // again.
                itemExposure(mPromotion.getList().get(0));
            } else if (size == 2) {
                ll_cms_12.setVisibility(VISIBLE);
                ll_cms_34.setVisibility(GONE);
                iv_promotion_0.setVisibility(VISIBLE);
                iv_promotion_0.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv_promotion_1.setVisibility(VISIBLE);
                // The cast requires both images to sit directly in a LinearLayout in the inflated
                // layout.
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_promotion_0.getLayoutParams();
                // Puts a 5dp gap to the right of the first image, converted to pixels for the
                // screen's density.
                params1.rightMargin = DimenUtils.dip2px(mCtx, 5f);
                iv_promotion_0.setLayoutParams(params1);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv_promotion_1.getLayoutParams();
                params1.rightMargin = DimenUtils.dip2px(mCtx, 5f);
                iv_promotion_1.setLayoutParams(params2);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(0).getPicUrl(), iv_promotion_0);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(1).getPicUrl(), iv_promotion_1);
                iv_promotion_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(0));
                        floorUrlJump(mCtx, mPromotion.getList().get(0).getLinkUrl());
                    }
                });
                iv_promotion_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(1));
                        floorUrlJump(mCtx, mPromotion.getList().get(1).getLinkUrl());
                    }
                });
                itemExposure(mPromotion.getList().get(0));
                itemExposure(mPromotion.getList().get(1));
            } else if (size == 3) {
                ll_cms_34.setVisibility(VISIBLE);
                ll_cms_12.setVisibility(GONE);
                ll_cms_34_3.setVisibility(GONE);
                String title0 = CUtils.interceptStr(mPromotion.getList().get(0).getElementDesc(), 10);
                String title1 = CUtils.interceptStr(mPromotion.getList().get(1).getElementDesc(), 10);
                String title2 = CUtils.interceptStr(mPromotion.getList().get(2).getElementDesc(), 10);
                tv_cms_text0.setText(TextUtils.isEmpty(title0) ? "" : title0);
                tv_cms_text1.setText(TextUtils.isEmpty(title1) ? "" : title1);
                tv_cms_text2.setText(TextUtils.isEmpty(title2) ? "" : title2);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(0).getPicUrl(), iv_cms_pic0);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(1).getPicUrl(), iv_cms_pic1);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(2).getPicUrl(), iv_cms_pic2);
                ll_cms_34_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(0));
                        floorUrlJump(mCtx, mPromotion.getList().get(0).getLinkUrl());
                    }
                });
                ll_cms_34_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(1));
                        floorUrlJump(mCtx, mPromotion.getList().get(1).getLinkUrl());
                    }
                });
                ll_cms_34_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(2));
                        floorUrlJump(mCtx, mPromotion.getList().get(2).getLinkUrl());
                    }
                });
                itemExposure(mPromotion.getList().get(0));
                itemExposure(mPromotion.getList().get(1));
                itemExposure(mPromotion.getList().get(2));
            } else {
                ll_cms_34.setVisibility(VISIBLE);
                ll_cms_12.setVisibility(GONE);
                // Cell 3 is made visible again because an earlier three-entry bind may have hidden
                // it.
                ll_cms_34_3.setVisibility(VISIBLE);
                String title0 = CUtils.interceptStr(mPromotion.getList().get(0).getElementDesc(), 10);
                String title1 = CUtils.interceptStr(mPromotion.getList().get(1).getElementDesc(), 10);
                String title2 = CUtils.interceptStr(mPromotion.getList().get(2).getElementDesc(), 10);
                String title3 = CUtils.interceptStr(mPromotion.getList().get(3).getElementDesc(), 10);
                tv_cms_text0.setText(TextUtils.isEmpty(title0) ? "" : title0);
                tv_cms_text1.setText(TextUtils.isEmpty(title1) ? "" : title1);
                tv_cms_text2.setText(TextUtils.isEmpty(title2) ? "" : title2);
                tv_cms_text3.setText(TextUtils.isEmpty(title3) ? "" : title3);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(0).getPicUrl(), iv_cms_pic0);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(1).getPicUrl(), iv_cms_pic1);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(2).getPicUrl(), iv_cms_pic2);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(3).getPicUrl(), iv_cms_pic3);
                ll_cms_34_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(0));
                        floorUrlJump(mCtx, mPromotion.getList().get(0).getLinkUrl());
                    }
                });
                ll_cms_34_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(1));
                        floorUrlJump(mCtx, mPromotion.getList().get(1).getLinkUrl());
                    }
                });
                ll_cms_34_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(2));
                        floorUrlJump(mCtx, mPromotion.getList().get(2).getLinkUrl());
                    }
                });
                ll_cms_34_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(3));
                        floorUrlJump(mCtx, mPromotion.getList().get(3).getLinkUrl());
                    }
                });
                itemExposure(mPromotion.getList().get(0));
                itemExposure(mPromotion.getList().get(1));
                itemExposure(mPromotion.getList().get(2));
                itemExposure(mPromotion.getList().get(3));
            }
        }
    }

    /**
     * Loads bgUrl into mBgView only when b is true and the URL is not empty. Otherwise, background
     * resource 0 removes any image from an earlier bind. Unlike entry pictures, bgUrl is used
     * without the CMS prefix.
     */
    private void setDcBg(String bgUrl, boolean b) {
        if (b && !TextUtils.isEmpty(bgUrl)) {
            Meteor.with(mCtx).loadImage(bgUrl, mBgView, 0);
        } else {
            mBgView.setBackgroundResource(0);
        }
    }

    /**
     * 广告跳转
     *
     * @param mContext 上下文
     * @param linkUrl  跳转链接
     */
    private void floorUrlJump(Context mContext, String linkUrl) {
        // An empty or null link makes the tap do nothing beyond the click statistic that callers
        // record first.
        if (!TextUtils.isEmpty(linkUrl)) {
            ModuleMember.homeBtnForward(mContext, linkUrl);
        }
    }

    /**
     * Records a click statistic for the item's trick point on every call, without deduplication,
     * so every tap counts.
     */
    private void itemClick(TagItem item) {
        StatistUtil.setSPMClick("139", "9", item.getTrickPoint());
    }

    /**
     * Reports an exposure at most once per TagItem object and skips null items. The isNoExposured
     * flag is cleared first, so later binds of the same object skip the report, while a fresh
     * model object reports again.
     */
    private void itemExposure(TagItem item) {
        if (item != null && item.isNoExposured()) {
            item.setNoExposured(false);
            StatistUtil.exposureClick("139", "9", item.getTrickPoint());
        }
    }
}
