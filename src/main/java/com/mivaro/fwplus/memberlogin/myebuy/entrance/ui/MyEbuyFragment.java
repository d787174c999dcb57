/*
 * Drives the member's personal account tab. It inflates a pull-to-refresh coordinator layout,
 * takes its floor views from that layout, and fills them first from a cached CMS floor map and
 * then from network tasks. Tasks with ids 262, 263, 279, 293 and 296 report into onNetResult,
 * while the others use inline result listeners. Several of them write shared fields, such as the
 * member info, the CMS floor map and the order data, which later binds read. Server switches read
 * at creation choose between merged and separate order requests and between old and new card
 * layouts. onShow starts the loads, pull-to-refresh repeats them, and onHide stops the two
 * countdown timers.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.SuperInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.task.QueryCustomCardTask;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.util.Utils;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.MyEbuyBrandNewCache;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.FragmentItem2Adapter;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.event.MyEbuyRefreshEvent;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.BiaoTiAdItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.CharityItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.EssentialToolsItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.FloatingHeaderView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.GYFHeaderItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.HeadView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.InvoiceItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.MyReservationItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.NewMemberRightsEntranceItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.NewMemberRightsItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.NormalAdItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.OrderItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.PGouItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.PlaceItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.PromotionItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.QuanItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.ReadItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.StandByAdItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.SuperItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.YzGameItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AssetBrandNewModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.BabiesInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CardModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CharityModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.GYFCategoryInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.HeadMiddleModule;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.InviteBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.LocalSpPromotionInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerList;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyPinGInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.NewPromotion;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.PointGameModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuanInfoItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuestionsInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ReadDto;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaListInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.MyReservationInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.OrderNewModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.AlwaysBuyOrderLabelTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.EbuyFloorBrandNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.EbuyFloorBrandNewVersionTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuyOrderTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuyRecommondTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyYiGou2Task;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyebuyWaitEvaTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.OrderNumTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.QueryMyEBuyCardTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendCategoryTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.WPOrderNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.AlwaysBuyUtil;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.NewPersonUtil;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.MyEbuyRefreshCoordinatorLayout;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.tablayout.EBuyTabLayout;
import com.mivaro.fwplus.memberlogin.myebuy.interfaces.TimeFinishListener;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter.MyOrderAdapter2;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.task.BannerOrderTask;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.ui.LogisticsActivity;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.statistics.ModuleStatistic;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.mobile.widget.SuningTabFragment;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.view.RemindOpenNotifiDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的易购 页面
 */
public class MyEbuyFragment extends SuningTabFragment {

    /**
     * The three codes are matched case-insensitively against each node's modelFullCode in
     * parsePromotionPic. The first two yield image URLs and the third yields a refresh color
     * string.
     */
    private static final String FLAG_PROMOTION_PIC_USERINFO = "msi_personal"; // 用户头像背景
    private static final String FLAG_PROMOTION_PIC_FLOAT = "msi_drop"; // 吸顶背景
    private static final String FLAG_PROMOTION_PIC_REFRESH = "msi_refresh"; // 下拉刷新背景
    public static final int MOVABLE_COUNT = 4;
    /**
     * True between onShow and onHide, and handed to the floating header in every bindView call.
     */
    private boolean isOnShow = false;

    /**
     * Version of the CMS floor map currently bound. It is empty until the first bind and "-1"
     * after the cache binds, so any non-empty server version then differs and triggers a floor
     * download.
     */
    private String floorsVersion = "";
    /**
     * CMS floor map keyed by floor code, set in updateEbuyFloor. mapDatas holds the task 296
     * result, and setSuperIcon binds only when both maps and the member info are non-null.
     */
    private Map<String, Object> datas;
    HashMap<String, Object> mapDatas;
    /**
     * First taken from the user service in initCtrl, then replaced by the queryMemberBaseInfo
     * entry of task 263, or by null when that entry is absent.
     */
    private UserInfo mMemberBasicInfo;

    private ViewGroup mRoot;
    private MyEbuyRefreshCoordinatorLayout mPullRefreshView;

    private HeadView headView;// 头部
    private MyReservationItemView myReservationItemView;// 预约
    private QuanItemView quanItemView; // 我的优惠券
    private OrderItemView orderItemView; // 我的订单
    private NormalAdItemView adView; // 广告位
    private SuperItemView mSuperItemView;// 超级会员
    private BiaoTiAdItemView biaotiAdView;// 标题广告位
    private PromotionItemView promotionView;// 促销位
    private StandByAdItemView otherAdView;// 其它广告位
    private EssentialToolsItem essentialToolsItem;// 常用工具
    private ReadItemView readItemView;   // 阅读
    private CharityItemView charityItemView;// 公益
    private YzGameItemView yzGameItemView;// 小游戏
    private InvoiceItemView invoiceItemView;// 发票
    private NewMemberRightsItem newMemberRightsItem; // 新会员权益
    private NewMemberRightsEntranceItem newMemberRightsEntranceItem;
    private PlaceItemView placeItemView; // 标题栏（无吸顶）
    private FloatingHeaderView floatingHeaderView;// 标题栏（吸顶）
    private AppBarLayout appBarLayout;
    /**
     * Coupon countdown, started by initQuanCountDownData and stopped in onHide or before a new one
     * starts.
     */
    private CountDownTimer mTimer;  // 优惠券倒计时
    private LocalSpPromotionInfo localSpPromotionInfo;//本地保存从CMS解析出来的活动信息
    private String swEgoMerge;//订单合并改造
    private String Logistique;//物流改造
    /**
     * Order countdown started from the pending-order data in canRequestMyPkgLis. When it ends,
     * orders are re-requested.
     */
    private CountDownTimer mCountDownTimer;//合并后的订单的定时
    private String newPersonSwitch;//新用户权益开关
    private PGouItemView pGouItemView;//我的拼购

    /**
     * Last package list from the package banner request. It is reused whenever the order view is
     * redrawn from other responses.
     */
    private List<MyOrederBannerList.PkgListBean> waitGetInfo;//待收货物流信息
    private OrderNewModel waitPayInfov2;//我的待办V2
    private WaitEvaListInfo waitEvaInfo;//我的待评价

    private TagItem quanziItem;
    private String couponNum;
    private String mCardSwitch;//卡券开关，0:老卡券，1:新卡券，默认：0
    /**
     * Set when the card query's "select" list contains "asset". Every asset-floor bind receives
     * it, so the CMS, card and member-info binds all use the same value.
     */
    private boolean isShowAssetForQueryCard = false;//查询卡片接口是否展示资产楼层

    /**
     * Each entry in tabs yields one tab and one GusFavFragment at the same index. An entry with an
     * empty catalogue id gets selectedGoods preloaded.
     */
    private List<GYFCategoryInfo> tabs = new ArrayList<>();
    private List<GusFavFragment> fragments = new ArrayList<>();
    private List<ShoppingGardenGoods> selectedGoods = new ArrayList<>();
    private TagItem pullgift;
    private GYFHeaderItem gyfHeaderView;
    private EBuyTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentItem2Adapter viewPagerAdapter;

    /**
     * Set from the CMS "mf" entry and handed to the tools floor. After a new login it is nulled
     * until the next floor bind.
     */
    private ArrayList<TagItem> allToolsFloors = new ArrayList<>(); // 常用工具楼层专区
    private QuanInfoItem mQuanInfoItem;// 优惠券倒计时数据
    private ArrayList<TagItem> newPrivilege = new ArrayList<>(); // CMS新用户权益楼层专区
    private TagItem couponTag;// CMS会员优惠券楼层专区
    /**
     * Result of filtering newPrivilege for the current member. Two or more entries switch to the
     * full rights floor.
     */
    private ArrayList<TagItem> availablePrivilege;// 新用户可用权益

    /**
     * True once loadCache has bound a non-empty cached floor map. A failed floor download then
     * keeps the cached header floors instead of clearing them.
     */
    private boolean hasEnterCache;
    private String swTab;//精选推荐楼层是否显示

    /**
     * True once a category result or the fallback tab has been applied. onShow re-requests
     * categories while it is still false.
     */
    private boolean isGYFRefreshOver = false;
    private boolean isNewPerson = false; // 新用户权益专区
    /**
     * Stays 100 until task 263 supplies a value. Only values below 15 show the new-member entrance
     * to users who are not flagged as new.
     */
    private int registerDays = 100; // 新用户权益专区

