/*
 * Shows a strip of promotional banner images and opens each banner's link when it is tapped,
 * reporting clicks and exposures to statistics. It has two entry points. bindView takes a ready
 * list of TagItem ads. bind chooses the ads from a data map based on the invite and user state,
 * possibly after a network query for a single ID ad. Both paths end in the same layout switch:
 * fewer than three ads fill the one-or-two image row, three or more fill the four-slot row.
 * Exposure is tracked by a flag on each TagItem, so itemExposure reports the same item object only
 * once.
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
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.InviteBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.IdAdsClickTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.QueryIdAdsTask;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 普通广告
 * </p>
 */
public class NormalAdItemView extends FrameLayout {

    /**
     * Context given to the constructor; used for inflating, dp conversion, image loading and link
     * jumps, and checked for null before a query result is shown.
     */
    private Context mCtx;
    // 一排一个或者一排两个的view
    private LinearLayout mNomalLl;
    // 一排3个或者3个以上
    private LinearLayout mHcLl;
    /**
     * Image slots of the one-or-two row; the second is hidden when only one ad is shown.
     */
    private ImageView iv_promotion_0, iv_promotion_1;

    /**
     * Four tappable slots of the three-or-more row, each with an image and a text; the fourth is
     * hidden when exactly three ads are bound.
     */
    private LinearLayout ll_cms_34_0, ll_cms_34_1, ll_cms_34_2, ll_cms_34_3;
    private ImageView iv_cms_pic0, iv_cms_pic1, iv_cms_pic2, iv_cms_pic3;
    private TextView tv_cms_text0, tv_cms_text1, tv_cms_text2,
            tv_cms_text3;

    /**
     * State from bind, kept between calls because bind only replaces a field when the new argument
     * is non-null.
     */
    private Map<String, Object> datas;
    private InviteBean inviteBean;
    private UserInfo userInfo;

    public NormalAdItemView(@NonNull Context context) {
        super(context);
        this.mCtx = context;
        initView();
    }

