/*
 * Shows a promotion floor as a FrameLayout that inflates one layout and fills it from a
 * NewPromotion. bindView picks a layout from the entry count. One or two entries go into the image
 * row (ll_cms_12), and any other count goes into the grid of picture-and-text cells (ll_cms_34);
 * the unused container is hidden. Each shown entry gets its image loaded through Meteor with the
 * CMS prefix, and a click listener that reports through itemClick and then opens its link through
 * floorUrlJump. Each shown entry is also reported through itemExposure, which fires once per
 * TagItem. Both constructors run initView, so the view fields are set before bindView reads them.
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

public class StandByAdItemView extends FrameLayout {
    private Context mCtx;
    /**
     * View references found once in initView from the inflated layout; bindView only shows, hides
     * and fills them and never replaces them, so a rebind with a different entry count must set
     * every visibility it relies on.
     */
    private ImageView iv_promotion_0;
    private ImageView iv_promotion_1;
    private FrameLayout fl_title;
    private TextView mTitle;

    /**
     * ll_cms_12 hosts iv_promotion_0/1 for one or two entries; ll_cms_34 and its four cells are
     * used for the other counts, with cell N paired in bindView with tv_cms_textN and iv_cms_picN
     * of the same index.
     */
    private LinearLayout ll_cms_12;
    private LinearLayout ll_cms_34;
    private LinearLayout ll_cms_34_0;
    private LinearLayout ll_cms_34_1;
    private LinearLayout ll_cms_34_2;
    private LinearLayout ll_cms_34_3;
    private TextView tv_cms_text0;
    private TextView tv_cms_text1;
    private TextView tv_cms_text2;
    private TextView tv_cms_text3;
    private ImageView iv_cms_pic0;
    private ImageView iv_cms_pic1;
    private ImageView iv_cms_pic2;
    private ImageView iv_cms_pic3;
    /**
     * mCtx is stored before initView because inflation, image loading and link jumps all go
     * through it.
     */
    public StandByAdItemView(@NonNull Context context) {
        super(context);
        mCtx = context;
        initView();
    }

    public StandByAdItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView();
    }

    private void initView() {
        // Inflating with a null root ignores the layout root's own size attributes, which is why
        // explicit MATCH_PARENT/WRAP_CONTENT params are supplied when the view is added below.
        View itemView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_standby_floors, null);
        mTitle = (TextView) itemView.findViewById(R.id.tv_promotion_title);
        iv_promotion_0 = (ImageView) itemView.findViewById(R.id.iv_promotion_0);
        iv_promotion_1 = (ImageView) itemView.findViewById(R.id.iv_promotion_1);
        fl_title = (FrameLayout) itemView.findViewById(R.id.fl_title);
        ll_cms_34 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34);
        ll_cms_12 = (LinearLayout) itemView.findViewById(R.id.ll_cms_12);
        ll_cms_34_0 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_0);
        ll_cms_34_1 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_1);
        ll_cms_34_2 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_2);
        ll_cms_34_3 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_3);
        tv_cms_text0 = (TextView) itemView.findViewById(R.id.tv_cms_text0);
        tv_cms_text1 = (TextView) itemView.findViewById(R.id.tv_cms_text1);
        tv_cms_text2 = (TextView) itemView.findViewById(R.id.tv_cms_text2);
        tv_cms_text3 = (TextView) itemView.findViewById(R.id.tv_cms_text3);
        iv_cms_pic0 = (ImageView) itemView.findViewById(R.id.iv_cms_pic0);
        iv_cms_pic1 = (ImageView) itemView.findViewById(R.id.iv_cms_pic1);
        iv_cms_pic2 = (ImageView) itemView.findViewById(R.id.iv_cms_pic2);
        iv_cms_pic3 = (ImageView) itemView.findViewById(R.id.iv_cms_pic3);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * Rebinding replaces every listener and text it touches, so the same view can be reused for
     * another promotion. A null promotion hides this view; isOtherAd is not read here.
     */
    public void bindView(final NewPromotion mPromotion, boolean isOtherAd) {
        if (mPromotion == null) {
            this.setVisibility(GONE);
        } else {
            // The title link is read again at click time, and an empty link makes the tap do
            // nothing, since floorUrlJump would ignore it anyway.
            fl_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mPromotion.getLinkUrl())) {
                        floorUrlJump(mCtx, mPromotion.getLinkUrl());
                    }
                }
            });
            // The title goes through CUtils.interceptStr with the argument 16 before display.
            mTitle.setText(CUtils.interceptStr(mPromotion.getPromationTitle(), 16));
            // The branch taken depends only on this count: 1 → one wide image, 2 → two images side
            // by side, 3 → three grid cells, and any other value → the four-cell branch, which
            // reads entries 0 to 3.
            int size = mPromotion.getList().size();

            if (size == 1) {
                //显示一个图片
                ll_cms_12.setVisibility(VISIBLE);
                ll_cms_34.setVisibility(GONE);

                iv_promotion_0.setVisibility(VISIBLE);
                // FIT_XY stretches the single image to fill the row, while the two-image branch
                // switches the same view back to FIT_CENTER; the scale type has to be set in both
                // branches because the view keeps whichever was set last.
                iv_promotion_0.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_promotion_1.setVisibility(GONE);

                // The image address is the CMS prefix joined directly to the entry's picUrl, with
                // no separator added here.
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(0).getPicUrl(), iv_promotion_0);

                // Each listener captures the promotion and reads the list when tapped, so the
                // click reports the entry found at that index at click time.
                iv_promotion_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(mPromotion.getList().get(0));
                        floorUrlJump(mCtx, mPromotion.getList().get(0).getLinkUrl());
                    }
                });

                // Exposure is reported during bind, not when the view scrolls on screen; the
                // TagItem flag in itemExposure keeps repeated binds from reporting it again.
                itemExposure(mPromotion.getList().get(0));

            } else if (size == 2) {
                //显示两个图片
                ll_cms_12.setVisibility(VISIBLE);
                ll_cms_34.setVisibility(GONE);

                iv_promotion_0.setVisibility(VISIBLE);
                iv_promotion_0.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv_promotion_1.setVisibility(VISIBLE);

                // The cast requires iv_promotion_0 to sit directly in a LinearLayout in the layout
                // file; any other parent would throw ClassCastException here.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_promotion_0.getLayoutParams();
                // Adds a 5 dp gap, converted to pixels by DimenUtils.dip2px, to the right of the
                // first image so the two images do not touch.
                lp.rightMargin = DimenUtils.dip2px(mCtx, 5f);
                iv_promotion_0.setLayoutParams(lp);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) iv_promotion_1.getLayoutParams();
                lp.rightMargin = DimenUtils.dip2px(mCtx, 5f);
                iv_promotion_1.setLayoutParams(lp1);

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

                // Both entries are reported in list order; each is reported only while its
                // isNoExposured flag is still true.
                itemExposure(mPromotion.getList().get(0));
                itemExposure(mPromotion.getList().get(1));

            } else if (size == 3) {
                //显示三个图片
                ll_cms_34.setVisibility(VISIBLE);
                ll_cms_12.setVisibility(GONE);

                // The fourth cell is hidden for three entries; the four-entry branch sets it
                // visible again, because the view may be reused after a three-entry bind.
                ll_cms_34_3.setVisibility(GONE);

                // Descriptions go through CUtils.interceptStr with the argument 10 for the
                // narrower grid cells.
                String str0 = CUtils.interceptStr(mPromotion.getList().get(0).getElementDesc(), 10);
                String str1 = CUtils.interceptStr(mPromotion.getList().get(1).getElementDesc(), 10);
                String str2 = CUtils.interceptStr(mPromotion.getList().get(2).getElementDesc(), 10);

                // TextUtils.isEmpty is true for null, so a missing description becomes an empty
                // string and the cell shows blank text instead of keeping old text.
                tv_cms_text0.setText(TextUtils.isEmpty(str0) ? "" : str0);
                tv_cms_text1.setText(TextUtils.isEmpty(str1) ? "" : str1);
                tv_cms_text2.setText(TextUtils.isEmpty(str2) ? "" : str2);

                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(0).getPicUrl(), iv_cms_pic0);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(1).getPicUrl(), iv_cms_pic1);
                Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + mPromotion.getList().get(2).getPicUrl(), iv_cms_pic2);

                // Whole cells take the click, not just the picture, so tapping the text also opens
                // the entry.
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

                // Three exposures, one per visible cell; the hidden fourth cell is not reported.
                itemExposure(mPromotion.getList().get(0));
                itemExposure(mPromotion.getList().get(1));
                itemExposure(mPromotion.getList().get(2));

            } else {
                //default:4
                //显示四个图片
                ll_cms_34.setVisibility(VISIBLE);
                ll_cms_12.setVisibility(GONE);

                // Must be set visible explicitly, since a previous three-entry bind on this same
                // view hid it.
                ll_cms_34_3.setVisibility(VISIBLE);

                // Same per-cell handling as the three-entry branch, extended to index 3.
                String str0 = CUtils.interceptStr(mPromotion.getList().get(0).getElementDesc(), 10);
                String str1 = CUtils.interceptStr(mPromotion.getList().get(1).getElementDesc(), 10);
                String str2 = CUtils.interceptStr(mPromotion.getList().get(2).getElementDesc(), 10);
                String str3 = CUtils.interceptStr(mPromotion.getList().get(3).getElementDesc(), 10);

                tv_cms_text0.setText(TextUtils.isEmpty(str0) ? "" : str0);
                tv_cms_text1.setText(TextUtils.isEmpty(str1) ? "" :str1);
                tv_cms_text2.setText(TextUtils.isEmpty(str2) ? "" :str2);
                tv_cms_text3.setText(TextUtils.isEmpty(str3) ? "" :str3);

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

                // All four entries are reported in order, each at most once per TagItem.
                itemExposure(mPromotion.getList().get(0));
                itemExposure(mPromotion.getList().get(1));
                itemExposure(mPromotion.getList().get(2));
                itemExposure(mPromotion.getList().get(3));
            }

        }

    }

    /**
     * 广告跳转
     *
     * @param ctx
     * @param url
     */
    private void floorUrlJump(Context ctx, String url) {
        // Empty or null links are skipped, so entries without a link still record the click in
        // itemClick but open nothing.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(ctx, url);
        }
    }

    /**
     * Reports a click with the fixed codes "139" and "17" plus the entry's own trick point; there
     * is no null check, so the caller must pass an existing item.
     */
    private void itemClick(TagItem dataTagItem){
        StatistUtil.setSPMClick("139", "17", dataTagItem.getTrickPoint());
    }

    private void itemExposure(TagItem dataTagItem){
        // isNoExposured marks an item that has not been reported yet; clearing it before the
        // report makes each TagItem report only once, even across rebinds or repeated bindView
        // calls.
        if (null != dataTagItem && dataTagItem.isNoExposured()) {
            dataTagItem.setNoExposured(false);
            StatistUtil.exposureClick("139", "17", dataTagItem.getTrickPoint());
        }
    }
}