    private MyReservationInfo mMyReservationInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.myebuy_fragment, container, false);
        // Read before loadCache because the cached floor bind reaches prossAssetFloorFromCms,
        // which branches on this switch. It defaults to "0" (old cards).
        mCardSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("newcard", "0");
        parsePromotionPic();
        // initCtrl looks up every floor view that loadCache binds, so it has to run before
        // loadCache.
        initCtrl();
        loadCache();
        return mRoot;
    }

    /**
     * 解析用户头像背景、吸顶背景、下拉刷新背景
     */
    private void parsePromotionPic() {
        // Reads the cached head-decoration JSON from preferences. An empty value leaves
        // localSpPromotionInfo null, and later header binds receive that null as is.
        String promotionJson = SuningSP.getInstance().getPreferencesVal("ebuy_head_atm", "");
        if (!TextUtils.isEmpty(promotionJson)) {
            // Any JSON or cast exception ends parsing silently. Values already set from earlier
            // nodes stay in place.
            try {
                JSONObject myygHeadObject = new JSONObject(promotionJson).optJSONObject("myygHead");
                if (myygHeadObject != null) {
                    JSONArray nodesArray = myygHeadObject.optJSONArray("nodes");
                    // Only the first tag entry of a matching node is read. localSpPromotionInfo is
                    // created lazily the first time any of the three values is found, so it stays
                    // null when none is present.
                    if (nodesArray != null && nodesArray.length() > 0) {
                        for (int i = 0; i < nodesArray.length(); i++) {
                            JSONObject itemJob = (JSONObject) nodesArray.get(i);
                            if (FLAG_PROMOTION_PIC_USERINFO.equalsIgnoreCase(itemJob.optString("modelFullCode"))) {
                                JSONArray tagArray = itemJob.optJSONArray("tag");
                                if (tagArray != null && tagArray.length() > 0) {
                                    JSONObject tagItemJob = (JSONObject) tagArray.get(0);
                                    if (tagItemJob != null) {
                                        String picUrl = tagItemJob.optString("picUrl");
                                        if (!TextUtils.isEmpty(picUrl)) {
                                            if (localSpPromotionInfo == null) {
                                                localSpPromotionInfo = new LocalSpPromotionInfo();
                                            }
                                            // The CMS image prefix is prepended to the tag's
                                            // picUrl. The float background below is built the same
                                            // way.
                                            localSpPromotionInfo.setUserInfoBg(ImageUrlBuilder.getCMSImgPrefixURI() + picUrl);
                                        }
                                    }
                                }
                            } else if (FLAG_PROMOTION_PIC_FLOAT.equalsIgnoreCase(itemJob.optString("modelFullCode"))) {
                                JSONArray tagArray = itemJob.optJSONArray("tag");
                                if (tagArray != null && tagArray.length() > 0) {
                                    JSONObject tagItemJob = (JSONObject) tagArray.get(0);
                                    if (tagItemJob != null) {
                                        String picUrl = tagItemJob.optString("picUrl");
                                        if (!TextUtils.isEmpty(picUrl)) {
                                            if (localSpPromotionInfo == null) {
                                                localSpPromotionInfo = new LocalSpPromotionInfo();
                                            }
                                            localSpPromotionInfo.setFloatHeadBg(ImageUrlBuilder.getCMSImgPrefixURI() + picUrl);
                                        }
                                    }
                                }
                            } else if (FLAG_PROMOTION_PIC_REFRESH.equalsIgnoreCase(itemJob.optString("modelFullCode"))) {
                                JSONArray tagArray = itemJob.optJSONArray("tag");
                                if (tagArray != null && tagArray.length() > 0) {
                                    JSONObject tagItemJob = (JSONObject) tagArray.get(0);
                                    if (tagItemJob != null) {
                                        // The refresh entry carries a color string instead of a
                                        // picture, and the string is stored unchanged.
                                        String color = tagItemJob.optString("color");
                                        if (!TextUtils.isEmpty(color)) {
                                            if (localSpPromotionInfo == null) {
                                                localSpPromotionInfo = new LocalSpPromotionInfo();
                                            }
                                            localSpPromotionInfo.setRefreshColorString(color);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {}
        }
    }

    private void initCtrl() {
        // Switches are read once per view creation. "EgoMerge" set to "1" routes orders through
        // merged task 279. "Logistique" set to "0" disables the package banner request.
        // "NewyigouPage" gates the new-member floors. "msitab" set to "1" enables category tabs.
        swEgoMerge = SwitchManager.getInstance(getActivity()).getSwitchValue("EgoMerge", "0");
        Logistique = SwitchManager.getInstance(getActivity()).getSwitchValue("Logistique", "0");
        newPersonSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("NewyigouPage", "0");
        swTab = SwitchManager.getInstance(getActivity()).getSwitchValue("msitab", "1");
        SuningLog.i(TAG, " swEgoMerge " + swEgoMerge);

        mPullRefreshView = (MyEbuyRefreshCoordinatorLayout) mRoot.findViewById(R.id.refresh_coordinatorlayout);
        mPullRefreshView.setId(0);
        mPullRefreshView.setPullRefreshEnabled(true);
        mPullRefreshView.setPullLoadEnabled(false);
        mPullRefreshView.setPullAutoLoadEnabled(false);
        mPullRefreshView.setDefaultBg();

        // All floor views come from the refresh layout's getters. The reservation and group-buy
        // views receive timeListener so their countdowns can re-request order data.
        mSuperItemView = mPullRefreshView.getSuperItemView();
        quanItemView = mPullRefreshView.getView_quan();
        myReservationItemView = mPullRefreshView.getViewMyReservation();
        if (myReservationItemView != null) {
            myReservationItemView.setTimeListener(timeListener);
        }
        pGouItemView = mPullRefreshView.getViewPGouItemView();
        if (pGouItemView != null) {
            pGouItemView.setTimeListener(timeListener);
        }
        headView = mPullRefreshView.getHeadView();
        headView.setmCtx(getSuningBaseActivity());
        orderItemView = mPullRefreshView.getOrderView();
        adView = mPullRefreshView.getAdView();
        biaotiAdView = mPullRefreshView.getBiaotiAdView();
        promotionView = mPullRefreshView.getPromotionView();
        otherAdView = mPullRefreshView.getOtherAdView();
        essentialToolsItem = mPullRefreshView.getView_essential_tools();
        essentialToolsItem.setmCtx(getSuningBaseActivity());
        readItemView = mPullRefreshView.getReadItem();
        charityItemView = mPullRefreshView.getCharityItemView();
        yzGameItemView = mPullRefreshView.getYzGameItemView();
        invoiceItemView = mPullRefreshView.getInvoiceItemView();
        mMemberBasicInfo = getUserService().getUserInfo();
        newMemberRightsEntranceItem = mPullRefreshView.getView_newmember_rights_entrance();
        newMemberRightsItem = mPullRefreshView.getView_newmember_rights();
        newMemberRightsItem.setmCtx(getSuningBaseActivity());
        placeItemView = mPullRefreshView.getView_head_place();
        placeItemView.setmACtx(getSuningBaseActivity());
        gyfHeaderView = mPullRefreshView.getView_gyf_header();
        tabLayout = mPullRefreshView.getTl_gyf();
        viewPager = mPullRefreshView.getVp_gyf();
        // The listener keeps the last reported position. When the position passed to
        // onPageScrolled rises, it logs the forward click code; when it falls, it logs the
        // backward one. Each change is logged once.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPosition = 0;
            @Override
            public void onPageSelected(int position) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position > currentPosition) {
                    StatistUtil.setSPMClick("139", "8", "139080002");
                    currentPosition = position;
                } else if (position < currentPosition) {
                    StatistUtil.setSPMClick("139", "8", "139080003");
                    currentPosition = position;
                }
            }
        });
        appBarLayout = mPullRefreshView.getAppbar();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Thresholds in pixels: off is 30dp, start is 120dp and end is 150dp. Background alpha
            // is 0 at rest, 0.3 up to off, then climbs linearly. At 90dp the alpha is (90 - 30) /
            // 120 * 0.7 + 0.3 = 0.65. At end it is (150 - 30) / 120 * 0.7 + 0.3 = 1.0, which
            // matches the opaque branch beyond end.
            private float end = DimenUtils.dip2px(getActivity(), 150);
            private float start = DimenUtils.dip2px(getActivity(), 120);
            private float off = DimenUtils.dip2px(getActivity(), 30);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The head holder is shifted by the same vertical offset, so it moves with the
                // collapsing app bar.
                getHeadHolder().setTranslationY(verticalOffset);
                int offset = Math.abs(verticalOffset);
                if (offset >= 0 && offset <= end) {
                    if (offset == 0) {
                        floatingHeaderView.getFloatBg().setAlpha(0f);
                    } else if (offset <= off) {
                        floatingHeaderView.getFloatBg().setAlpha(0.3f);
                    } else {
                        floatingHeaderView.getFloatBg().setAlpha((offset - off) / start * 0.7f + 0.3f);
                    }
                    // The floating header's name and icon appear once the bar has collapsed by
                    // start (120dp), and they stay visible past end.
                    if (offset >= start) {
                        floatingHeaderView.getNameView().setVisibility(View.VISIBLE);
                        floatingHeaderView.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        floatingHeaderView.getNameView().setVisibility(View.INVISIBLE);
                        floatingHeaderView.getIconView().setVisibility(View.INVISIBLE);
                    }
                } else {
                    floatingHeaderView.getNameView().setVisibility(View.VISIBLE);
                    floatingHeaderView.getIconView().setVisibility(View.VISIBLE);
                    floatingHeaderView.getFloatBg().setAlpha(1f);
                }
                if (essentialToolsItem != null) {
                    essentialToolsItem.setScorrlY();
                }
            }
        });
        // Assigned after the offset listener is registered, because the listener reads this field
        // only when a callback fires. The first bind uses the user-service member info and default
        // values for the rest.
        floatingHeaderView= mPullRefreshView.getFloating_header_view();
        floatingHeaderView.setmCtx(getSuningBaseActivity());
        floatingHeaderView.bindView(isOnShow,msgEvent, mMemberBasicInfo, isNewPerson,quanziItem);
        //监听下拉刷新又拉拽刷新
        mPullRefreshView.setOnRefreshListener(new IPullAction.OnRefreshListener<View>() {
            @Override
            public void onRefresh(View contentView) {
                // If a gift link is configured and the pull distance is at least 280, the pull
                // navigates to the gift page instead of refreshing. A shorter pull, or no link,
                // runs the full reload. onPullRefreshCompleted is called in both branches.
                if (pullgift != null && !TextUtils.isEmpty(pullgift.getLinkUrl()) && mPullRefreshView.getPullDistance() >= 280) {
                    StatistUtil.setSPMClick("139", "1", "1390104");
                    StatistUtil.exposureClick("139", "1", "1390104");
                    ModuleMember.homeBtnForward(getActivity(), pullgift.getLinkUrl());
                } else {
                    loadMyYiGouTask();
                    requestCMSFloor();
                    queryEBuyCard();
                    // Orders come either from the single merged task 279 or from three separate
                    // requests, chosen by EgoMerge. onShow and the order countdown make the same
                    // choice.
                    if (swEgoMerge.equals("1")) {
                        loadMyEbuyOrderTask();
                    } else {
                        requestWaitOrder();
                        requestUserOrderInfo();
                        requestAlwaysBuyOrderLabel();
                    }
                    // Categories reload from scratch. The loaded flag resets and the old tab
                    // listeners are cleared, because both the init and refresh paths add a new
                    // listener each time.
                    isGYFRefreshOver = false;
                    tabLayout.clearOnTabSelectedListeners();
                    requestGoodsCategory();
                    requestRecommendFloors();
                    EventBusProvider.postEvent(new MyEbuyRefreshEvent(true));
                    if (essentialToolsItem != null) {
                        essentialToolsItem.setIsDoud(false);
                    }
                }
                mPullRefreshView.onPullRefreshCompleted();
            }
        });
        // 推送
        if (RemindOpenNotifiDialog.checkAppNofityStatus(getActivity()) == 2) {
            StatisticsTools.customEvent("fexposure","fname","1");
            Bitmap bm = ((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.myebuy_push_hint)).getBitmap();
            Spannable spannable = SpannableStringBuilder.valueOf(MemberStringUtil.getString(R.string.myebuy_push_hint));
            // Enlarges characters 5 through 15 of the hint text to 1.2 times size. The string
            // resource must be at least 16 characters long, or setSpan throws.
            spannable.setSpan(new RelativeSizeSpan(1.2f), 5, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RemindOpenNotifiDialog rod = new RemindOpenNotifiDialog(getActivity(), bm, spannable);
            rod.setLsnOpen(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsTools.setClickEvent("1391503");
                    StatisticsTools.setSPMClick("139","15","1391503",null,null);
                }
            });
            rod.setLsnCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsTools.setClickEvent("1391501");
                    StatisticsTools.setSPMClick("139","15","1391501",null,null);
                }
            });
            rod.show();
        } else if (RemindOpenNotifiDialog.checkAppNofityStatus(getActivity()) == 5) {
            StatisticsTools.customEvent("fexposure","fname","1");
            String spNoticed = SuningSP.getInstance().getPreferencesVal("key_myebuy_push_noticed", "");
            if (TextUtils.isEmpty(spNoticed)) {
                RemindOpenNotifiDialog rod = new RemindOpenNotifiDialog(getActivity(), getString(R.string.myebuy_push_title), getString(R.string.myebuy_push_message),  MemberStringUtil.getString(R.string.myebuy_act_push_show_noticed));
                rod.setLsnOpen(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SuningSP.getInstance().putPreferencesVal("key_myebuy_push_noticed", "1");
                    }
                });
                rod.show();
            }
        }
        SuningLog.i("checkAppNofityStatus " + RemindOpenNotifiDialog.checkAppNofityStatus(getActivity()) + " "
                + SwitchManager.getInstance(getActivity()).getSwitchValue("CIFPushOpen", "0") + " " + SuningSP.getInstance().getPreferencesVal("dialog_remind_open_has_closed", ""));

        // Page statistics identity for this tab, set once during initialization.
        getPageStatisticsData().setPageName(getPagerStatistics());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_home));
    }

    private void initTabLayout() {
        // The same size rule is applied again in refreshCategoryDatas, so a rebuilt tab set picks
        // its mode anew.
        tabLayout.setTabMode(tabs.size() <= 4 ? 1 : 0);
        tabLayout.setSelectedTabIndicatorColor(MyebuyApplication.getInstance().getAppInstance().getResources().getColor(R.color.act_myebuy_text_ff5500));
        tabLayout.setSelectedTabIndicatorHeight((int) MyebuyApplication.getInstance().getAppInstance().getResources().getDimension(R.dimen.android_public_space_2dp));
        // updateTabLayout calls initViewPager just before this method, so the pager already has
        // its adapter when the strip is attached.
        tabLayout.setupWithViewPager(viewPager);
        addTabListener();
        SuningLog.i(TAG, "tablayout count " + tabLayout.getTabCount());
    }

    private void addTabListener() {
        tabLayout.addOnTabSelectedListener(new EBuyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(EBuyTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Click codes are consecutive by tab index. For example, tab 0 logs 139080004 and
                // tab 2 logs 139080006.
                int positionId = 139080004 + tab.getPosition();
                StatistUtil.setSPMClick("139", "8", positionId + "");
                appBarLayout.setExpanded(false);
                // The title is reached by position. The tab strip is child 0 of the layout, each
                // tab view is a LinearLayout inside it, and the title is that view's second child.
                // Selected titles use size 18 and unselected ones size 16.
                TextView title = (TextView)
                        ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                title.setTextSize(18);
            }

            @Override
            public void onTabUnselected(EBuyTabLayout.Tab tab) {
                TextView title = (TextView)
                        ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                title.setTextSize(16);
                title.setTextAppearance(getActivity(), 0);
            }

            @Override
            public void onTabReselected(EBuyTabLayout.Tab tab) {}
        });
    }

    private void initViewPager() {
        // The adapter is given the fragments list that initCategoryDatas has just filled.
        // refreshCategoryDatas hands it the rebuilt list again later.
        viewPagerAdapter = new FragmentItem2Adapter(getFragmentManager());
        viewPagerAdapter.setmFragmentList(fragments);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Rebuilds tabs and fragments together from tabs. Each fragment gets its index as "position"
     * and a link back to this fragment. Only entries with an empty catalogue id receive the merged
     * goods in selectedGoods; the others get only their category id and name.
     */
    private void initCategoryDatas() {
        fragments.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getCatalogueName()));
            GusFavFragment fragment = new GusFavFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragment.setCategoryId(tabs.get(i).getCatalogueId());
            fragment.setCategoryName(tabs.get(i).getCatalogueName());
            if (TextUtils.isEmpty(tabs.get(i).getCatalogueId())) {
                fragment.setGYFGoods(selectedGoods);
            }
            fragment.setParentFragment(this);
            fragments.add(fragment);
        }
    }

    /**
     * Same rebuild as initCategoryDatas, used once the adapter exists. The rebuilt list is
     * re-attached to the adapter, the pager resets to page 0 and the tab listener is re-added. The
     * fragment at the current item is then marked user-visible explicitly.
     */
    private void refreshCategoryDatas() {
        fragments.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getCatalogueName()));
            GusFavFragment fragment = new GusFavFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragment.setCategoryId(tabs.get(i).getCatalogueId());
            fragment.setCategoryName(tabs.get(i).getCatalogueName());
            fragment.setParentFragment(this);
            if (TextUtils.isEmpty(tabs.get(i).getCatalogueId())) {
                fragment.setGYFGoods(selectedGoods);
            }
            fragments.add(fragment);
        }
        tabLayout.setTabMode(tabs.size() <= 4 ? 1 : 0);
        SuningLog.i(TAG, "refresh tabLayout count " + tabLayout.getTabCount());
        viewPagerAdapter.setmFragmentList(fragments);
        viewPager.setCurrentItem(0);
        addTabListener();
        if (viewPager.getCurrentItem() < fragments.size()) {
            fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        isOnShow = true;

        SaleService mSaleService = MyebuyApplication.getInstance().getSaleService();
        mSaleService.setOneLevelSource(MemberStringUtil.getString(R.string.myebuy_my_ebuy_tab));
        // has_Enter_Login is a preference flag raised outside this class. When it is set, every
        // cached member, order, floor and recommendation field is reset, several preferences
        // return to defaults, cached floors are rebound and categories reload. The flag is cleared
        // here, so this runs once per raise.
        boolean hasEnterLogin = SuningSP.getInstance().getPreferencesVal("has_Enter_Login", false);
        if (hasEnterLogin) {
            waitPayInfov2 = null;
            waitEvaInfo = null;
            quanziItem = null;
            waitGetInfo = null;
            mMemberBasicInfo = null;
            hasEnterCache = false;
            isGYFRefreshOver = false;
            isShowAssetForQueryCard = false;
            availablePrivilege = null;
            newPrivilege = null;
            allToolsFloors = null;
            pullgift = null;
            isNewPerson = false;
            registerDays = 100;
            if (datas != null) {
                datas.clear();
                datas = null;
            }
            if (mapDatas != null) {
                mapDatas.clear();
                mapDatas = null;
            }
            // With floorsVersion reset, the next server version triggers a floor download even if
            // it is unchanged. loadCache below sets the value to "-1" when a cache exists, which
            // has the same effect.
            floorsVersion = "";
            mMyReservationInfo = null;
            SuningSP.getInstance().putPreferencesVal("has_Enter_Login", false);
            SuningSP.getInstance().putPreferencesVal("alwaysBuyClickTime", "0000-00-00 00:00:00");
            SuningSP.getInstance().putPreferencesVal("accountsafe", true);
            SuningSP.getInstance().putPreferencesVal("realnameauth", true);
            SuningSP.getInstance().putPreferencesVal("hasclickredpoint", false);
            loadCache();
            isGYFRefreshOver = false;
            tabLayout.clearOnTabSelectedListeners();
            requestGoodsCategory();
            EventBusProvider.postEvent(new MyEbuyRefreshEvent(true));
        } else if (!isGYFRefreshOver && tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
            requestGoodsCategory();
        }
        //查询楼层
        requestCMSFloor();

        // Floors are requested for everyone. Member data loads only for a logged-in member; anyone
        // else is sent to the home page.
        if (isLogin()) {
            //查询我的易购
            loadMyYiGouTask();
            if ("1".equals(swEgoMerge)) {
                loadMyEbuyOrderTask();
            } else {
                //查询订单
                requestWaitOrder();
                requestUserOrderInfo();
                requestAlwaysBuyOrderLabel();
            }
            //查询未读短消息
            onMessageUpdate(getUserService().getLatestMessage());
            //查询易购卡
            queryEBuyCard();
            //查询推荐楼层
            requestRecommendFloors();
        } else {
            SuningBaseIntent intent = new SuningBaseIntent(getActivity(), false);
            intent.toHome();
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results arrive here routed by task id, and any failure returns early. For the merged
        // order task 279 with an error code other than -20, the package list is still requested,
        // and the order view shows only the stored package info with pay and review data cleared.
        if (task == null) {
            return;
        }
        if (result == null || !result.isSuccess() || result.getData() == null) {
            if (result != null && result.getErrorCode() != -20 && task.getId() == 279) {
                requestMyPkgLis();
                waitPayInfov2 = null;
                waitEvaInfo = null;
                if (getOrderView() != null) {
                    getOrderView().updateOrder(null, null, waitGetInfo);
                }
            }
            return;
        }

        Object data = result.getData();

        switch (task.getId()) {
            case 262:
                WaitEvaListInfo info = (WaitEvaListInfo) data;
                waitEvaInfo = info;
                if (getOrderView() != null) {
                    getOrderView().updateWaitInfoNum(waitEvaInfo);
                }
                break;
            case 263: {
                // Task 263 returns a map keyed by result names. Each key is applied only when
                // present, so a missing key keeps the earlier value. The member info is the
                // exception: it becomes null when its key is missing.
                HashMap<String, Object> map = (HashMap<String, Object>) data;
                SuningLog.i(TAG, "yigou " + map.size());
                processHeadUserInfo(map);
                setSuperIcon(mMemberBasicInfo);

                processAssetInfo(map);

                if (map.containsKey("getCouponList")) {
                    couponNum = (String) map.get("getCouponList");
                }
                if (map.containsKey("reqGetQualificationData")) {
                    isNewPerson = (boolean) map.get("reqGetQualificationData");
                    NewPersonUtil.updateNewPersonSwitch(mMemberBasicInfo, isNewPerson, newPersonSwitch);
                    SuningLog.i("MyEbuy isNewPerson " + isNewPerson);
                }
                if (map.containsKey("registerDays")) {
                    registerDays = (int) map.get("registerDays");
                }

                if (map.containsKey("searchCouponInfo")) {
                    // The coupon floor is shown whenever coupon info arrives. A countdown from
                    // getMaxExpireTime() starts only when there are more than two coupons. A
                    // missing key or null info hides the floor.
                    mQuanInfoItem = (QuanInfoItem) map.get("searchCouponInfo");
                    if (mQuanInfoItem != null) {
                        if (quanItemView != null) {
                            quanItemView.setVisibility(View.VISIBLE);
                            if (mQuanInfoItem != null && mQuanInfoItem.getQuanInfoList() != null &&
                                    mQuanInfoItem.getQuanInfoList().size() > 2) {
                                initQuanCountDownData(mQuanInfoItem.getMaxExpireTime());
                            }
                            quanItemView.bindView(mQuanInfoItem, couponNum, couponTag);
                        }
                    } else {
                        if (quanItemView != null) {
                            quanItemView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    quanItemView.setVisibility(View.GONE);
                }

                // New-member floors and the floating header are rebound here because both read
                // isNewPerson and the member info updated above.
                showNewPersonRightsFloors();
                floatingHeaderView.bindView(isOnShow, msgEvent, mMemberBasicInfo, isNewPerson, quanziItem);
            }
            break;
            case 279: {
                // Task 279 returns one map holding order counts, the pending-order list, reviews,
                // the price label, reservation data and group-buy data.
                HashMap<String, Object> orderMergeMap = (HashMap<String, Object>) data;

                HashMap<String, Integer> orderData = null;
                if (orderMergeMap.containsKey("queryOrderCount")) {
                    orderData = (HashMap<String, Integer>) orderMergeMap.get("queryOrderCount");
                }
                OrderNewModel waitPayInfoV2 = null;
                if (orderMergeMap.containsKey("queryOrderListV2")) {
                    waitPayInfoV2 = (OrderNewModel) orderMergeMap.get("queryOrderListV2");
                }
                // canRequestMyPkgLis may also start the order countdown. Packages are fetched only
                // when it returns true.
                if (canRequestMyPkgLis(waitPayInfoV2)) {
                    requestMyPkgLis();
                }

                WaitEvaListInfo waitEvaListInfo = null;
                if (orderMergeMap.containsKey("myEbuyReviews")) {
                    waitEvaListInfo = (WaitEvaListInfo) orderMergeMap.get("myEbuyReviews");
                }
                // The always-buy price label shows only when the server flag is true and
                // AlwaysBuyUtil.isOverOneDay() also returns true. A missing key means false.
                boolean priceLabel = false;
                if (orderMergeMap.containsKey("queryRecommendPriceLabel")) {
                    if ((boolean) orderMergeMap.get("queryRecommendPriceLabel") && AlwaysBuyUtil.isOverOneDay()) {
                        priceLabel = true;
                    } else {
                        priceLabel = false;
                    }
                }

                if (orderMergeMap.containsKey("myAppointment")) {
                    mMyReservationInfo = (MyReservationInfo) orderMergeMap.get("myAppointment");
                }
                // The server's nowDate is copied into the reservation info, including info kept
                // from an earlier response when myAppointment is absent.
                if (orderMergeMap.containsKey("nowDate")) {
                    String nowTime = (String) orderMergeMap.get("nowDate");
                    if (mMyReservationInfo != null) {
                        mMyReservationInfo.setNowTime(nowTime);
                    }
                }
                if (myReservationItemView != null){
                    myReservationItemView.bindView(getSuningBaseActivity(), mMyReservationInfo);
                }

                // Both order fields are replaced even when their keys were missing, so absent data
                // clears the previous values. waitGetInfo is reused from the last package request.
                waitPayInfov2 = waitPayInfoV2;
                waitEvaInfo = waitEvaListInfo;
                if (getOrderView() != null) {
                    getOrderView().updateOrder(waitPayInfoV2, waitEvaListInfo, waitGetInfo);
                    getOrderView().updateOrderUp(orderData);
                    getOrderView().updateAlways(priceLabel);
                    getOrderView().updateWaitInfoNum(waitEvaListInfo);
                }

                // The group-buy view binds only when data is present and an activity is attached.
                // A missing "myInvoice" key hides it, while a present null value leaves it
                // unchanged.
                if (orderMergeMap.containsKey("myInvoice")) {
                    MyPinGInfo myPinGInfo = (MyPinGInfo) orderMergeMap.get("myInvoice");
                    if (pGouItemView != null && myPinGInfo != null && getSuningBaseActivity() != null) {
                        pGouItemView.bindView(getSuningBaseActivity(),myPinGInfo);
                    }
                }else {
                    if (pGouItemView != null){
                        pGouItemView.setVisibility(View.GONE);
                    }
                }


            }
            break;
            // Task 293 is the separate pending-order request. It updates only the pending data and
            // redraws with the stored review and package info.
            case 293:
                OrderNewModel orderNewModel = (OrderNewModel) data;
                if (canRequestMyPkgLis(orderNewModel)) {
                    requestMyPkgLis();
                }
                waitPayInfov2 = orderNewModel;
                if (getOrderView() != null) {
                    getOrderView().updateOrder(waitPayInfov2, waitEvaInfo, waitGetInfo);
                }
                break;
            case 296:
                // Task 296 supplies the tool floor keys, the first-icon title and mapDatas for the
                // super icon. An isNewPerson entry feeds the ad floor's invite bean; otherwise the
                // bean keeps its default.
                mapDatas = (HashMap<String, Object>) data;
                ArrayList<String> floorsKeyList = (ArrayList<String>) mapDatas.get("queryMemChannels");
                String name = (String) mapDatas.get("queryFirstIconTitle");
                essentialToolsItem.setQrQm(floorsKeyList, name);
                essentialToolsItem.bindData();
                setSuperIcon(mMemberBasicInfo);

                InviteBean inviteBean = new InviteBean();
                if (((HashMap) data).containsKey("isNewPerson")) {
                    inviteBean.setNewPerson((boolean) ((HashMap) data).get("isNewPerson"));
                }
                getAdItem().bind(null, inviteBean, mMemberBasicInfo);
                break;
            default:
                break;
        }
    }

    // 获取推荐分类
    private void requestGoodsCategory() {
        // Any msitab value other than "1" skips the request and shows one fallback tab with an
        // empty catalogue id. With fewer than two tabs the strip is hidden, but the pager is still
        // shown.
        if ("1".equals(swTab)) {
            if ("1".equals(swEgoMerge)) {
                // 订单合并开关打开时，通过合并接口一并获取推荐商品与分类
                loadMyEbuyRecommondTask();
            } else {
                RecommendCategoryTask categoryTaskTask = new RecommendCategoryTask();
                StatsUtils.setPageName(categoryTaskTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
                categoryTaskTask.setLoadingType(0);
                categoryTaskTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        tabs.clear();
                        // Success and failure both mark categories as loaded. A failure still
                        // yields the single fallback tab.
                        isGYFRefreshOver = true;
                        if (result != null && result.isSuccess()) {
                            tabs = (List<GYFCategoryInfo>) result.getData();
                        } else {
                            tabs.add(new GYFCategoryInfo("", "精品推荐"));
                        }
                        updateTabLayout();
                    }
                });
                categoryTaskTask.execute();
            }
        } else {
            tabs.clear();
            isGYFRefreshOver = true;
            tabs.add(new GYFCategoryInfo("", "精品推荐"));
            updateTabLayout();
        }
    }

    private void loadMyEbuyRecommondTask() {
        // The merged recommendation request sends four named sub-requests. Each carries the
        // customer number, device id and city code. They are ad goods (count 2), general goods
        // (count 36), a second goods scene (count 10) and categories under "dyBase" (count 10).
        List<NameValuePair> mergeParams = new ArrayList<NameValuePair>();
        NameValuePair adRecommondParam = new BasicNameValuePair("getAdRecommendDatas",
                "u=" + getUserService().getCustNum() + "&c=" + getDeviceInfoService().deviceId + "&cityId=" + getLocationService().getCityPDCode()
                + "&sceneIds=18-46&adSceneIds=appMyyigouGuess&count=2&terminal=ard");
        mergeParams.add(adRecommondParam);

        NameValuePair recommendParam = new BasicNameValuePair("paramsBiz",
                "u=" + getUserService().getCustNum() + "&c=" + getDeviceInfoService().deviceId + "&cityId=" + getLocationService().getCityPDCode()
                + "&sceneIds=18-46&count=36");
        mergeParams.add(recommendParam);

        NameValuePair zuanRecommendParam = new BasicNameValuePair("biz",
                "u=" + getUserService().getCustNum() + "&c=" + getDeviceInfoService().deviceId + "&cityId=" + getLocationService().getCityPDCode()
                + "&sceneIds=18-22&count=10&parameter=B");
        mergeParams.add(zuanRecommendParam);

        NameValuePair categoryRecommendParam = new BasicNameValuePair("dyBase",
                "u=" + getUserService().getCustNum() + "&c=" + getDeviceInfoService().deviceId + "&cityId=" + getLocationService().getCityPDCode()
                + "&sceneIds=9-61&count=10&parameter=961");
        mergeParams.add(categoryRecommendParam);

        MyEbuyRecommondTask myEbuyRecommondTask = new MyEbuyRecommondTask(mergeParams);
        StatsUtils.setPageName(myEbuyRecommondTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        myEbuyRecommondTask.setLoadingType(0);
        myEbuyRecommondTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                tabs.clear();
                if (result.isSuccess() && result.getData() != null) {
                    HashMap<String, Object> recdMap = (HashMap<String, Object>) result.getData();
                    if (recdMap.containsKey("paramsBiz")) {
                        List<ShoppingGardenGoods> comGoods = (List<ShoppingGardenGoods>) recdMap.get("paramsBiz");
                        if (comGoods != null && comGoods.size() > 0) {
                            List<ShoppingGardenGoods> adGoods = (List<ShoppingGardenGoods>) recdMap.get("getAdRecommendDatas");
                            if (adGoods != null && adGoods.size() > 0 && comGoods.size() > 2) {
                                // Ad goods are inserted at index 2 only when the general list has
                                // more than two items. For example, 36 goods plus 2 ads gives 38
                                // items, with the ads at positions 2 and 3.
                                comGoods.addAll(2, adGoods);
                            }
                            selectedGoods = comGoods;
                            // The loaded flag turns true only when general goods arrive, so onShow
                            // keeps retrying categories until they do.
                            isGYFRefreshOver = true;
                        }
                    }

                    // Tabs are built only when goods exist; otherwise tabs stays empty and
                    // updateTabLayout hides the pager and header. If this response had no goods,
                    // selectedGoods keeps its previous list.
                    if (selectedGoods != null && selectedGoods.size() > 0) {
                        if (recdMap.containsKey("dyBase")) {
                            tabs = (List<GYFCategoryInfo>) recdMap.get("dyBase");
                        } else {
                            tabs.add(new GYFCategoryInfo("", "精品推荐"));
                        }
                    }
                }
                updateTabLayout();
            }
        });
        myEbuyRecommondTask.execute();
    }

    private void updateTabLayout() {
        // With one tab, the strip is hidden but the pager stays. With zero tabs, both the pager
        // and the header are hidden. The first non-empty result builds the adapter, fragments and
        // strip; later results rebuild through refreshCategoryDatas.
        if (tabs.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (tabs.size() > 0) {
            if (viewPagerAdapter == null) {
                initCategoryDatas();
                initViewPager();
                initTabLayout();
            } else {
                refreshCategoryDatas();
            }
            viewPager.setVisibility(View.VISIBLE);
        } else {
            gyfHeaderView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            // canDrag returns true unconditionally, so the behavior always allows the app bar to
            // be dragged.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * 我的易购
     */
    private void loadMyYiGouTask() {
        // Each pair names one sub-request of merged member task 263 and carries its parameters.
        // The results come back keyed by name into onNetResult case 263.
        List<NameValuePair> mergeParams = new ArrayList<NameValuePair>();
        NameValuePair accountauthParam = new BasicNameValuePair("accountauth", "");
        mergeParams.add(accountauthParam);

        NameValuePair couponParam = new BasicNameValuePair("getCouponList", "");
        mergeParams.add(couponParam);

        NameValuePair memberInfoParam = new BasicNameValuePair("queryMemberBaseInfo", "queryEppActiveStat=1");
        mergeParams.add(memberInfoParam);

        String cityId = MyebuyApplication.getInstance().getLocationService().getCityPDCode();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The store-activity value is cityId, an underscore, today's date in yyyy-MM-dd form, then
        // "_.html".
        NameValuePair storeActivityParam = new BasicNameValuePair("cityactamount", cityId + "_" + date + "_.html");
        mergeParams.add(storeActivityParam);

        // Several entries pass a switch value through to the server as their parameter. The
        // appzuji value is also given to the task constructor.
        String switValue = SwitchManager.getInstance(getActivity()).getSwitchValue("reqRemindSignSwitch", "0");
        NameValuePair yunZuanParam = new BasicNameValuePair("reqRemindSignSwitch", switValue);
        mergeParams.add(yunZuanParam);

        NameValuePair diamondCountParam = new BasicNameValuePair("reqGetPoints", "");
        mergeParams.add(diamondCountParam);

        NameValuePair newPersonParam = new BasicNameValuePair("reqGetQualificationData", "channelType=3&deptIds=ALL");
        mergeParams.add(newPersonParam);

        NameValuePair snCardParam = new BasicNameValuePair("pocMoneyAndSNCard", "custNum=" + getUserService().getCustNum());
        mergeParams.add(snCardParam);

        String footValue = SwitchManager.getInstance(getActivity()).getSwitchValue("appzuji", "0");
        NameValuePair reqQueryTraceCountParam = new BasicNameValuePair("queryTraceCountSwitch", footValue);
        mergeParams.add(reqQueryTraceCountParam);

        String bonusValue = SwitchManager.getInstance(getActivity()).getSwitchValue("msijintie", "1");
        NameValuePair searchMemberBonusInfoParam = new BasicNameValuePair("queryMemberBonusInfoSwitch", bonusValue);
        NameValuePair channelParam = new BasicNameValuePair("channel", "channel=2");
        mergeParams.add(searchMemberBonusInfoParam);
        mergeParams.add(channelParam);

        NameValuePair queryEppActiveStatParam = new BasicNameValuePair("queryEppActiveStat", "1");
        mergeParams.add(queryEppActiveStatParam);

        NameValuePair snNewCardParam = new BasicNameValuePair("custNo", "custNo=" + getUserService().getLoginCustNum());
        // getPoints carries the customer number together with a sign built by getShopMemberInfo.
        NameValuePair diamondNewCountParam = new BasicNameValuePair("getPoints", getShopMemberInfo(getUserService().getLoginCustNum()));
        mergeParams.add(snNewCardParam);
        mergeParams.add(diamondNewCountParam);

        MyYiGou2Task myYiGouTask = new MyYiGou2Task(mergeParams, footValue, "1");
        StatsUtils.setPageName(myYiGouTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        myYiGouTask.setId(263);
        myYiGouTask.setLoadingType(0);
        // The result reaches onNetResult under id 263. The coupon countdown's onFinish calls this
        // method again.
        executeNetTask(myYiGouTask);
    }

    private void requestCMSFloor() {
        getFloorVersion();
    }

    /**
     * Two-step CMS load: fetch the version, store it in preferences, and download floors only when
     * the version is non-empty and differs from floorsVersion. A failed version fetch clears the
     * header floors even when cached floors are bound.
     */
    private void getFloorVersion() {
        final EbuyFloorBrandNewVersionTask versionTask = new EbuyFloorBrandNewVersionTask();
        StatsUtils.setPageName(versionTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        versionTask.setLoadingType(0);
        versionTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String version = (String) result.getData();
                    SuningSP.getInstance().putPreferencesVal("myebuy_floors_version", version);
                    if (!TextUtils.isEmpty(version) && !floorsVersion.equals(version)) {
                        updateFloor(version);
                    }
                } else {
                    if (getHeadHolder() != null) {
                        getHeadHolder().updateFloor2(null);
                    }
                    if (placeItemView != null) {
                        placeItemView.updateFloor2(null);
                    }
                }
            }
        });
        versionTask.execute();
    }

    /**
     * The version is re-checked here and saved under key_myebuy_floor_version before the download
     * starts. A failed download clears the header floors only when no cache was bound, so cached
     * floors survive.
     */
    private void updateFloor(String version) {
        if (!floorsVersion.equals(version)) {
            SuningSP.getInstance().putPreferencesVal("key_myebuy_floor_version", version);
            final EbuyFloorBrandNewTask floorsTask = new EbuyFloorBrandNewTask(version);
            StatsUtils.setPageName(floorsTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
            floorsTask.setId(272);
            floorsTask.setLoadingType(0);
            floorsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                    //新统计模块开始
                    ModuleStatistic.getInstance().setMoudleName(MemberStringUtil.getString(R.string.myebuy_new_bps_module_eb), floorsTask);
                    if (result != null && result.isSuccess()) {
                        ModuleStatistic.getInstance().viewStart(MemberStringUtil.getString(R.string.myebuy_new_bps_module_eb));

                        updateEbuyFloor(version, result.getData());
                        // 新统计视图结束
                        ModuleStatistic.getInstance().viewEnd(MemberStringUtil.getString(R.string.myebuy_new_bps_module_eb));
                        ModuleStatistic.getInstance().moduleEnd(MemberStringUtil.getString(R.string.myebuy_new_bps_module_eb));
                    } else {
                        if (!hasEnterCache) {
                            if (getHeadHolder() != null) {
                                getHeadHolder().updateFloor2(null);
                            }
                            if (placeItemView != null) {
                                placeItemView.updateFloor2(null);
                            }
                        }
                    }
                }
            });
            ModuleStatistic.getInstance().moduleStart(MemberStringUtil.getString(R.string.myebuy_new_bps_module_eb), floorsTask.getUrl());
            floorsTask.execute();
        }
    }

    private HeadView getHeadHolder() {
        return headView;
    }

    private OrderItemView getOrderView() {
        return orderItemView;
    }

    /**
     * Binds every CMS floor from one map keyed by floor code. floorsVersion is set first, so a
     * later check skips an equal version. Missing promotion, other-ad and title-ad floors are
     * hidden, while head and tool floors receive null. The coupon floor is shown even before
     * coupon data arrives.
     */
    private void updateEbuyFloor(String version, Object data) {
        floorsVersion = version;
        datas = (Map<String, Object>) data;
        TagItem tagItem = (TagItem) (datas.get("xinhuiyuanma"));
        ArrayList<HeadMiddleModule> headMiddles = (ArrayList<HeadMiddleModule>) datas.get("mhd");
        if (getHeadHolder() != null) {
            getHeadHolder().updateFloor2(headMiddles);
            getHeadHolder().updateHYM(tagItem);
        }
        if (placeItemView != null) {
            placeItemView.updateFloor2(headMiddles);
            placeItemView.updateHYM(tagItem);
        }

        NewPromotion newPromotion = (NewPromotion) datas.get("mp");
        if (newPromotion != null) {
            if (getPromotionView() != null) {
                getPromotionView().setVisibility(View.VISIBLE);
                getPromotionView().bindView(newPromotion, false);
            }
        } else {
            if (getPromotionView() != null) {
                getPromotionView().setVisibility(View.GONE);
            }
        }

        NewPromotion otherAd = (NewPromotion) datas.get("moa");
        if (otherAd != null) {
            if (otherAdView != null) {
                otherAdView.setVisibility(View.VISIBLE);
                otherAdView.bindView(otherAd, true);
            }
        } else {
            if (otherAdView != null) {
                otherAdView.setVisibility(View.GONE);
            }
        }

        // The asset floor binds with source 0 here, 1 from the card query and 2 from the member
        // info. All three pass isShowAssetForQueryCard.
        List<AssetBrandNewModule> assets = (List<AssetBrandNewModule>) datas.get("ma");
        prossAssetFloorFromCms(assets);

        getAdItem().bind(datas, null, mMemberBasicInfo);
        setSuperIcon(mMemberBasicInfo);
        // The gift tag is kept for onRefresh, where a gift with a link turns a long pull into
        // navigation.
        TagItem pullTag = (TagItem) datas.get("mpr");
        showPullGiftNew(pullTag);
        couponTag = (TagItem) datas.get("mc");
        if (quanItemView != null) {
            quanItemView.setVisibility(View.VISIBLE);
            quanItemView.bindView(mQuanInfoItem, couponNum, couponTag);
        }
        if (datas.containsKey("mq_item")) {
            // quanziItem is replaced only when the key exists, so a map without it keeps the
            // earlier item.
            quanziItem = (TagItem) datas.get("mq_item");
        }
        allToolsFloors = (ArrayList<TagItem>) datas.get("mf");
        essentialToolsItem.setCmsData(allToolsFloors);
        essentialToolsItem.bindData();
        ArrayList<TagItem> biaoTiAd = (ArrayList<TagItem>) datas.get("mba");
        if (biaoTiAd != null) {
            if (biaotiAdView != null) {
                biaotiAdView.setVisibility(View.VISIBLE);
                biaotiAdView.bindView(biaoTiAd);
            }
        } else {
            if (biaotiAdView != null) {
                biaotiAdView.setVisibility(View.GONE);
            }
        }

        // Rights floors are recomputed from the new CMS list. The header is then rebound with the
        // possibly new quanziItem.
        newPrivilege = (ArrayList<TagItem>) datas.get("me");
        showNewPersonRightsFloors();
        floatingHeaderView.bindView(isOnShow, msgEvent, mMemberBasicInfo, isNewPerson, quanziItem);
    }

    /**
     * The card switch picks which of the two asset views is used, and the other is hidden. In the
     * new layout, a shown asset view also updates the asset count on the custom card item.
     */
    private void prossAssetFloorFromCms(List<AssetBrandNewModule> assets) {
        if ("0".equals(mCardSwitch)) {
            mPullRefreshView.getNewAsset().bind(0, isShowAssetForQueryCard, assets, null);
            mPullRefreshView.getBestAsset().setVisibility(View.GONE);
        } else {
            mPullRefreshView.getNewAsset().setVisibility(View.GONE);
            boolean isShow = mPullRefreshView.getBestAsset().bind(0, isShowAssetForQueryCard, assets, null);
            if (isShow) {
                mPullRefreshView.getmCustomCardItem().setAssNum(getSuningActivity());
            }
        }
    }

    private void prossAssetFloorFromCard() {
        if ("0".equals(mCardSwitch)) {
            mPullRefreshView.getBestAsset().setVisibility(View.GONE);
            mPullRefreshView.getNewAsset().bind(1, isShowAssetForQueryCard, null, null);
        } else {
            mPullRefreshView.getNewAsset().setVisibility(View.GONE);
            boolean isShow = mPullRefreshView.getBestAsset().bind(1, isShowAssetForQueryCard, null, null);
            if (isShow) {
                mPullRefreshView.getmCustomCardItem().setAssNum(getSuningActivity());
            }
        }
    }

    /**
     * A gift with a picture shows its image as the pull header background. A gift without a
     * picture is stored but leaves the header untouched. No gift hides the background and clears
     * the gift flag.
     */
    private void showPullGiftNew(TagItem pullgift) {
        this.pullgift = pullgift;
        if (pullgift != null) {
            if (!TextUtils.isEmpty(pullgift.getPicUrl())) {
                mPullRefreshView.setHeaderLayoutBgVisiblity(true);
                mPullRefreshView.setHeaderLayoutBg(ImageUrlBuilder.getCMSImgPrefixURI() + pullgift.getPicUrl());
                mPullRefreshView.setHasGiftFloor(true);
            }
        } else {
            mPullRefreshView.setHeaderLayoutBgVisiblity(false);
            mPullRefreshView.setHasGiftFloor(false);
        }
    }

    /**
     * The task 296 result lands in onNetResult. Without a user service, an empty customer number
     * is sent.
     */
    private void requestRecommendFloors() {
        String cusNum = "";
        if (getUserService() != null) {
            cusNum = getUserService().getLoginCustNum();
        }
        MyEbuySecondTask myEbuySecondTask = new MyEbuySecondTask(cusNum);
        StatsUtils.setPageName(myEbuySecondTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        myEbuySecondTask.setId(296);
        myEbuySecondTask.setLoadingType(0);
        executeNetTask(myEbuySecondTask);
    }

    /**
     * New-member floors need NewyigouPage set to "1" and orgUserType "0". A flagged new member
     * with two or more available rights sees the full floor; with fewer, they see the entrance. An
     * unflagged member sees the entrance only while registerDays is below 15. With an empty CMS
     * list or no member info, both views keep their visibility.
     */
    private void showNewPersonRightsFloors() {
        boolean needShowNewYigou = false;
        if ("1".equals(newPersonSwitch) && mMemberBasicInfo != null && "0".equals(mMemberBasicInfo.orgUserType)) {
            needShowNewYigou = true;
        }

        SuningLog.i(TAG, "showNewPersonRightsFloors needShowNewYigou " + needShowNewYigou + " isNewPerson " + isNewPerson + " registerDays " + registerDays);
        if (!needShowNewYigou) {
            newMemberRightsItem.setVisibility(View.GONE);
            newMemberRightsEntranceItem.setVisibility(View.GONE);
        } else {
            if (isNewPerson) {
                if (newPrivilege != null && newPrivilege.size() > 0 && mMemberBasicInfo != null) {
                    // For example, three CMS rights of which one is available for this member lead
                    // to the entrance view rather than the full floor.
                    availablePrivilege = NewPersonUtil.getNewAvailableRights(mMemberBasicInfo, newPrivilege, false, isNewPerson);
                    SuningLog.i(TAG, "availablePrivilege size " + availablePrivilege.size());

                    if (availablePrivilege != null && availablePrivilege.size() >= 2) {
                        newMemberRightsItem.setVisibility(View.VISIBLE);
                        newMemberRightsItem.bindView(newPrivilege, availablePrivilege);
                        newMemberRightsEntranceItem.setVisibility(View.GONE);
                    } else {
                        newMemberRightsItem.setVisibility(View.GONE);
                        newMemberRightsEntranceItem.setVisibility(View.VISIBLE);
                        newMemberRightsEntranceItem.bindView(getSuningBaseActivity(), newPrivilege);
                    }
                }
            } else {
                if (registerDays < 15) {
                    if (newPrivilege != null && newPrivilege.size() > 0 && mMemberBasicInfo != null) {
                        newMemberRightsItem.setVisibility(View.GONE);
                        newMemberRightsEntranceItem.setVisibility(View.VISIBLE);
                        newMemberRightsEntranceItem.bindView(getSuningBaseActivity(), newPrivilege);
                    }
                } else {
                    newMemberRightsItem.setVisibility(View.GONE);
                    newMemberRightsEntranceItem.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Ticks every 5 seconds until expireTime milliseconds have passed, letting the coupon view
     * redraw the remaining time, then reloads member data. Any earlier timer is cancelled first,
     * so at most one runs.
     */
    private void initQuanCountDownData(long expireTime) {
        cancelTimer();
        mTimer = new CountDownTimer(expireTime, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                quanItemView.onTick(millisUntilFinished, expireTime);
            }

            @Override
            public void onFinish() {
                loadMyYiGouTask();
            }
        }.start();
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Leaving the tab stops both timers, so no countdown reload fires while the tab is hidden. The
     * responses requested in onShow can start them again.
     */
    @Override
    public void onHide() {
        super.onHide();
        SuningLog.i(TAG, "onHide");
        isOnShow = false;
        cancelCountDownTime();
        cancelTimer();
        if (myReservationItemView != null){
            myReservationItemView.onHide();
        }
    }

    /**
     * Binds floors from the cached object before any request. A missing, unreadable or empty cache
     * leaves the page unchanged. Binding with version "-1" makes the next server version trigger a
     * download.
     */
    private void loadCache() {
        MyEbuyBrandNewCache cache = null;
        try {
            cache = (MyEbuyBrandNewCache) SuningSP.getInstance().getObject("new_cms_cache");
        } catch (Exception e) {}
        if (cache == null || cache.getDataMap() == null || cache.getDataMap().size() == 0) {
            return;
        }
        // 标记已加载缓存楼层
        hasEnterCache = true;
        updateEbuyFloor("-1", cache.getDataMap());
    }

    /**
     * Pulls header values from task 263, using defaults when a key is missing: favorites -1,
     * points "0", trace count "", bonus "0" and remind sign "". The favorite total is set only
     * when both counts arrive; for example, 3.0 products and 4.0 shops give 7, and a missing count
     * leaves -1. Either flag equal to "1" enables isShowFav.
     */
    private void processHeadUserInfo(HashMap<String, Object> map) {
        if (map.containsKey("queryMemberBaseInfo")) {
            mMemberBasicInfo = (UserInfo) map.get("queryMemberBaseInfo");
        } else {
            mMemberBasicInfo = null;
        }
        double productFavNum = -1;
        double shopFavNum = -1;
        int allNum = -1;
        if (map.containsKey("productFavoriteCount")) {
            productFavNum = (double) map.get("productFavoriteCount");
        }

        if (map.containsKey("shopFavoriteCount")) {
            shopFavNum = (double) map.get("shopFavoriteCount");
        }

        if (productFavNum > -1 && shopFavNum > -1) {
            allNum = (int) Math.round(productFavNum + shopFavNum);
        }

        String point = "0";
        if (map.containsKey("reqGetPoints")) {
            point = (String) map.get("reqGetPoints");
        }

        String traceCount = "";
        if (map.containsKey("traceCount")) {
            traceCount = (String) map.get("traceCount");
        }

        String amount = "0";
        if (map.containsKey("bonusAmount")) {
            amount = (String) map.get("bonusAmount");
        }

        String remindSign = "";
        if (map.containsKey("resRemindSign")) {
            remindSign = (String) map.get("resRemindSign");
        }
        boolean isShowFav = false;
        if (map.containsKey("prodPriceFlag")) {
            String prodPriceFlag = (String) map.get("prodPriceFlag");
            if ("1".equals(prodPriceFlag)) {
                isShowFav = true;
            }
        }
        if (map.containsKey("shopPromotionFlag")) {
            String shopPromotionFlag = (String) map.get("shopPromotionFlag");
            if ("1".equals(shopPromotionFlag)) {
                isShowFav = true;
            }
        }

        // Pay elements and the header background are refreshed with the new member info and the
        // localSpPromotionInfo from parsePromotionPic.
        mPullRefreshView.setPayElementAndPromotion(mMemberBasicInfo, localSpPromotionInfo);
        updateHeadUserInfoUI(mMemberBasicInfo, allNum, point, traceCount, remindSign, isShowFav, localSpPromotionInfo, amount);
        if (floatingHeaderView != null) {
            floatingHeaderView.refreshBg(mMemberBasicInfo,localSpPromotionInfo);
        }
    }

    private void updateHeadUserInfoUI(UserInfo mMemberBasicInfo, int mFavNum, String cloudCount, String traceCount, String remindSign, boolean isShowFav, LocalSpPromotionInfo localSpPromotionInfo, String amount) {
        if (getHeadHolder() != null) {
            getHeadHolder().updateUserInfo(mMemberBasicInfo, mFavNum, cloudCount, traceCount, remindSign, isShowFav, localSpPromotionInfo, amount);
        }
        if (placeItemView != null) {
            placeItemView.showNickName(mMemberBasicInfo);
        }
    }

    /**
     * Latest message event. The header binds in onNetResult and updateEbuyFloor reuse it.
     */
    private MessageEvent msgEvent;
    @Override
    protected void onMessageUpdate(MessageEvent messageEvent) {
        msgEvent = messageEvent;
        if (floatingHeaderView != null) {
            floatingHeaderView.bindView(isOnShow,messageEvent, mMemberBasicInfo, isNewPerson,quanziItem);
        }
    }

    /**
     * 获取物流
     */
    private void requestMyPkgLis() {
        // Runs only when Logistique is not "0". Any error code other than -20 replaces
        // waitGetInfo, even with null data, and redraws the orders. A non-empty list also wires
        // package clicks to the logistics page.
        if (!"0".equals(Logistique)) {
            BannerOrderTask bannerOrderTask = new BannerOrderTask();
            StatsUtils.setPageName(bannerOrderTask, "com.mivaro.fwplus.memberlogin.myebuy.logistics.ui.LogisticsActivity");
            bannerOrderTask.setLoadingType(0);
            bannerOrderTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result.getErrorCode() != -20) {
                        waitGetInfo = (List<MyOrederBannerList.PkgListBean>) result.getData();
                        if (getOrderView() != null) {
                            getOrderView().updateOrder(waitPayInfov2, waitEvaInfo, waitGetInfo);
                        }
                        if (waitGetInfo != null && waitGetInfo.size() > 0) {
                            setLoginticsListenter(waitGetInfo.size());
                        }
                    }
                }
            });
            bannerOrderTask.execute();
        }
    }

    /**
     * Returns false when the pending data reports isCanShow, and true otherwise, including for
     * null. A positive countdown time also starts the order countdown timer.
     */
    private boolean canRequestMyPkgLis(OrderNewModel dataV2) {
        boolean can = true;
        if (dataV2 != null) {
            if (dataV2.getCountDownTime() > 0) {
                initCountDownTimeData(dataV2.getCountDownTime());
            }
            if (dataV2.isCanShow()) {
                can = false;
            }
        }
        return can;
    }

    /**
     * The one-second ticks only log. When the timer finishes, orders are re-requested using the
     * same merge rule as onShow. Any previous countdown is cancelled first.
     */
    public void initCountDownTimeData(long lastTime) {
        cancelCountDownTime();
        mCountDownTimer = new CountDownTimer(lastTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuningLog.i(TAG, "CountDownTime onTick millisUntilFinished " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                SuningLog.i(TAG, "CountDownTime onFinish ");
                if ("1".equals(swEgoMerge)) {
                    loadMyEbuyOrderTask();
                } else {
                    requestWaitOrder();
                    requestUserOrderInfo();
                    requestAlwaysBuyOrderLabel();
                }
            }
        }.start();
    }

    public void cancelCountDownTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Each click opens LogisticsActivity with the tapped index and the package count captured when
     * the listener was set. Fast double clicks are ignored.
     */
    private void setLoginticsListenter(final int pkgNum) {
        getOrderView().getAdapter().OnPkgItemClickListener(new MyOrderAdapter2.OnPkgItemClickListener() {
            @Override
            public void onClick(int position) {
                if (TimesUtils.isFastDoubleClick()) {
                    return;
                }
                StatistUtil.setSPMClick("139", "6", "1390609");
                Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                intent.putExtra("currentPkgPosition", position);
                intent.putExtra("pkgNum", pkgNum);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * With the old card switch "0", the custom card item is hidden, msicustom decides the custom
     * entry, and the old card task runs. Otherwise the custom card item is shown, the custom entry
     * is hidden and QueryCustomCardTask runs. Both reach showCard only on success with an attached
     * activity.
     */
    public void queryEBuyCard() {
        String custNum;
        if (getUserService() == null) {
            custNum = "";
        } else {
            custNum = getUserService().getCustNum();
        }
        if ("0".equals(mCardSwitch)) {
            if (mPullRefreshView != null && mPullRefreshView.getmCustomCardItem() != null) {
                mPullRefreshView.getmCustomCardItem().setVisibility(View.GONE);
            }
            queryCustomSwitch();
            QueryMyEBuyCardTask cardTask = new QueryMyEBuyCardTask();
            StatsUtils.setPageName(cardTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
            cardTask.setParams(custNum);
            cardTask.setLoadingType(0);
            cardTask.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result != null && result.isSuccess() && getSuningActivity() != null) {
                        HashMap<String, Object> map = (HashMap<String, Object>) (result.getData());
                        showCard(map, mCardSwitch);
                    }
                }
            });
            cardTask.execute();
        } else {
            if (mPullRefreshView != null && mPullRefreshView.getmCustomCardItem() != null) {
                mPullRefreshView.getmCustomCardItem().setVisibility(View.VISIBLE);
            }
            mPullRefreshView.getCustomItemView().setVisibility(View.GONE);
            QueryCustomCardTask cardTask = new QueryCustomCardTask();
            StatsUtils.setPageName(cardTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
            cardTask.setParams(custNum);
            cardTask.setLoadingType(0);
            cardTask.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result != null && result.isSuccess() && getSuningActivity() != null) {
                        HashMap<String, Object> map = (HashMap<String, Object>) (result.getData());
                        showCard(map, mCardSwitch);
                    }
                }
            });
            cardTask.execute();
        }
    }

    /**
     * 显示卡片楼层
     *
     * @param map   卡片数据
     * @param swith 卡片开关
     */
    private void showCard(HashMap<String, Object> map, String swith) {
        // All card views of both layouts are hidden and the asset flag is cleared first. Only the
        // cards listed under "select" are then bound again, into the classic views for switch "0"
        // or into the custom views, which require their key to exist.
        mPullRefreshView.getmSuperMemberView().setVisibility(View.GONE);
        mPullRefreshView.getBabyItemView().setVisibility(View.GONE);
        mPullRefreshView.getmBabyNewItem().setVisibility(View.GONE);
        mPullRefreshView.getReadItem().setVisibility(View.GONE);
        mPullRefreshView.getInvoiceItemView().setVisibility(View.GONE);
        mPullRefreshView.getmInvoiceNewItem().setVisibility(View.GONE);
        mPullRefreshView.getNewAsset().setVisibility(View.GONE);
        mPullRefreshView.getBestAsset().setVisibility(View.GONE);

        isShowAssetForQueryCard = false;
        mPullRefreshView.getQuestionItemView().setVisibility(View.GONE);
        mPullRefreshView.getmQuestionCustomView().setVisibility(View.GONE);
        mPullRefreshView.getCharityItemView().setVisibility(View.GONE);
        mPullRefreshView.getCharityCustomView().setVisibility(View.GONE);
        mPullRefreshView.getYzGameItemView().setVisibility(View.GONE);
        mPullRefreshView.getYzGameCustomView().setVisibility(View.GONE);
        mPullRefreshView.getmCustomCardItem().bindView(0, getSuningActivity());

        // Without a "select" entry, nothing is bound and the asset floor is not recomputed.
        if (map.containsKey("select")) {
            String[] cards = (String[]) map.get("select");
            for (String cardFlag : cards) {
                if ("asset".equals(cardFlag)) {
                    isShowAssetForQueryCard = true;
                } else if ("0".equals(swith)) {
                    if ("myBaby".equals(cardFlag)) {
                        BabiesInfoBean infoBean = (BabiesInfoBean) map.get("myBaby");
                        mPullRefreshView.getBabyItemView().bindView(infoBean);

                    } else if ("myReading".equals(cardFlag)) {
                        ReadDto readDto = (ReadDto) map.get("myReading");
                        readItemView.bindView(readDto);

                    } else if ("invoice".equals(cardFlag)) {
                        CardModel cardModel = (CardModel) map.get("invoice");
                        invoiceItemView.bindView(true, cardModel);

                    } else if ("myCharity".equals(cardFlag)) {
                        CharityModel cardModel = (CharityModel) map.get("myCharity");
                        charityItemView.bindView(true, cardModel);

                    } else if ("pointPark".equals(cardFlag)) {
                        PointGameModel cardModel = (PointGameModel) map.get("pointPark");
                        yzGameItemView.bind(true, cardModel);
                    } else if ("ask".equals(cardFlag)) {
                        QuestionsInfoBean infoBean = (QuestionsInfoBean) map.get("ask");
                        // The question card is shown only when its real count is positive.
                        if (infoBean != null && infoBean.getRealCount() > 0) {
                            mPullRefreshView.getQuestionItemView().setVisibility(View.VISIBLE);
                            mPullRefreshView.getQuestionItemView().bindView(infoBean);
                        } else {
                            mPullRefreshView.getQuestionItemView().setVisibility(View.GONE);
                        }
                    }
                } else {
                    if ("superMember".equals(cardFlag)) {
                        if (map.containsKey("superMember")) {
                            mPullRefreshView.getmSuperMemberView().bindData((SuperInfoBean) (map.get("superMember")));
                        }
                    } else if ("myBaby".equals(cardFlag) && map.containsKey("myBaby")) {
                        BabiesInfoBean infoBean = (BabiesInfoBean) map.get("myBaby");
                        mPullRefreshView.getmBabyNewItem().bindView(infoBean);
                    } else if ("invoice".equals(cardFlag) && map.containsKey("invoice")) {
                        mPullRefreshView.getmInvoiceNewItem().bindView((CardModel) map.get("invoice"));
                    } else if ("myCharity".equals(cardFlag) && map.containsKey("myCharity")) {
                        mPullRefreshView.getCharityCustomView().bindView((CustomCardModel) map.get("myCharity"));
                    } else if ("pointPark".equals(cardFlag) && map.containsKey("pointPark")) {
                        mPullRefreshView.getYzGameCustomView().bindView((CustomCardModel) map.get("pointPark"));
                    } else if ("ask".equals(cardFlag) && map.containsKey("ask")) {
                        CustomCardModel infoBean = (CustomCardModel) map.get("ask");
                        mPullRefreshView.getmQuestionCustomView().bindView(infoBean);
                    }
                }
            }
            // The custom card item receives the map size minus one; for example, a map with four
            // entries passes 3.
            if ((map.size() - 1) > 0) {
                mPullRefreshView.getmCustomCardItem().bindView(map.size() - 1, getSuningActivity());
            }
            // Recomputed after the loop so the asset floor sees the flag set by an "asset" entry.
            prossAssetFloorFromCard();
        }
    }

    /**
     * 自定义卡片开关
     */
    private void queryCustomSwitch() {
        String swtichValue = SwitchManager.getInstance(getActivity()).getSwitchValue("msicustom", "1");
        if (swtichValue.equals("1")) {
            mPullRefreshView.getCustomItemView().setVisibility(View.VISIBLE);
        } else {
            mPullRefreshView.getCustomItemView().setVisibility(View.GONE);
        }
    }

    /**
     * Called when a countdown ends in the reservation view (100) or the group-buy view (200), and
     * both cases reload merged orders. For a reservation, mMyReservationInfo is cleared first, so
     * the reload receives null through setStaus.
     */
    private TimeFinishListener timeListener = new TimeFinishListener() {
        @Override
        public void onFinish(int moduleType) {
            switch(moduleType) {
                case 100://预约
                    mMyReservationInfo = null;
                    loadMyEbuyOrderTask();
                    break;
                case 200://拼购
                    loadMyEbuyOrderTask();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取全部订单信息
     */
    private void loadMyEbuyOrderTask() {
        // The current reservation info and activity go to the task through setStaus. The result
        // lands in onNetResult under id 279.
        MyEbuyOrderTask myEbuyOrderTask = new MyEbuyOrderTask(getDeviceInfoService().deviceId, getLocationService().getCityPDCode());
        myEbuyOrderTask.setStaus(mMyReservationInfo,getSuningActivity());
        StatsUtils.setPageName(myEbuyOrderTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        myEbuyOrderTask.setId(279);
        myEbuyOrderTask.setLoadingType(0);
        executeNetTask(myEbuyOrderTask);
    }

    /**
     * 以下方法是合并前获取订单信息
     */
    private void requestWaitOrder() {
        // Separate order path: pending orders (293) and reviews (262) route to onNetResult, while
        // counts and the always-buy label use the inline listeners below.
        WPOrderNewTask wpOrderNewTask = new WPOrderNewTask();
        StatsUtils.setPageName(wpOrderNewTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        wpOrderNewTask.setLoadingType(0);
        wpOrderNewTask.setId(293);
        executeNetTask(wpOrderNewTask);

        MyebuyWaitEvaTask weOrderTask = new MyebuyWaitEvaTask();
        StatsUtils.setPageName(weOrderTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        weOrderTask.setLoadingType(0);
        weOrderTask.setId(262);
        executeNetTask(weOrderTask);
    }

    private void requestUserOrderInfo() {
        OrderNumTask orderNumTask = new OrderNumTask();
        StatsUtils.setPageName(orderNumTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        orderNumTask.setLoadingType(0);
        orderNumTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // On failure, null is passed to updateOrderUp.
                if (result.isSuccess()) {
                    Map<String, Integer> orderData = (Map<String, Integer>) result.getData();
                    if (getOrderView() != null) {
                        getOrderView().updateOrderUp(orderData);
                    }
                } else {
                    if (getOrderView() != null) {
                        getOrderView().updateOrderUp(null);
                    }
                }
            }
        });
        orderNumTask.execute();
    }

    private void requestAlwaysBuyOrderLabel() {
        AlwaysBuyOrderLabelTask alwaysBuyOrderLabelTask = new AlwaysBuyOrderLabelTask();
        StatsUtils.setPageName(alwaysBuyOrderLabelTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        alwaysBuyOrderLabelTask.setLoadingType(0);
        alwaysBuyOrderLabelTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    // The label is shown only when the server returns true and
                    // AlwaysBuyUtil.isOverOneDay() also returns true; a failure hides it.
                    boolean orderlabel = (boolean) result.getData() && AlwaysBuyUtil.isOverOneDay();
                    if (getOrderView() != null) {
                        getOrderView().updateAlways(orderlabel);
                    }
                } else {
                    if (getOrderView() != null) {
                        getOrderView().updateAlways(false);
                    }
                }
            }
        });
        alwaysBuyOrderLabelTask.execute();
    }

    /**
     * Binds only when the member info, the CMS map and the task 296 map are all present. It is
     * called after each of them arrives, so whichever comes last completes the bind. The
     * zhongchaoicon tag goes to both head views together with the member's org user type.
     */
    private void setSuperIcon(UserInfo userInfo) {
        if (userInfo != null && datas != null && mapDatas != null) {
            if (mSuperItemView != null) {
                mSuperItemView.setData(userInfo, datas, mapDatas);
            }
            TagItem zctagItem = (TagItem) datas.get("zhongchaoicon");
            if (getHeadHolder() != null) {
                getHeadHolder().updateZChao(zctagItem, userInfo.orgUserType);
            }
            if (placeItemView != null) {
                placeItemView.updateZChao(zctagItem, userInfo.orgUserType);
            }
        }
    }

    private NormalAdItemView getAdItem() {
        return adView;
    }

    private PromotionItemView getPromotionView() {
        return promotionView;
    }

    /**
     * Expands the app bar, bringing the header back into view.
     */
    public void scrollToTop() {
        appBarLayout.setExpanded(true);
    }

    /**
     * 资产楼层
     */
    private void processAssetInfo(HashMap<String, Object> map) {
        // Binds the member-info asset source (2) with the task 263 map. The card switch picks
        // which view is used, as in the other two asset binds.
        if ("0".equals(mCardSwitch)) {
            mPullRefreshView.getBestAsset().setVisibility(View.GONE);
            mPullRefreshView.getNewAsset().bind(2, isShowAssetForQueryCard, null, map);
        } else {
            mPullRefreshView.getNewAsset().setVisibility(View.GONE);
            boolean isShow = mPullRefreshView.getBestAsset().bind(2, isShowAssetForQueryCard, null, map);
            if (isShow) {
                mPullRefreshView.getmCustomCardItem().setAssNum(getSuningActivity());
            }
        }
    }

    /**
     * Returns "custNum=<n>&sign=<s>", where the sign comes from Utils.getSign over the single
     * custNum pair.
     */
    private String getShopMemberInfo(String custNum) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("custNum", custNum));
        String sign = Utils.getSign(list, "SIGN_SECRET_PLACEHOLDER");
        StringBuilder sb = new StringBuilder();
        sb.append("custNum=").append(custNum).append("&").append("sign=").append(sign);
        return sb.toString();
    }
}
