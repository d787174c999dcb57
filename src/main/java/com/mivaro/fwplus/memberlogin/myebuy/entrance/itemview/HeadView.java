/*
 * Builds the header block of a member page: it inflates one layout, sizes it to 212dp plus the
 * status bar offset, and then fills it through separate update calls. updateUserInfo caches the
 * counts in a MiddlerData and shows the avatar, name, level, background and badges from a
 * UserInfo. updateFloor2 picks two, three or four middle slots and labels them, and updateContent
 * joins the two by matching each slot's key against fixed strings to choose which cached count it
 * shows. updateUserInfo and updateFloor2 may run in either order, because whichever runs second
 * fills the counts. getCustLevel reads one label through mCtx, so setmCtx must come before
 * updateUserInfo when that level code can appear.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.HeadMiddleModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.LocalSpPromotionInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MiddlerData;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;

public class HeadView extends FrameLayout {
    private ImageView mIcon, mZChao;
    private ImageView mVipCap;
    private TextView mNickName, mVipLevel;
    private TextView tv_content_0, tv_content_1, tv_content_2, tv_content_3,
            tv_name_0, tv_name_1, tv_name_2, tv_name_3, tvStai;
    private LinearLayout llLevel;
    private RelativeLayout ll_asset_item_0, ll_asset_item_1, ll_asset_item_2, ll_asset_item_3;
    /**
     * Label views of the visible middle slots, as chosen by updateFloor2. Each view's text is the
     * shown label and its tag is the key that updateContent matches first. The array stays null
     * until updateFloor2 runs, and updateUserInfo checks for that.
     */
    private TextView[] mMiddleCmsViews;
    /**
     * Count views paired by index with mMiddleCmsViews; updateFloor2 always builds both arrays
     * with the same length.
     */
    private TextView[] mMiddleDataViews;
    private Context context;
    private ImageView mWaitAuth;
    private RelativeLayout mHeadBg;
    /**
     * Latest counts from updateUserInfo. It is null until the first call, then created once and
     * updated in place.
     */
    private MiddlerData middleDatas;
    /**
     * Activity used only by getCustLevel to read a string resource; it is set through setmCtx.
     */
    private SuningBaseActivity mCtx;
    private ImageView ivcConfig, ivLevel0;

    public void setmCtx(SuningBaseActivity mCtx) {
        this.mCtx = mCtx;
    }

    public HeadView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        int status;
        // The layout is inflated with no parent, so its root carries no usable layout params; the
        // height is supplied explicitly when it is added below.
        View v = LayoutInflater.from(context).inflate(R.layout.myebuy_item_headerthree2, null);
        mIcon = (ImageView) v.findViewById(R.id.iv_myebuy_header);
        mVipCap = (ImageView) v.findViewById(R.id.iv_myebuy_vip_crown);
        mNickName = (TextView) v.findViewById(R.id.txt_user_name);
        llLevel = (LinearLayout) v.findViewById(R.id.ll_level);
        mZChao = (ImageView) v.findViewById(R.id.iv_zchao);
        mVipLevel = (TextView) v.findViewById(R.id.iv_cust_level);
        mWaitAuth = (ImageView) v.findViewById(R.id.iv_wait_auth);
        mHeadBg = (RelativeLayout) v.findViewById(R.id.layout_myebuy_header);
        ll_asset_item_0 = (RelativeLayout) v.findViewById(R.id.ll_asset_item_0);
        tv_content_0 = (TextView) v.findViewById(R.id.tv_content_0);
        tv_name_0 = (TextView) v.findViewById(R.id.tv_name_0);
        ll_asset_item_1 = (RelativeLayout) v.findViewById(R.id.ll_asset_item_1);
        tv_content_1 = (TextView) v.findViewById(R.id.tv_content_1);
        tv_name_1 = (TextView) v.findViewById(R.id.tv_name_1);
        ll_asset_item_2 = (RelativeLayout) v.findViewById(R.id.ll_asset_item_2);
        tv_content_2 = (TextView) v.findViewById(R.id.tv_content_2);
        tv_name_2 = (TextView) v.findViewById(R.id.tv_name_2);
        ll_asset_item_3 = (RelativeLayout) v.findViewById(R.id.ll_asset_item_3);
        tv_content_3 = (TextView) v.findViewById(R.id.tv_content_3);
        tv_name_3 = (TextView) v.findViewById(R.id.tv_name_3);
        ivcConfig = (ImageView) v.findViewById(R.id.iv_config);
        tvStai = (TextView) v.findViewById(R.id.tv_shengtai);
        ivLevel0 = (ImageView) v.findViewById(R.id.iv_level_0);
        // The total height is 212dp converted to pixels plus the status bar offset, which is 0
        // below Lollipop. For example, if 212dp converts to 636px and the offset is 72px, the
        // block is 708px tall.
        int itemHeig = DimenUtils.dip2px(context, 212);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            status = TranslucentBarUtil.getStatusBarOffsetPx(context);
        } else {
            status = 0;
        }
        itemHeig = itemHeig + status;
        View iv = v.findViewById(R.id.view_statu);
        // The spacer at the top is the status offset plus 2dp tall, which pushes the content below
        // the status bar. This cast requires the spacer's parent in the layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        int preStatuBarHeight = DimenUtils.dip2px(context, 2);
        int statuBarHeight = status + preStatuBarHeight;
        params.height = statuBarHeight;
        iv.setLayoutParams(params);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = itemHeig;
        addView(v, layoutParams);
    }

    public void updateUserInfo(UserInfo info, int mFavNum, String cloudCount, String traceCount,
                               String remindSign, boolean isShowFav, LocalSpPromotionInfo localSpPromotionInfo, String amount) {
        // Counts are cached even before the slots exist, so that a later updateFloor2 can fill
        // them.
        if (middleDatas == null) {
            middleDatas = new MiddlerData(mFavNum, cloudCount, traceCount, isShowFav, amount);
        } else {
            middleDatas.setBonus(amount);
            middleDatas.setCloudCount(cloudCount);
            middleDatas.setShowFav(isShowFav);
            middleDatas.setTraceCount(traceCount);
            middleDatas.setmFavNum(mFavNum);
        }
        // Slots are filled only after updateFloor2 has built them. Otherwise updateFloor2 fills
        // them later from middleDatas.
        if (mMiddleCmsViews != null) {
            updateContent();
        }
        // With a null info only the counts change, and the profile part keeps what it showed
        // before.
        if (info != null) {
            setPayElement(info.isPayMember(), localSpPromotionInfo);
            Meteor.with(context).loadImage(
                    info.headImageUrl, mIcon, R.drawable.myebuy_header_default);
            StatistUtil.exposureClick("139", "1", "1390105");
            showNickName(info);
            loadCusLevel(info);
            // Only orgUserType "0" shows the level row; any other value, including null, hides it.
            if ("0".equals(info.orgUserType)) {
                llLevel.setVisibility(View.VISIBLE);
                StatistUtil.exposureClick("139", "1", "1390108");
                StatistUtil.exposureClick("139", "1", "1390109");
                // An empty or "0" ecologicalValue shows the ivLevel0 image instead of the text.
                if (TextUtils.isEmpty(info.ecologicalValue) || ("0".equals(info.ecologicalValue))) {
                    tvStai.setVisibility(View.GONE);
                    ivLevel0.setVisibility(View.VISIBLE);
                } else {
                    tvStai.setVisibility(View.VISIBLE);
                    ivLevel0.setVisibility(View.GONE);
                    String formatString = String.format(context.getResources().getString(R.string.myebuy_ecologicalvalue_show), info.ecologicalValue);
                    SpannableString spannableString = new SpannableString(formatString);
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
                    // Everything from the fifth character to the end is drawn 1.1 times larger,
                    // and the first four characters keep the normal size. The formatted resource
                    // must therefore be at least four characters long, or setSpan throws.
                    spannableString.setSpan(relativeSizeSpan, 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvStai.setText(spannableString);
                }
            } else {
                llLevel.setVisibility(View.GONE);
            }
            // The mWaitAuth badge shows, with an exposure event, when eppAuthStat is empty or "4";
            // every other value hides it.
            if (TextUtils.isEmpty(info.eppAuthStat) || "4".equals(info.eppAuthStat)) {
                mWaitAuth.setVisibility(View.VISIBLE);
                StatistUtil.exposureClick("139", "1", "1390106");
            } else {
                mWaitAuth.setVisibility(View.GONE);
            }
        }
    }

    private void loadCusLevel(UserInfo info) {
        // Unmapped or empty codes come back as null, which hides the level view instead of leaving
        // stale text.
        String custLevel = getCustLevel(info.custLevelNum);
        if (custLevel != null && context != null) {
            mVipLevel.setVisibility(View.VISIBLE);
            mVipLevel.setText(custLevel);
        } else {
            mVipLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Maps five fixed codes to labels: the code ending 100 gives a string resource, and the codes
     * ending 110 to 140 give V1 to V4. For example, "161000000120" returns "V2". Empty input or
     * any other code returns null.
     */
    private String getCustLevel(String custLevel) {
        String level = null;
        if (!TextUtils.isEmpty(custLevel)) {
            if ("161000000100".equals(custLevel)) {
                level = mCtx.getResources().getString(R.string.myebuy_super_new);
            } else if ("161000000110".equals(custLevel)) {
                level = "V1";
            } else if ("161000000120".equals(custLevel)) {
                level = "V2";
            } else if ("161000000130".equals(custLevel)) {
                level = "V3";
            } else if ("161000000140".equals(custLevel)) {
                level = "V4";
            }
        }
        return level;
    }

    /**
     * The crown uses INVISIBLE rather than GONE, so its space in the layout stays reserved for
     * non-pay users.
     */
    private void setPayElement(boolean isPay, LocalSpPromotionInfo localSpPromotionInfo) {
        int payBg = R.drawable.new_ebhead_bg_pay;
        if (isPay) {
            mVipCap.setVisibility(View.VISIBLE);
        } else {
            mVipCap.setVisibility(View.INVISIBLE);
        }
        // Without a promotion background URL, a local drawable is chosen by pay state. With a URL,
        // the image is loaded using that same drawable as its placeholder.
        if (localSpPromotionInfo == null || TextUtils.isEmpty(localSpPromotionInfo.getUserInfoBg())) {
            if (isPay) {
                mHeadBg.setBackgroundResource(R.drawable.new_ebhead_bg_pay);
            } else {
                mHeadBg.setBackgroundResource(R.drawable.myebuy_newhead_bg_gradient);
            }
        } else {
            Meteor.with(context).loadImage(localSpPromotionInfo.getUserInfoBg(), mHeadBg,
                    !isPay ? R.drawable.myebuy_newhead_bg_gradient : payBg);
        }
    }


    /**
     * The name falls back in order through nickName, userName and logonIdTM, and ends with a
     * single space when all three are empty. Only the logonIdTM case limits the width to 12 ems.
     */
    private void showNickName(UserInfo info) {
        if (!TextUtils.isEmpty(info.nickName)) {
            mNickName.setText(info.nickName);
        } else if (!TextUtils.isEmpty(info.userName)) {
            mNickName.setText(info.userName);
        } else if (!TextUtils.isEmpty(info.logonIdTM)) {
            mNickName.setMaxEms(12);
            mNickName.setText(info.logonIdTM);
        } else {
            mNickName.setText(" ");
        }

    }

    public void updateHYM(TagItem tagItem) {
        // The exposure is logged on every call, including when only the default image is shown.
        StatistUtil.exposureClick("139", "1", "1390114");
        // The image needs both a picture and a link URL. The picture path is relative and gets the
        // CMS image prefix added.
        if (tagItem == null || TextUtils.isEmpty(tagItem.getPicUrl())
                || TextUtils.isEmpty(tagItem.getLinkUrl())) {
            ivcConfig.setImageResource(R.drawable.member_huiyuanma_default);
            return;
        }
        Meteor.with(context).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + tagItem.getPicUrl(), ivcConfig);
    }

    public void updateZChao(TagItem tagItem, String userType) {
        // userType "1" hides the image whatever tagItem holds. The exposure is logged only when
        // the image is actually shown.
        if ("1".equals(userType)) {
            mZChao.setVisibility(GONE);
            return;
        }
        if (tagItem == null || TextUtils.isEmpty(tagItem.getPicUrl())
                || TextUtils.isEmpty(tagItem.getLinkUrl())) {
            mZChao.setVisibility(GONE);
            return;
        }
        StatistUtil.exposureClick("139", "1", "1390116");
        mZChao.setVisibility(VISIBLE);
        Meteor.with(context).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + tagItem.getPicUrl(), mZChao);
    }

    public void updateFloor2(ArrayList<HeadMiddleModule> mHeadFloor) {
        // A null list or one with fewer than two modules falls back to three default slots, whose
        // labels and keys come from resources.
        if (mHeadFloor == null || mHeadFloor.size() < 2) {
            ll_asset_item_2.setVisibility(VISIBLE);
            ll_asset_item_3.setVisibility(GONE);
            mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1, tv_name_2};
            mMiddleDataViews = new TextView[]{tv_content_0, tv_content_1, tv_content_2};
            setDefaultTextAndListener();
        } else {
            int size = mHeadFloor.size();
            if (size == 2) {
                mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1};
                mMiddleDataViews = new TextView[]{tv_content_0, tv_content_1};
                ll_asset_item_2.setVisibility(GONE);
                ll_asset_item_3.setVisibility(GONE);
            } else if (size == 3) {
                mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1, tv_name_2};
                mMiddleDataViews = new TextView[]{tv_content_0, tv_content_1, tv_content_2};
                ll_asset_item_2.setVisibility(VISIBLE);
                ll_asset_item_3.setVisibility(GONE);
            } else {
                mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1, tv_name_2, tv_name_3};
                mMiddleDataViews = new TextView[]{tv_content_0, tv_content_1, tv_content_2, tv_content_3};
                ll_asset_item_2.setVisibility(VISIBLE);
                ll_asset_item_3.setVisibility(VISIBLE);
            }
            // Each label shows elementName and is tagged with elementDesc, and updateContent
            // prefers that tag over the label as its key.
            for (int i = 0; i < mMiddleCmsViews.length; i++) {
                mMiddleCmsViews[i].setText(mHeadFloor.get(i).getElementName());
                mMiddleCmsViews[i].setTag(mHeadFloor.get(i).getElementDesc());
            }
        }
        if (middleDatas != null) {
            updateContent();
        } else {
            // Until updateUserInfo has supplied counts, every visible slot shows "0".
            for (TextView view : mMiddleDataViews) {
                view.setText("0");
            }
        }
    }

    /**
     * For each slot the key is the tag when it is a non-empty string, else the label text. Four
     * fixed keys each select one cached value and log their own exposure, and any other key shows
     * "0". Both callers guarantee that middleDatas and the view arrays are set before this runs.
     */
    private void updateContent() {
        String tag = null;
        for (int i = 0; i < mMiddleCmsViews.length; i++) {
            String curString = mMiddleCmsViews[i].getText().toString();
            if (!TextUtils.isEmpty((String) mMiddleCmsViews[i].getTag())) {
                try {
                    tag = (String) mMiddleCmsViews[i].getTag();
                } catch (Exception e) {
                    tag = curString;
                }
            } else {
                tag = curString;
            }
            if ("\u6d25\u8d34".equals(tag)) {
                StatistUtil.exposureClick("139", "1", "1390113");
                mMiddleDataViews[i].setText(middleDatas.getBonus());
                continue;
            }
            if ("\u9886\u4e91\u94bb".equals(tag)) {
                StatistUtil.exposureClick("139", "1", "1390110");
                mMiddleDataViews[i].setText(middleDatas.getCloudCount());
                continue;
            }
            if ("\u6536\u85cf\u5939".equals(tag)) {
                StatistUtil.exposureClick("139", "1", "1390111");
                // The red dot shows only when middleDatas asks for it and the stored
                // "hasclickredpoint" flag is still false, which is also its default.
                boolean isRealShow = middleDatas.isShowFav() && !SuningSP.getInstance().getPreferencesVal("hasclickredpoint", false);
                processRedPoint(mMiddleDataViews[i], isRealShow);
                mMiddleDataViews[i].setText(middleDatas.getmFavNum());
                continue;
            }
            if ("\u8db3\u8ff9".equals(tag)) {
                StatistUtil.exposureClick("139", "1", "1390112");
                mMiddleDataViews[i].setText(middleDatas.getTraceCount());
                continue;
            }
            mMiddleDataViews[i].setText("0");
        }
    }

    private void processRedPoint(TextView mMiddleDataView, boolean isRealShow) {
        // This relies on the layout placing the red dot as the second child of the count view's
        // parent.
        View red = ((ViewGroup) mMiddleDataView.getParent()).getChildAt(1);
        red.setVisibility(isRealShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first three slots get defaults here. Slot 1 takes its label and its key from
     * different resources, so its shown text and the key matched in updateContent can differ.
     */
    private void setDefaultTextAndListener() {
        mMiddleCmsViews[0].setText(MemberStringUtil.getString(R.string.mybuy_new_head_middle_0_name));
        mMiddleCmsViews[0].setTag(MemberStringUtil.getString(R.string.mybuy_new_head_middle_0_name));
        mMiddleCmsViews[1].setText(MemberStringUtil.getString(R.string.ebuy_my_concern));
        mMiddleCmsViews[1].setTag(MemberStringUtil.getString(R.string.mybuy_new_head_middle_1_name));
        mMiddleCmsViews[2].setText(MemberStringUtil.getString(R.string.mybuy_new_head_middle_2_name));
        mMiddleCmsViews[2].setTag(MemberStringUtil.getString(R.string.mybuy_new_head_middle_2_name));
    }
}