    public NormalAdItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the root layout params from the XML, so the params
        // are supplied in addView below.
        View itemView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_item_holder_new_ad, null);

        mHcLl = (LinearLayout) itemView.findViewById(R.id.ll_hc);
        mNomalLl = (LinearLayout) itemView.findViewById(R.id.ll_normal_ad);

        iv_promotion_0 = (ImageView) itemView.findViewById(R.id.iv_promotion_0);
        iv_promotion_1 = (ImageView) itemView.findViewById(R.id.iv_promotion_1);

        ll_cms_34_0 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_0);
        ll_cms_34_1 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_1);
        ll_cms_34_2 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_2);
        ll_cms_34_3 = (LinearLayout) itemView.findViewById(R.id.ll_cms_34_3);
        iv_cms_pic0 = (ImageView) itemView.findViewById(R.id.iv_cms_pic0);
        iv_cms_pic1 = (ImageView) itemView.findViewById(R.id.iv_cms_pic1);
        iv_cms_pic2 = (ImageView) itemView.findViewById(R.id.iv_cms_pic2);
        iv_cms_pic3 = (ImageView) itemView.findViewById(R.id.iv_cms_pic3);
        tv_cms_text0 = (TextView) itemView.findViewById(R.id.tv_cms_text0);
        tv_cms_text1 = (TextView) itemView.findViewById(R.id.tv_cms_text1);
        tv_cms_text2 = (TextView) itemView.findViewById(R.id.tv_cms_text2);
        tv_cms_text3 = (TextView) itemView.findViewById(R.id.tv_cms_text3);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The height is fixed at 70dp, which overrides the WRAP_CONTENT given just above.
        layoutParams.height = DimenUtils.dip2px(mCtx, 70);
        addView(itemView, layoutParams);
    }

    /**
     * 入口广告
     *
     * @param ads        视图数据
     * @param isNormalAd 是否普通广告
     */
    public void bindView(final List<TagItem> ads, final boolean isNormalAd) {

        if (ads != null && ads.size() > 0) {
            this.setVisibility(VISIBLE);
            int size = ads.size();
            // 小于3个 普通广告
            if (size < 3) {
                mNomalLl.setVisibility(VISIBLE);
                mHcLl.setVisibility(GONE);
                showNormalAd(size, ads);
            } else {
                mHcLl.setVisibility(VISIBLE);
                mNomalLl.setVisibility(GONE);
                showHcAd(size, ads);
            }
        } else {
            // An empty or null list hides this view; a later non-empty list sets it back to
            // VISIBLE.
            this.setVisibility(GONE);
        }
    }

    /**
     * 显示3个及其以上广告
     *
     * @param ads
     */
    private void showHcAd(int size, final List<TagItem> ads) {
        // Each image URL is the CMS prefix plus the item's picture path. Callers must pass at
        // least three items, since indexes 0 to 2 are read without a size check.
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                ads.get(0).getPicUrl(), iv_cms_pic0);
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                ads.get(1).getPicUrl(), iv_cms_pic1);
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                        ads.get(2).getPicUrl(),
                iv_cms_pic2);

        // Listeners keep the list and read the item at their index when tapped. The click is
        // reported through CUtils.spm with the 139/13 codes before the link jump.
        ll_cms_34_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CUtils.spm(ads.get(0).getTrickPoint(), "139", "13");
                //和原生跳转
                floorUrlJump(mCtx, ads.get(0).getLinkUrl());
            }
        });
        ll_cms_34_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CUtils.spm(ads.get(1).getTrickPoint(), "139", "13");
                //和原生跳转
                floorUrlJump(mCtx, ads.get(1).getLinkUrl());
            }
        });
        ll_cms_34_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CUtils.spm(ads.get(2).getTrickPoint(), "139", "13");
                //和原生跳转
                floorUrlJump(mCtx, ads.get(2).getLinkUrl());
            }
        });

        // Each description is passed through CUtils.interceptStr with a limit of 10 before it is
        // shown.
        tv_cms_text0.setText(CUtils.interceptStr(ads.get(0).getElementDesc(), 10));
        tv_cms_text1.setText(CUtils.interceptStr(ads.get(1).getElementDesc(), 10));
        tv_cms_text2.setText(CUtils.interceptStr(ads.get(2).getElementDesc(), 10));

        // Exposure for the first three items; each one is reported only if its flag says it has
        // not been reported yet.
        itemExposure(ads.get(0));
        itemExposure(ads.get(1));
        itemExposure(ads.get(2));

        // The fourth slot is filled, listened to and reported only when there are four or more
        // ads; with exactly three it is hidden.
        if (size == 3) {
            ll_cms_34_3.setVisibility(GONE);
        } else {
            ll_cms_34_3.setVisibility(VISIBLE);
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                            ads.get(3).getPicUrl(),
                    iv_cms_pic3);
            tv_cms_text3.setText(CUtils.interceptStr(ads.get(3).getElementDesc(), 10));
            ll_cms_34_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CUtils.spm(ads.get(3).getTrickPoint(), "139", "13");
                    //和原生跳转
                    floorUrlJump(mCtx, ads.get(3).getLinkUrl());
                }
            });
            itemExposure(ads.get(3));
        }
    }

    /**
     * 展示普通广告,一个或者两个
     *
     * @param ads
     */
    private void showNormalAd(int size, final List<TagItem> ads) {
        // Size 1 hides the second image and size 2 shows both. No other size reaches here, because
        // callers only pass one or two items.
        if (size == 1) {
            iv_promotion_0.setVisibility(VISIBLE);
            iv_promotion_1.setVisibility(GONE);

            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                    ads.get(0).getPicUrl(), iv_promotion_0);
            // Clicks in this row are reported through itemClick and StatistUtil, unlike the
            // CUtils.spm call used by the four-slot row.
            iv_promotion_0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(0));
                    //和原生跳转
                    floorUrlJump(mCtx, ads.get(0).getLinkUrl());
                }
            });
            itemExposure(ads.get(0));
        } else if (size == 2) {
            iv_promotion_0.setVisibility(VISIBLE);
            iv_promotion_1.setVisibility(VISIBLE);
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                    ads.get(0).getPicUrl(), iv_promotion_0);
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                    ads.get(1).getPicUrl(), iv_promotion_1);

            iv_promotion_0.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(0));
                    //和原生跳转
                    floorUrlJump(mCtx, ads.get(0).getLinkUrl());
                }
            });
            iv_promotion_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(ads.get(1));
                    //和原生跳转
                    floorUrlJump(mCtx, ads.get(1).getLinkUrl());
                }
            });
            itemExposure(ads.get(0));
            itemExposure(ads.get(1));
        }
    }

    /**
     * Does nothing for a null or empty link, so an ad without a link still reports its click but
     * does not navigate.
     */
    private void floorUrlJump(Context ctx, String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            ModuleMember.homeBtnForward(ctx,linkUrl);
        }
    }

    private void itemClick(final TagItem item) {
        // Plain SPM click report with the same 139/13 codes, keyed by the item's trick point.
        StatistUtil.setSPMClick("139", "13", item.getTrickPoint());
    }

    /**
     * Reports an exposure at most once per TagItem object. The flag is cleared before reporting,
     * so binding the same item again, such as the same list passed to bindView twice, sends
     * nothing. A null item is skipped.
     */
    private void itemExposure(final TagItem item) {
        // 曝光统计
        if (item != null) {
            if (item.isNoExposured()) {
                item.setNoExposured(false);
                StatistUtil.exposureClick("139", "13", item
                        .getTrickPoint());
            }
        }
    }

    /**
     * 注册好礼广告处理
     *
     * @param mdatas
     * @param minviteBean
     * @param muserInfo
     */
    public void bind(Map<String, Object> mdatas,
                     InviteBean minviteBean, UserInfo muserInfo) {

        // Null arguments keep the values from an earlier call, so a caller may pass only the part
        // that changed. Nothing is shown until all three values are known.
        if (mdatas != null) {
            datas = mdatas;
        }
        if (minviteBean != null) {
            inviteBean = minviteBean;
        }
        if (muserInfo != null) {
            userInfo = muserInfo;
        }

        if (datas == null || inviteBean == null || userInfo == null) {
            return;
        }

        // The ID ad configuration entry. If it is missing or its ad code is empty, the map's own
        // CMS lists are used instead of a query.
        final TagItem idItem = (TagItem) datas.get("cainixihaunguang");

        if (idItem == null || TextUtils.isEmpty(idItem.getAdvistismentCode())) {
            // 没有配置ID广告
            processUnXz();
        } else {
            // Queries the ID ad for this customer number and ad code; the view keeps its current
            // content until the result arrives.
            QueryIdAdsTask idAdsTask = new QueryIdAdsTask(userInfo.custNum,
                    idItem.getAdvistismentCode());
            idAdsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task,
                                         SuningNetResult result) {
                    // Drops the result when no context is set.
                    if (mCtx == null) {
                        return;
                    }
                    // On success the returned item is shown as type 1. On failure the buchang
                    // entry is shown as type 2 if isDataNull4 says it has data; otherwise the view
                    // is hidden.
                    if (result.isSuccess()) {
                        //显示ID广告
                        TagItem adItem = (TagItem) result.getData();
                        showOneAd(adItem, "1", idItem);
                    } else {
                        TagItem idAdItem = (TagItem) datas.get("buchang");
                        if (idAdItem != null && !idAdItem.isDataNull4()) {
                            showOneAd(idAdItem, "2", idItem);
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }
            });
            idAdsTask.execute();
        }

    }

    /**
     * Forces the single-image layout whatever was shown before, hiding the four-slot row and the
     * second image.
     */
    private void showOneAd(final TagItem adItem, final String type, final TagItem idItem) {
        setVisibility(VISIBLE);
        mNomalLl.setVisibility(VISIBLE);
        mHcLl.setVisibility(GONE);
        iv_promotion_0.setVisibility(VISIBLE);
        iv_promotion_1.setVisibility(GONE);

        // A picture URL that contains http is loaded as given; anything else is treated as a CMS
        // path and prefixed.
        if (adItem.getPicUrl().contains("http")) {
            Meteor.with(mCtx).loadImage(adItem.getPicUrl(), iv_promotion_0);
        } else {
            Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() +
                    adItem.getPicUrl(), iv_promotion_0);
        }

        iv_promotion_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens before reporting. Type 1 reports the click with the
                // configuration item's trick point and the returned ad's code and trick point,
                // then sends a separate click request through IdAdsClickTask. Type 2 uses the
                // plain SPM click.
                floorUrlJump(mCtx, adItem.getLinkUrl());
                if ("1".equals(type)) {
                    CUtils.statisticClick("139", "13",
                            idItem.getTrickPoint(), "", "", "", "",
                            adItem.getAdvistismentCode(), "", "", adItem.getTrickPoint());
                    // 点击量上报
                    IdAdsClickTask adsClickTask = new IdAdsClickTask(adItem.getTrickPoint());
                    adsClickTask.execute();
                } else {
                    itemClick(adItem);
                }
            }
        });

        // Type 1 exposure is reported on every call. It lacks the once-only flag that itemExposure
        // applies to type 2.
        if ("1".equals(type)) {
            CUtils.statisticExposure("139", "13", idItem.getTrickPoint(), "", "", "", "",
                    adItem.getAdvistismentCode(), "", "", adItem.getTrickPoint());
        } else {
            itemExposure(adItem);
        }


    }

    /**
     * 未注册或者未CMS配置时处理
     */
    private void processUnXz() {
        // The mga entry may hold a single TagItem, which is wrapped in a one-item list, or a list
        // of them.
        List<TagItem> hcList = null;
        if (datas.containsKey("mga")) {
            // 未注册 cms配置单个的处理方案
            if (datas.get("mga") instanceof TagItem) {
                TagItem tagItem = (TagItem) datas.get("mga");
                if (tagItem != null) {
                    hcList = new ArrayList<>();
                    hcList.add(tagItem);
                }
            } else { // 集合形式转换
                try {
                    // If the value is not a List, the cast throws and the exception is swallowed,
                    // leaving hcList null. This cast does not check the types of the elements.
                    hcList = (List<TagItem>) datas.get("mga");
                } catch (Exception e) {

                }
            }
        }

        boolean hasConfigHc;
        if (hcList != null && hcList.size() > 0) {
            hasConfigHc = true;
        } else {
            hasConfigHc = false;
        }

        // Rule order: a user who is not a new person and has mga items sees those items. Otherwise
        // pay members get the mpa list and other users get the mua list. A missing or empty list
        // hides the view.
        if (!inviteBean.isNewPerson() && hasConfigHc) {
            updateView(hcList);
        } else {
            if (userInfo.isPayMember()) {
                // 八品已经购买 - 付费会员广告
                List<TagItem> payAds = null;
                try {
                    // A value that is not a List leaves payAds null through the swallowed
                    // exception, which then hides the view.
                    payAds = (List<TagItem>) datas.get("mpa");
                } catch (Exception e) {

                }

                if (payAds != null && payAds.size() > 0) {
                    updateView(payAds);
                } else {
                    setVisibility(GONE);
                }
            } else {
                // 未开通八品
                List<TagItem> noPayAds = null;

                try {
                    // Same handling as for mpa: a value that is not a List ends with the view
                    // hidden.
                    noPayAds = (List<TagItem>) datas.get("mua");
                } catch (Exception e) {

                }

                if (noPayAds != null && noPayAds.size() > 0) {
                    updateView(noPayAds);
                } else {
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 根据传入的数据更新部分布局
     * @param ads
     */
    private void updateView(List<TagItem> ads) {
        // Same size switch as bindView, but without a null or empty check; every caller in this
        // class passes a non-empty list.
        setVisibility(VISIBLE);
        int size = ads.size();

        if (size < 3) {
            mNomalLl.setVisibility(VISIBLE);
            mHcLl.setVisibility(GONE);
            showNormalAd(size, ads);

        } else {
            mHcLl.setVisibility(VISIBLE);
            mNomalLl.setVisibility(GONE);
            showHcAd(size, ads);
        }
    }

}
