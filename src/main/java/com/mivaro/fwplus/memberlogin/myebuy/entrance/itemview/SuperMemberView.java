/*
 * Renders a member card that fills one of two inflated layouts from the bean's template category.
 * Each layout gets a title, a header image, one or two promo images (or a goods image), a bottom
 * label and an ad line. bindData is the entry point: it logs an exposure, makes the view visible
 * and hands the bean to showTemplate, which fills only the chosen layout. The dynamic list picks
 * the ad line: loadFlipperView for two or more entries, a static line for one, or getDefaultAd for
 * none. Each click handler forwards a URL through ModuleMember.homeBtnForward, and most also log a
 * click through StatistUtil.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.SuperInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.components.view.scaleround.RoundedImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.manager.vi.EBuyViManager;

import java.util.List;

public class SuperMemberView extends LinearLayout {
    /**
     * Category codes compared against bean.getTemplateCategory(): "2" selects the first layout,
     * and "1" or "3" select the second.
     */
    private final String TEMPLATE_CATEGORY_FIRST = "1";
    private final String TEMPLATE_CATEGORY_SECOND = "2";
    private final String TEMPLATE_CATEGORY_THIRD = "3";
    /**
     * List indexes: the single image and the left image read advert index 0, the right advert
     * image reads advert index 1, and the goods image reads goods index 0.
     */
    private final int TEMPLATE_IMG = 0;
    private final int TEMPLATE_IMG_LEFT = 0;
    private final int TEMPLATE_IMG_RIGHT = 1;
    private final int TEMPLATE_GOODS_IMG_RIGHT = 0;
    private final int MAX_FLIPPER = 3;
    /**
     * Root containers of the two layouts; showTemplate makes one VISIBLE and sets the other GONE.
     */
    RelativeLayout mTemplateFirst;
    RelativeLayout mTemplateSecond;
    TextView mFirstTitle;
    TextView mFirstAd;
    ViewFlipper mViewFirstFlipper;
    ImageView mFirstTopImg;
    TextView mFirstMore;
    RoundedImageView mCategoryFirstImg;
    RelativeLayout mSuperTopFirst;

    TextView mSecondTitle;
    TextView mSecondAd;
    ViewFlipper mViewSecondFlipper;
    ImageView mSecondTopImg;

    TextView mSecondMore;
    RoundedImageView mCategorySecLeftImg;
    RoundedImageView mCategorySecRightImg;
    RelativeLayout mSuperTopSecond;

    /**
     * Used for resources, image loading and navigation, including inside click listeners created
     * long after binding.
     */
    private Context mContext;

    /**
     * Both constructors store mContext before initView, because initView reads the ad string
     * through mContext.
     */
    public SuperMemberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public SuperMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }


    /**
     * Inflates the card once, caches the child views of both layouts, rounds the three promo image
     * views and attaches the card to this LinearLayout. It must run before bindData, because
     * showTemplate writes to these fields.
     */
    private void initView(Context context) {
        // The card is inflated with no parent, so its root layout params are not applied; the
        // explicit MATCH_PARENT by WRAP_CONTENT params at addView supply its size.
        CardView itemView = (CardView) View.inflate(context, R.layout.myebuy_super_member, null);
        mTemplateFirst = (RelativeLayout) itemView.findViewById(R.id.rl_template_first);
        mTemplateSecond = (RelativeLayout) itemView.findViewById(R.id.rl_template_second);

        mFirstTitle = (TextView) itemView.findViewById(R.id.tv_super_title_first);
        mFirstAd = (TextView) itemView.findViewById(R.id.tv_single_ad_first);
        // Default ad text, shown until showTemplate replaces or extends it.
        mFirstAd.setText(mContext.getResources().getString(R.string.myebuy_super_desc_text));
        mViewFirstFlipper = (ViewFlipper) itemView.findViewById(R.id.super_viewflipper_first);
        mFirstTopImg = (ImageView) itemView.findViewById(R.id.iv_super_img_first);
        mFirstMore = (TextView) itemView.findViewById(R.id.tv_super_more_first);
        mCategoryFirstImg = (RoundedImageView) itemView.findViewById(R.id.iv_super_one_first);
        // A radius of 6.0 is passed through dp2px and cast to float; the same value is used for
        // all three rounded images.
        mCategoryFirstImg.setCornerRadius((float) EBuyViManager.getManager(context).dp2px(6.0));
        mSuperTopFirst = (RelativeLayout) itemView.findViewById(R.id.rl_super_top_first);


        mSecondTitle = (TextView) itemView.findViewById(R.id.tv_super_title_second);
        mSecondAd = (TextView) itemView.findViewById(R.id.tv_single_ad_second);
        mSecondAd.setText(mContext.getResources().getString(R.string.myebuy_super_desc_text));
        mViewSecondFlipper = (ViewFlipper) itemView.findViewById(R.id.super_viewflipper_second);
        mSecondTopImg = (ImageView) itemView.findViewById(R.id.iv_super_img_second);
        mSecondMore = (TextView) itemView.findViewById(R.id.tv_super_more_second);
        mCategorySecLeftImg = (RoundedImageView) itemView.findViewById(R.id.iv_super_left_second);
        mCategorySecRightImg = (RoundedImageView) itemView.findViewById(R.id.iv_super_right_second);
        mCategorySecLeftImg.setCornerRadius((float) EBuyViManager.getManager(context).dp2px(6.0));
        mCategorySecRightImg.setCornerRadius((float) EBuyViManager.getManager(context).dp2px(6.0));
        mSuperTopSecond = (RelativeLayout) itemView.findViewById(R.id.rl_super_top_second);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * Logs the base exposure on every call, so rebinding logs it again. Visibility is forced on
     * before filling. If the category matches none of "1", "2" or "3", the view stays visible with
     * whatever the layouts last showed.
     */
    public void bindData(final SuperInfoBean superInfoBean) {
        //曝光一次
        StatistUtil.exposureClick("139", "15", "1391535");
        setVisibility(View.VISIBLE);
        showTemplate(superInfoBean);
    }

    /**
     * 不同样式控制
     *
     * @param bean
     */
    private void showTemplate(final SuperInfoBean bean) {


        //1 样式一
        if (TEMPLATE_CATEGORY_SECOND.equals(bean.getTemplateCategory())) {
            // Equals is called on the constant, so a null category just matches no branch.
            mTemplateFirst.setVisibility(VISIBLE);
            mTemplateSecond.setVisibility(GONE);
            // A null or empty title clears the text rather than leaving an earlier bind's title. A
            // non-empty title is passed through CUtils.interceptStr with 14.
            mFirstTitle.setText(!TextUtils.isEmpty(bean.getTitle()) ? CUtils.interceptStr(bean.getTitle(), 14) : "");
            // R.drawable.super_member is passed to the loader together with the header image URL.
            Meteor.with(mContext).loadImage(bean.getImageUrl(), mFirstTopImg, R.drawable.super_member);

            //图片只传一个，直接取第一个的url和targetUrl
            if (null != bean.getAdvtLists() && !bean.getAdvtLists().isEmpty() && null != bean.getAdvtLists().get(TEMPLATE_IMG)) {
                // This exposure is logged at bind time, only when advert index 0 exists and is
                // non-null.
                StatistUtil.exposureClick("139", "15", "1391539");
                Meteor.with(mContext).loadImage(bean.getAdvtLists().get(TEMPLATE_IMG).getImageUrl(), mCategoryFirstImg);
                // The listener reads the advert list from the bean again when tapped. It does
                // nothing when that entry's target URL is empty.
                mCategoryFirstImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转
                        if (!TextUtils.isEmpty(bean.getAdvtLists().get(TEMPLATE_IMG).getTargetUrl())) {
                            ModuleMember.homeBtnForward(mContext, bean.getAdvtLists().get(TEMPLATE_IMG).getTargetUrl());
                            StatistUtil.setSPMClick("139", "15", "1391539");
                        }

                    }
                });
            }

            //更多
            if (!TextUtils.isEmpty(bean.getBottomLetters())) {
                // The bottom label appears only when text exists, passed through
                // CUtils.interceptStr with 10; otherwise it is GONE and takes no space.
                mFirstMore.setVisibility(VISIBLE);
                mFirstMore.setText(CUtils.interceptStr(bean.getBottomLetters(), 10));
            } else {
                mFirstMore.setVisibility(GONE);
            }

            // The header listener is set on every bind. It checks the bottom link only when
            // tapped, so an empty link makes the tap do nothing.
            mSuperTopFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getBottomLink())) {
                        ModuleMember.homeBtnForward(mContext, bean.getBottomLink());
                        StatistUtil.setSPMClick("139", "15", "1391535");
                    }
                }
            });

            /**
             * 动态数据填充：TemplateTwo
             * 1、服务器返回数据
             * 2、flipper数量大于一个
             */
            if (null != bean.getDynamicLists() && !bean.getDynamicLists().isEmpty()) {
                // Two or more entries rotate in the flipper. Exactly one entry is appended to the
                // default ad text, and the flipper is stopped and hidden. For example, one entry
                // with letters X shows the description string followed by X.
                if (bean.getDynamicLists().size() > 1) {
                    mViewFirstFlipper.setVisibility(VISIBLE);
                    loadFlipperView(mViewFirstFlipper, mFirstAd, bean.getDynamicLists());
                } else {
                    // Stopping before hiding keeps a flipper started by an earlier bind from
                    // advancing while GONE.
                    mViewFirstFlipper.stopFlipping();
                    mViewFirstFlipper.setVisibility(GONE);
                    mFirstAd.setText(mContext.getResources().getString(R.string.myebuy_super_desc_text) + bean.getDynamicLists().get(0).getLetters());
                    mFirstAd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!TextUtils.isEmpty(bean.getDynamicLists().get(0).getTargetUrl())) {
                                ModuleMember.homeBtnForward(mContext, bean.getDynamicLists().get(0).getTargetUrl());
                                // The single-entry click logs 1391536, the same ID that
                                // loadFlipperView gives the entry at index 0.
                                StatistUtil.setSPMClick("139", "15", "1391536");
                            }
                        }
                    });

                }

            } else {
                // With no dynamic list, the ad line falls back to the alternate text and the
                // member home link.
                getDefaultAd(mViewFirstFlipper, mFirstAd);
            }
        }
        //2 样式二和样式三
        else if (TEMPLATE_CATEGORY_FIRST.equals(bean.getTemplateCategory()) || TEMPLATE_CATEGORY_THIRD.equals(bean.getTemplateCategory())) {
            // Categories 1 and 3 share the second layout and differ only in what fills the right
            // image.
            mTemplateFirst.setVisibility(GONE);
            mTemplateSecond.setVisibility(VISIBLE);
            mSecondTitle.setText(!TextUtils.isEmpty(bean.getTitle()) ? CUtils.interceptStr(bean.getTitle(), 14) : "");
            Meteor.with(mContext).loadImage(bean.getImageUrl(), mSecondTopImg, R.drawable.super_member);

            //左图取第一个的url和targetUrl
            if (null != bean.getAdvtLists() && !bean.getAdvtLists().isEmpty() && null != bean.getAdvtLists().get(TEMPLATE_IMG_LEFT)) {
                // Left image exposure, logged only when advert index 0 exists and is non-null.
                StatistUtil.exposureClick("139", "15", "1391540");
                Meteor.with(mContext).loadImage(bean.getAdvtLists().get(TEMPLATE_IMG_LEFT).getImageUrl(), mCategorySecLeftImg);
                mCategorySecLeftImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转
                        if (!TextUtils.isEmpty(bean.getAdvtLists().get(TEMPLATE_IMG_LEFT).getTargetUrl())) {
                            ModuleMember.homeBtnForward(mContext, bean.getAdvtLists().get(TEMPLATE_IMG_LEFT).getTargetUrl());
                            StatistUtil.setSPMClick("139", "15", "1391540");
                        }

                    }
                });
            }

            // Category 1 fills the right image from goods index 0. Category 3 fills it from advert
            // index 1, which needs at least two adverts; with fewer, the right image is left
            // untouched.
            if (TEMPLATE_CATEGORY_FIRST.equals(bean.getTemplateCategory())) {
                //一图一商品
                if (null != bean.getGoodsLists() && !bean.getGoodsLists().isEmpty() && null != bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT)) {
                    // This uses the CUtils from the login package, not the imported membercode
                    // CUtils. It passes the ID as a String, along with the part number and seller
                    // number; the matching click call passes the ID as an int.
                    com.mivaro.fwplus.memberlogin.login.util.CUtils.statisticExposure("139", "15", "1391542", "prd", bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getPartNumber(), bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getSellerNo(), "", "", "", "");
                    Meteor.with(mContext).loadImage(bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getImageUrl(), mCategorySecRightImg);
                    mCategorySecRightImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转
                            if (!TextUtils.isEmpty(bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getGoodsLink())) {
                                ModuleMember.homeBtnForward(mContext, bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getGoodsLink());
                                com.mivaro.fwplus.memberlogin.login.util.CUtils.statisticClick("139", "15", 1391542, "prd", bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getPartNumber(), bean.getGoodsLists().get(TEMPLATE_GOODS_IMG_RIGHT).getSellerNo(), "", "", "", "");
                            }


                        }
                    });
                }
            } else if (null != bean.getAdvtLists() && bean.getAdvtLists().size() > 1 && null != bean.getAdvtLists().get(TEMPLATE_IMG_RIGHT)) {
                //两图
                StatistUtil.exposureClick("139", "15", "1391541");
                // Right advert exposure is logged once per bind, before its image loads.
                Meteor.with(mContext).loadImage(bean.getAdvtLists().get(TEMPLATE_IMG_RIGHT).getImageUrl(), mCategorySecRightImg);
                mCategorySecRightImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转
                        if (!TextUtils.isEmpty(bean.getAdvtLists().get(TEMPLATE_IMG_RIGHT).getTargetUrl())) {
                            ModuleMember.homeBtnForward(mContext, bean.getAdvtLists().get(TEMPLATE_IMG_RIGHT).getTargetUrl());
                            StatistUtil.setSPMClick("139", "15", "1391541");
                        }


                    }
                });
            }


            //更多
            if (!TextUtils.isEmpty(bean.getBottomLetters())) {
                mSecondMore.setVisibility(VISIBLE);
                mSecondMore.setText(CUtils.interceptStr(bean.getBottomLetters(), 10));
            } else {
                mSecondMore.setVisibility(GONE);
            }
            // Here the listener is attached only when a bottom link exists, and the handler
            // forwards without checking again.
            if (!TextUtils.isEmpty(bean.getBottomLink())) {
                mSuperTopSecond.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModuleMember.homeBtnForward(mContext, bean.getBottomLink());
                        StatistUtil.setSPMClick("139", "15", "1391535");
                    }
                });
            }

            /**
             * 动态数据填充：TemplateThree
             * 1、服务器返回数据
             * 2、flipper数量大于一个
             */
            if (null != bean.getDynamicLists() && !bean.getDynamicLists().isEmpty()) {
                // Same three-way choice as the first layout, using the second layout's flipper and
                // ad text.
                if (bean.getDynamicLists().size() > 1) {
                    mViewSecondFlipper.setVisibility(VISIBLE);
                    loadFlipperView(mViewSecondFlipper, mSecondAd, bean.getDynamicLists());
                } else {
                    mViewSecondFlipper.stopFlipping();
                    mViewSecondFlipper.setVisibility(View.GONE);
                    mSecondAd.setText(mContext.getResources().getString(R.string.myebuy_super_desc_text) + bean.getDynamicLists().get(0).getLetters());
                    mSecondAd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getDynamicLists().get(0).getTargetUrl())) {
                                ModuleMember.homeBtnForward(mContext, bean.getDynamicLists().get(0).getTargetUrl());
                                StatistUtil.setSPMClick("139", "15", "1391536");
                            }
                        }
                    });
                }

            } else {
                getDefaultAd(mViewSecondFlipper, mSecondAd);

            }
        }
    }

    /**
     * Rebuilds the flipper from scratch: it resets the ad text to the default string, removes old
     * children, then inflates one item per entry with that entry's letters and link. Each item's
     * statistics ID is 1391536 plus its index. A three-entry list therefore logs exposures
     * 1391536, 1391537 and 1391538 at once, and the same ID when each item is tapped.
     */
    private void loadFlipperView(ViewFlipper mViewFlipper, TextView mAdText, List<SuperInfoBean.DynamicBean> mDynamicList) {
        mAdText.setText(mContext.getResources().getString(R.string.myebuy_super_desc_text));
        // Clearing first keeps items from an earlier bind from piling up behind the new ones.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < mDynamicList.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.super_flipper_item_view, null);
            TextView mFlipperText = (TextView) item.findViewById(R.id.tv_flipper_text);
            mFlipperText.setText(mDynamicList.get(i).getLetters());
            // Link and index are copied into finals so each anonymous listener keeps its own
            // entry's values; the changing loop variable cannot be captured.
            final String link = (mDynamicList.get(i).getTargetUrl());
            final int clickPoint = i;
            mFlipperText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(link)) {
                        ModuleMember.homeBtnForward(mContext, link);
                        StatistUtil.setSPMClick("139", "15", String.valueOf(1391536 + clickPoint));
                    }
                }
            });
            mViewFlipper.addView(item);
            StatistUtil.exposureClick("139", "15", String.valueOf(1391536 + i));
        }
        // Both callers shown pass only lists of two or more, so rotation starts; the stop branch
        // applies to one or zero entries.
        if (mDynamicList.size() > 1) {
            mViewFlipper.startFlipping();
        } else {
            mViewFlipper.stopFlipping();
        }
    }

    /**
     * Builds info + price + "元" and colors only the price. With info "ab" and price "12", the span
     * covers offsets 2 to 4. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text
     * inserted at either edge.
     */
    private SpannableString getMoneyChar(String info, String price) {
        SpannableString spannableString = new SpannableString(info + price + "元");
        ForegroundColorSpan colorSpanName = new ForegroundColorSpan(Color.parseColor("#FF5500"));
        spannableString.setSpan(colorSpanName, info.length(), info.length() + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 默认文案和跳转
     */
    private void getDefaultAd(ViewFlipper mViewFlipper, TextView mAdText) {
        // Stops and hides the flipper and shows the alternate description string. Its tap always
        // opens the fixed member home URL and logs no statistic.
        mViewFlipper.stopFlipping();
        mViewFlipper.setVisibility(View.GONE);
        mAdText.setText(mContext.getResources().getString(R.string.myebuy_new_super_desc));
        mAdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 默认走会员首页
                ModuleMember.homeBtnForward(mContext, "https://vip.shop.example/prime-web/m/toIndex.do");
            }
        });

    }

}
