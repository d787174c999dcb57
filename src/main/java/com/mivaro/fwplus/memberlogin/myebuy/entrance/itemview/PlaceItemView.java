/*
 * Renders the header block of a member page: avatar, nickname, customer level badge,
 * ecological-level text or zero icon, an authentication prompt, a promotional image and a row of
 * two to four shortcut tiles. Callers push data in through showNickName, updateZChao, updateHYM
 * and updateFloor2, and each of these binds views and installs click listeners. Most listeners
 * record an SPM click code and then open a URL through ModuleMember.homeBtnForward, a web view
 * intent or an activity. The settings icon reads the TagItem stored by updateHYM at click time,
 * and the avatar's company-user branch needs setmACtx to have been called first.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.MyEbuyBrandNewConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.HeadMiddleModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.MyEbuyActions;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PlaceItemView extends FrameLayout implements View.OnClickListener {
    private TextView mNickName;
    private ImageView mWaitAuth,ivcConfig;
    private Context mCtx;
    private TextView mVipLevel, tvStai;
    /**
     * Holds the tile labels bound by the latest updateFloor2 call; its length (two to four)
     * decides how many CMS entries are read, and tile listeners read this field at click time
     * rather than a local copy.
     */
    private TextView[] mMiddleCmsViews;
    /**
     * Only consulted in gotoMemberInfo; while it is null the company-user check fails and the
     * account settings screen opens instead.
     */
    private SuningBaseActivity mACtx;
    private ImageView mIcon;
    private ImageView mZChao;
    private LinearLayout llLevel;
    private RelativeLayout ll_asset_item_0, ll_asset_item_1, ll_asset_item_2, ll_asset_item_3;
    private TextView tv_name_0, tv_name_1, tv_name_2, tv_name_3;
    private ImageView ivLevel0;
    /**
     * Set by updateHYM and read only when the settings icon is clicked; null means the fixed
     * fallback address is used.
     */
    private TagItem tagItem;

    public PlaceItemView(@NonNull Context context) {
        super(context);
        mCtx = context;
        initView();
    }

    public PlaceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView();
    }

    public void setmACtx(SuningBaseActivity mACtx) {
        this.mACtx = mACtx;
    }

    private void initView() {
        // Inflates with no parent, so the layout root's own params are dropped and replaced by the
        // MATCH_PARENT width and WRAP_CONTENT height given to addView below.
        View itemView = LayoutInflater.from(mCtx).inflate(R.layout.myebuy_floor_item_place, null);
        mNickName = (TextView) itemView.findViewById(R.id.txt_user_name);
        mIcon = (ImageView) itemView.findViewById(R.id.iv_myebuy_header);
        mWaitAuth = (ImageView) itemView.findViewById(R.id.iv_wait_auth);
        ll_asset_item_0 = (RelativeLayout) itemView.findViewById(R.id.ll_asset_item_0);
        ll_asset_item_1 = (RelativeLayout) itemView.findViewById(R.id.ll_asset_item_1);
        ll_asset_item_2 = (RelativeLayout) itemView.findViewById(R.id.ll_asset_item_2);
        ll_asset_item_3 = (RelativeLayout) itemView.findViewById(R.id.ll_asset_item_3);

        llLevel = (LinearLayout) itemView.findViewById(R.id.ll_level);
        mZChao = (ImageView) itemView.findViewById(R.id.iv_zchao);
        mVipLevel = (TextView) itemView.findViewById(R.id.iv_cust_level);
        tvStai = (TextView) itemView.findViewById(R.id.tv_shengtai);
        ivLevel0 = (ImageView) itemView.findViewById(R.id.iv_level_0);
        tv_name_0 = (TextView) itemView.findViewById(R.id.tv_name_0);
        tv_name_1 = (TextView) itemView.findViewById(R.id.tv_name_1);
        tv_name_2 = (TextView) itemView.findViewById(R.id.tv_name_2);
        tv_name_3 = (TextView) itemView.findViewById(R.id.tv_name_3);

        ivcConfig = (ImageView) itemView.findViewById(R.id.iv_config);
        // The settings icon, avatar and auth prompt share this view as their listener, and onClick
        // tells them apart by id; the nickname, level views and tiles get their own anonymous
        // listeners later, when data arrives.
        ivcConfig.setOnClickListener(this);

        mIcon.setOnClickListener(this);
        mWaitAuth.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }


    /**
     * Null or empty URLs are ignored, so a tile with no link and no matching default does nothing
     * when tapped.
     */
    private void floorUrlJump(Context ctx, String url){
        if(!TextUtils.isEmpty(url)){
            ModuleMember.homeBtnForward(ctx, url);
        }
    }

    /**
     * Picks the tracking code from the tile's current label text, not its position, so the code
     * follows the label wherever the CMS places it; labels other than these four send nothing. The
     * first label also stores hasclickredpoint as true in preferences.
     */
    private void middleSpm(TextView tv) {
        if("我的关注".equals(tv.getText().toString())){
            StatistUtil.setSPMClick("139","1","1390111");
            SuningSP.getInstance().putPreferencesVal("hasclickredpoint", true);
        }else if("领云钻".equals(tv.getText().toString())){
            StatistUtil.setSPMClick("139","1","1390110");
        }else if("足迹".equals(tv.getText().toString())){
            StatistUtil.setSPMClick("139","1","1390112");
        }else if("津贴".equals(tv.getText().toString())){
            StatistUtil.setSPMClick("139","1","1390113");
        }
    }

    @Override
    public void onClick(View v) {
        // isFastDoubleClick drops rapid repeat taps, but this guard covers only the three views
        // wired in initView; the anonymous listeners elsewhere have no such check.
        if (TimesUtils.isFastDoubleClick() || null == mCtx)
            return;
        int viewId = v.getId();
        if (viewId == R.id.iv_myebuy_header) {
            StatistUtil.setSPMClick("139","1","1390105");
            gotoMemberInfo();
        } else if (viewId == R.id.iv_wait_auth) {
            StatistUtil.setSPMClick("139","1","1390106");
            gotoYFBAuth();
        } else if (viewId == R.id.iv_config) {
            StatistUtil.setSPMClick("139","1","1390114");
            // The stored item's link wins when it is non-empty; a null item or an empty link falls
            // back to the fixed address.
            if(tagItem != null && !TextUtils.isEmpty(tagItem.getLinkUrl())){
                floorUrlJump(mCtx, tagItem.getLinkUrl());
            }else {
                floorUrlJump(mCtx, "https://m.shop.example?adTypeCode=1218");
            }
        }
    }

    private void gotoMemberInfo() {
        // The company page opens only when all four hold: switch CIFCompMeber is "1" (it defaults
        // to "0" when absent), mACtx is set, user info exists and orgUserType is "1". Example:
        // switch "1" with orgUserType "0" opens AccountSettingActivity.
        String companyVIPVal = SwitchManager.getInstance(mCtx).getSwitchValue("CIFCompMeber", "0");
        if ("1".equals(companyVIPVal) && null != mACtx && null != mACtx.getUserService().getUserInfo() && "1".equals(mACtx.getUserService().getUserInfo().orgUserType)) {
            String comUserInfoUrl = MyEbuyActions.mCompanyUserInfoUrl;
            // Only the "sit" environment swaps to its own company URL; every other environment
            // keeps the default.
            if("sit".equals(SuningUrl.ENVIRONMENT)){
                comUserInfoUrl = MyEbuyActions.mCompanyUserInfoUrlSIT;
            }
            new SuningBaseIntent(mCtx).toWebView(comUserInfoUrl);
        } else {
            Intent memberInfoIntent = new Intent(mCtx, AccountSettingActivity.class);
            mCtx.startActivity(memberInfoIntent);
        }
    }

    private void gotoYFBAuth() {
        // authUrl is URL-encoded because it travels as the targetUrl query value, so its own query
        // characters cannot split the outer query; the one-argument encode uses the platform
        // default charset.
        String urlSB = SuningUrl.PASSPORT_SUNING_COM + "ids/trustLogin?sysCode=epp&agentType=android&targetUrl=" + URLEncoder.encode( MyEbuyActions.authUrl) +"&mode=restrict&cancelOptimize=true";
        new SuningBaseIntent(mCtx).toWebView(urlSB);
    }

    /**
     * A null info leaves every view as it was. Otherwise it binds the level badge, the ecological
     * level, the auth prompt and the nickname, in that order.
     */
    public void showNickName(UserInfo info) {
        if (null != info) {
            loadCusLevel(info.custLevelNum);
            // Only orgUserType "0" shows the level row; any other value, null included, hides it.
            if("0".equals(info.orgUserType)){
                llLevel.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(info.ecologicalValue) && !"0".equals(info.ecologicalValue)){
                    //生态等级非0
                    tvStai.setVisibility(View.VISIBLE);
                    ivLevel0.setVisibility(View.GONE);
                    //从第4个字符起放大显示
                    String showStrOfEcologica = String.format(mCtx.getResources().getString(R.string.myebuy_ecologicalvalue_show),info.ecologicalValue);
                    SpannableString spannableString = new SpannableString(showStrOfEcologica);
                    RelativeSizeSpan redSizeSpan = new RelativeSizeSpan(1.1f);
                    spannableString.setSpan(redSizeSpan,4,spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvStai.setText(spannableString);
                    tvStai.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goShengTai();
                        }
                    });

                }else {
                    //生态等级为空或0 显示0图标
                    tvStai.setVisibility(View.GONE);
                    ivLevel0.setVisibility(View.VISIBLE);
                    ivLevel0.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goShengTai();
                        }
                    });
                }
            }else {
                //企业用户屏蔽等级
                llLevel.setVisibility(View.GONE);
            }
            // The auth prompt hides only when eppAuthStat is non-empty and not "4". Example: "1"
            // hides it, while "4", null or empty show it.
            if (!TextUtils.isEmpty(info.eppAuthStat) && !"4".equals(info.eppAuthStat)) {
                mWaitAuth.setVisibility(View.GONE);
            } else{
                mWaitAuth.setVisibility(View.VISIBLE);
            }
            // Fallback order is nickName, userName, logonIdTM (capped at 12 ems), and finally a
            // single space.
            if (!TextUtils.isEmpty(info.nickName))
                mNickName.setText(info.nickName);
            else if (!TextUtils.isEmpty(info.userName))
                mNickName.setText(info.userName);
            else if (!TextUtils.isEmpty(info.logonIdTM)) {
                mNickName.setMaxEms(12);
                mNickName.setText(info.logonIdTM);
            } else
                mNickName.setText(" ");
            mNickName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMemberInfo();
                }
            });
        }
    }

    private void goShengTai() {
        String linkUrl;
        // Only the "pre" environment uses the pre-release channel page; all others, "sit"
        // included, load the production page.
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            linkUrl = "http://pre.shop.example/st_channel.html?bizCode=140000000010";
        } else {
            linkUrl = "https://vip.shop.example/st_channel.html?bizCode=140000000010"; //默认加载生产环境
        }
        StatistUtil.setSPMClick("139","1","1390109");
        floorUrlJump(mCtx, linkUrl);
    }

    /**
     * Hides the badge when getCustLevel returns null, that is for an empty or unrecognised code;
     * otherwise it shows the label and links to memberUrl on click.
     */
    private void loadCusLevel(String ecologyLevleTag) {
        String custLevel = getCustLevel(ecologyLevleTag);
        if (!TextUtils.isEmpty(custLevel)) {
            mVipLevel.setVisibility(View.VISIBLE);
            mVipLevel.setText(custLevel);
            mVipLevel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String memberUrl = MyEbuyActions.memberUrl;
                    StatistUtil.setSPMClick("139","1","1390108");
                    floorUrlJump(mCtx, memberUrl);
                }
            });
        } else {
            mVipLevel.setVisibility(View.GONE);
        }

    }


    /**
     * Maps five fixed code strings to a label, the first to a string resource and the rest to V1
     * through V4; any other input, empty included, returns null.
     */
    private String getCustLevel(String custLevelNumstr) {
        String level = null;
        if (!TextUtils.isEmpty(custLevelNumstr)) {
            if ("161000000100".equals(custLevelNumstr)) {
                level = mCtx.getResources().getString(R.string.myebuy_super_new);
            } else if ("161000000110".equals(custLevelNumstr)) {
                level = "V1";
            } else if ("161000000120".equals(custLevelNumstr)) {
                level = "V2";
            } else if ("161000000130".equals(custLevelNumstr)) {
                level = "V3";
            } else if ("161000000140".equals(custLevelNumstr)) {
                level = "V4";
            }

        }
        return level;
    }


    /**
     * Only stores the item and redraws nothing; the settings icon picks it up on its next click.
     */
    public void updateHYM(TagItem tagItemIn) {
        tagItem = tagItemIn;
    }

    /**
     * Company users (orgType "1") hide the image before the item is even checked. The final
     * parameter shadows the field of the same name, so the listener uses this call's item and not
     * the one stored by updateHYM.
     */
    public void updateZChao(final TagItem tagItem, String orgType) {
        if("1".equals(orgType)){
            //企业屏蔽尊超
            mZChao.setVisibility(View.GONE);
            return;
        }
        if (tagItem == null || TextUtils.isEmpty(tagItem.getPicUrl()) || TextUtils.isEmpty(tagItem.getLinkUrl())) {
            mZChao.setVisibility(View.GONE);
            return;
        }
        mZChao.setVisibility(View.VISIBLE);
        // getPicUrl holds a relative path, so it is prefixed with the CMS image base URI before
        // loading.
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + tagItem.getPicUrl(), mZChao);
        mZChao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","1","1390116");
                ModuleMember.homeBtnForward(mCtx, tagItem.getLinkUrl());
            }
        });
    }

    /**
     * Tile count follows list size: null or fewer than two entries gives three default tiles, two
     * gives two, three gives three, and four or more gives four with any extra entries ignored.
     * Example: a list of five binds tiles 0 to 3 to entries 0 to 3.
     */
    public void updateFloor2(final ArrayList<HeadMiddleModule> mHeadFloor) {
        if (mHeadFloor == null || mHeadFloor.size() < 2) {
            //cms数据有问题 展示默认配置
            ll_asset_item_2.setVisibility(View.VISIBLE);
            ll_asset_item_3.setVisibility(View.GONE);
            // This branch shows the third tile and hides the fourth; it leaves the visibility of
            // the first two tiles unchanged.
            mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1, tv_name_2};
            setDefaultTextAndListener();
        } else {
            int listSize = mHeadFloor.size();
            if (listSize == 2) {
                mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1};
                ll_asset_item_2.setVisibility(View.GONE);
                ll_asset_item_3.setVisibility(View.GONE);
            } else if (listSize == 3) {
                mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1, tv_name_2};
                ll_asset_item_2.setVisibility(View.VISIBLE);
                ll_asset_item_3.setVisibility(View.GONE);
            } else {
                mMiddleCmsViews = new TextView[]{tv_name_0, tv_name_1, tv_name_2, tv_name_3};
                ll_asset_item_2.setVisibility(View.VISIBLE);
                ll_asset_item_3.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < mMiddleCmsViews.length; i++) {
                final int finalI = i;
                // The click target is the label's grandparent, so each label must sit exactly two
                // levels under its tile RelativeLayout or this cast fails.
                RelativeLayout linearLayout = (RelativeLayout) mMiddleCmsViews[i].getParent().getParent();
                mMiddleCmsViews[i].setText(mHeadFloor.get(i).getElementName());
                linearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the tracking code and the fallback link are chosen from the label
                        // text, which was set from the CMS element name just above.
                        middleSpm(mMiddleCmsViews[finalI]);
                        String linkUrl = mHeadFloor.get(finalI).getLinkUrl();
                        // An empty CMS link falls back to the default for the label; an unknown
                        // label yields "", and floorUrlJump then does nothing.
                        if (TextUtils.isEmpty(linkUrl)) {
                            linkUrl = getDefaultLink(mMiddleCmsViews[finalI]);
                        }
                        floorUrlJump(mCtx, linkUrl);
                    }
                });
            }
        }
    }

    /**
     * 设置默认text和跳转链接
     */
    private void setDefaultTextAndListener() {
        // Needs mMiddleCmsViews to hold at least three labels, which the default branch of
        // updateFloor2 provides. Listeners are set on the tile containers directly, with fixed
        // tracking codes that match those middleSpm gives the same labels.
        mMiddleCmsViews[0].setText(MemberStringUtil.getString(R.string.mybuy_new_head_middle_0_name));
        ll_asset_item_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","1","1390110");
                floorUrlJump(mCtx, MyEbuyBrandNewConstants.URL_HEAD_MIDDLE_CLOUND);
            }
        });
        mMiddleCmsViews[1].setText(MemberStringUtil.getString(R.string.ebuy_my_concern));
        ll_asset_item_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","1","1390111");
                floorUrlJump(mCtx, MyEbuyBrandNewConstants.URL_HEAD_MIDDLE_FAVI);
            }
        });
        mMiddleCmsViews[2].setText(MemberStringUtil.getString(R.string.mybuy_new_head_middle_2_name));
        ll_asset_item_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","1","1390112");
                floorUrlJump(mCtx, "http://m.shop.example?adTypeCode=1139");
            }
        });
    }

    /**
     * Returns "" for a null view, an empty text, or any label outside these three, so a tile with
     * such a label and no CMS link stays inert when tapped.
     */
    private String getDefaultLink(TextView mMiddleCmsView) {
        if (mMiddleCmsView == null || TextUtils.isEmpty(mMiddleCmsView.getText().toString())) {
            return "";
        }
        switch (mMiddleCmsView.getText().toString()) {
            case "领云钻":
                return MyEbuyBrandNewConstants.URL_HEAD_MIDDLE_CLOUND;
            case "我的关注":
                return MyEbuyBrandNewConstants.URL_HEAD_MIDDLE_FAVI;
            case "足迹":
                return "http://m.shop.example?adTypeCode=1139";
        }
        return "";
    }
}
