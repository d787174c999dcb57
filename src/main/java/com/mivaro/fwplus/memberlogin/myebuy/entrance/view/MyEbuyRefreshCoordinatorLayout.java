/*
 * Wraps an inflated page that holds an AppBarLayout, a tab layout, a ViewPager and many item views
 * in a PullBaseView, so the page can be pulled down to refresh. createContentView inflates the
 * layout once and caches each item view in a field, and the getters hand those cached views to
 * callers that fill in the page. Refresh is allowed only while the app bar sits at its top. The
 * header is a MyEbuyHeaderLoadingLayout whose trigger distance, background and member-based
 * styling are set through delegating methods. Pulling up starts disabled, completeRefresh turns it
 * on or off from its hasMore argument, and auto-load is forced off.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.view.CustomCardHeadView;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.view.CustomCardView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.AssetItemThirdView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.AssetNewItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.BabyItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.BabyNewItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.BiaoTiAdItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.CharityItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.CustomEditItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.EssentialToolsItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.FloatingHeaderView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.GYFHeaderItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.HeadView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.InvoiceItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.InvoiceNewItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.MyReservationItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.NewMemberRightsEntranceItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.NewMemberRightsItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.NormalAdItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.OrderItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.PGouItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.PlaceItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.PromotionItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.QuanItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.QuestionItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.ReadItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.StandByAdItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.SuperItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.SuperMemberView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview.YzGameItemView;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.LocalSpPromotionInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.tablayout.EBuyTabLayout;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

public class MyEbuyRefreshCoordinatorLayout extends PullBaseView<View> {
    private NewMemberRightsItem view_newmember_rights;
    private NewMemberRightsEntranceItem view_newmember_rights_entrance;
    private CharityItemView charityItemView;
    private QuestionItemView mQuestionItem;
    private BabyItemView mBabyItem;
    private CustomEditItemView mCustomItem;
    private InvoiceItemView mInvoiceItem;
    private BiaoTiAdItemView biaotiAdView;
    private YzGameItemView yzGameItemView;
    private CustomCardView charityCustomView;
    private CustomCardView yzGameCustomView;
    private CustomCardView mQuestionCustomView;
    private ReadItemView mReadItemView;
    private CustomCardHeadView mCustomCardItem;
    private AssetNewItemView assetNewItemView;
    private BabyNewItemView mBabyNewItem;
    private InvoiceNewItemView mInvoiceNewItem;
    private SuperMemberView mSuperMemberView;

    private OrderItemView orderItemView;
    private QuanItemView view_quan;
    private EssentialToolsItem view_essential_tools;
    private NormalAdItemView adView;
    private PromotionItemView promotionView;
    private StandByAdItemView otherAdView;
    private HeadView headView;
    private SuperItemView superItemView;
    private MyReservationItemView viewMyReservation;
    private PGouItemView viewPGouItemView;
    private EBuyTabLayout tl_gyf;
    private AppBarLayout appbar;
    private FloatingHeaderView floating_header_view;
    private PlaceItemView view_head_place;
    private GYFHeaderItem view_gyf_header;
    private FrameLayout mAssetFloor;
    private ViewPager vp_gyf;
    private AssetItemThirdView mAssetItemThirdView;

    /**
     * Set by createHeaderLoadingLayout and null until then; most header-styling methods below
     * check it, but setDefaultBg, setRefreshBgColor and the background-image methods dereference
     * it directly.
     */
    private MyEbuyHeaderLoadingLayout mHeaderLayout;
    // 底部加载
    private FooterLoadingLayout mFooterLayout;
    // 自动加载的标识
    private boolean mPullAutoLoadEnabled = false;
    // 是否有更多数据的标识
    private boolean mHasMore = false;

    /**
     * Only pull-down refresh is enabled at first. Pull-up loading stays off until completeRefresh
     * reports that there is more data.
     */
    public MyEbuyRefreshCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置支持下拉刷新
        setPullRefreshEnabled(true);
        // 设置不支持上拉加载
        setPullLoadEnabled(false);
        // 关闭自动加载
        setPullAutoLoadEnabled(false);
        // 初始化为有更多数据
        mHasMore = true;
    }
    /**
     * Inflates without a parent, so the root's layout params come from whoever adds it. Each cast
     * throws ClassCastException if an id in the layout maps to a different view type. A missing id
     * leaves its field, and its getter, returning null.
     */
    protected  View createContentView(Context context, AttributeSet attrs) {
        View inflateView = LayoutInflater.from(context).inflate(R.layout.myebuy_fragment_content, null);
        floating_header_view= (FloatingHeaderView) inflateView.findViewById(R.id.floating_header_view);
        appbar= (AppBarLayout) inflateView.findViewById(R.id.appbar);
        vp_gyf= (ViewPager) inflateView.findViewById(R.id.vp_gyf);
        viewMyReservation= (MyReservationItemView) inflateView.findViewById(R.id.view_newmember_my_reservation);
        superItemView= (SuperItemView) inflateView.findViewById(R.id.item_super_view);
        viewPGouItemView= (PGouItemView) inflateView.findViewById(R.id.view_newmember_my_pgou);
        view_quan= (QuanItemView) inflateView.findViewById(R.id.view_quan);
        view_essential_tools= (EssentialToolsItem) inflateView.findViewById(R.id.view_essential_tools);
        promotionView = (PromotionItemView) inflateView.findViewById(R.id.item_promotion_view);
        otherAdView= (StandByAdItemView) inflateView.findViewById(R.id.item_other_view);
        headView= (HeadView) inflateView.findViewById(R.id.head_item_view);
        orderItemView= (OrderItemView) inflateView.findViewById(R.id.item_order_view);
        adView= (NormalAdItemView) inflateView.findViewById(R.id.item_normal_ad_view);
        biaotiAdView = (BiaoTiAdItemView) inflateView.findViewById(R.id.item_biaoti_ad_view);
        view_newmember_rights_entrance = (NewMemberRightsEntranceItem) inflateView.findViewById(R.id.view_newmember_rights_entrance);
        view_newmember_rights = (NewMemberRightsItem) inflateView.findViewById(R.id.view_newmember_rights);
        charityItemView = (CharityItemView) inflateView.findViewById(R.id.view_charity);
        yzGameItemView = (YzGameItemView) inflateView.findViewById(R.id.view_yzgame);
        mQuestionItem = (QuestionItemView) inflateView.findViewById(R.id.view_question);
        mInvoiceItem = (InvoiceItemView) inflateView.findViewById(R.id.view_invoice);
        mBabyItem = (BabyItemView) inflateView.findViewById(R.id.view_baby);
        mCustomItem = (CustomEditItemView) inflateView.findViewById(R.id.view_custom);
        mAssetFloor = (FrameLayout) inflateView.findViewById(R.id.frame_asset);
        assetNewItemView = (AssetNewItemView) inflateView.findViewById(R.id.view_new_assets);
        mCustomCardItem = (CustomCardHeadView) inflateView.findViewById(R.id.view_custom_manager);
        mQuestionCustomView = (CustomCardView) inflateView.findViewById(R.id.view_custom_question);
        charityCustomView = (CustomCardView) inflateView.findViewById(R.id.view_custom_charity);
        yzGameCustomView = (CustomCardView) inflateView.findViewById(R.id.view_custom_yzgame);
        mBabyNewItem = (BabyNewItemView) inflateView.findViewById(R.id.view_new_baby);
        mInvoiceNewItem = (InvoiceNewItemView) inflateView.findViewById(R.id.view_new_invoice);
        mSuperMemberView=(SuperMemberView)inflateView.findViewById(R.id.view_super_member);
        mAssetItemThirdView=(AssetItemThirdView)inflateView.findViewById(R.id.view_third_assets);
        tl_gyf = (EBuyTabLayout) inflateView.findViewById(R.id.tl_gyf);
        view_head_place = (PlaceItemView) inflateView.findViewById(R.id.view_head_place);
        view_gyf_header=(GYFHeaderItem) inflateView.findViewById(R.id.view_gyf_header);
        mReadItemView=(ReadItemView) inflateView.findViewById(R.id.mReadItem);
        return inflateView;
    }

    public NewMemberRightsEntranceItem getView_newmember_rights_entrance() {
        return view_newmember_rights_entrance;
    }

    public NewMemberRightsItem getView_newmember_rights() {
        return view_newmember_rights;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }
    }

    /**
     * 下拉刷新完成
     *
     * @param hasMore 是否有更多数据
     */
    public final void completeRefresh(boolean hasMore) {
        onPullRefreshCompleted();
        mHasMore = hasMore;
        setPullLoadEnabled(hasMore);
    }

    /**
     * 自动加载更多
     */
    private void autoLoad() {
        startLoading();
        resetFooterLayout();
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return false;
    }

    @Override
    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        mPullAutoLoadEnabled = false;
    }

    @Override
    protected boolean isReadyForRefresh() {
        SuningLog.i("MyEbuyRefreshCoordinatorLayout", "appbar.getTop()" + appbar.getTop());
        return appbar.getTop() == 0;
    }

    @Override
    protected boolean isReadyForLoad() {
        return true;
    }
    @Override
    protected int getRefreshTrigger() {
        return mHeaderLayout != null ? mHeaderLayout.getRefreshTrigger() : super.getRefreshTrigger();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        mHeaderLayout = new MyEbuyHeaderLoadingLayout(context);
        return mHeaderLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        mFooterLayout = new FooterLoadingLayout(context);
        return mFooterLayout;
    }

    /**
     * 设置是否有礼盒浮层
     *  @param hasGiftFloor 是否有礼盒浮层
     */
    public void setHasGiftFloor(boolean hasGiftFloor) {
        if (mHeaderLayout != null ) {
            mHeaderLayout.setHasGiftFloor(hasGiftFloor);
        }
    }
    /**
     * @return  头部的下拉距离，无头部时为0
     */
    public float getPullDistance(){
        return mHeaderLayout != null ? mHeaderLayout.getPullDistance(): 0.f ;
    }
    /**
     * 按是否付费会员设置头部样式
     * @param paymember 是否付费会员
     */
    public void setPayElement(boolean paymember) {
        if (mHeaderLayout != null ) {
            mHeaderLayout.setPayElement(paymember);
        }
    }

    /**
     * 设置刷新的bg。
     * @param paymember 是否付费会员
     */
    public void setPayElementNew(boolean paymember) {
        if (mHeaderLayout != null ) {
            mHeaderLayout.setPayElementNew(paymember);
        }
    }

    /**
     * 设置默认刷新
     */
    public void setDefaultBg(){
        mHeaderLayout.setDefultBg();
    }

    /**
     * Returns the header's result, which setPayElementAndPromotion uses to decide whether to fall
     * back to member styling. Like setDefaultBg, it needs the header to exist.
     */
    public boolean setRefreshBgColor(String defaultColor){
        return mHeaderLayout.setRefreshBgColor(defaultColor);
    }

    /**
     * 设置增加了促销后的刷新bg。
     * @param userInfo 用户信息
     * @param localSpPromotionInfo 本地促销信息
     */
    public void setPayElementAndPromotion(UserInfo userInfo, LocalSpPromotionInfo localSpPromotionInfo) {
        if (userInfo != null){
            // 不为空，则说明都有对于的下拉背景配置信息.
           if (localSpPromotionInfo != null && !TextUtils.isEmpty(localSpPromotionInfo.getRefreshColorString())){
               // 优先使用颜色值，设置失败时按会员类型设置背景
               if (!setRefreshBgColor(localSpPromotionInfo.getRefreshColorString())){
                   if (userInfo.isPayMember()){
                       setPayElementNew(true);
                   }else {
                       setPayElementNew(false);
                   }
               }
           }else {
               // 不存在则恢复默认，我们还是用原来刷新的情况。
               if (userInfo.isPayMember()){
                   setPayElementNew(true);
               }else {
                   setPayElementNew(false);
               }
           }
        }
    }

    /**
     * 占位图，用于显示刷新背景图片。
     * @param url 图片Url。
     */
    public void setHeaderLayoutBg(String url){
        mHeaderLayout.setHeaderLayoutBg(url);
    }

    public void setHeaderLayoutBgVisiblity(boolean isShow){
        mHeaderLayout.setHeaderLayoutBgVisiblity(isShow);
    }

    /**
     * The getters below return the views cached by createContentView, or null for any id the
     * layout lacks.
     */
    public ReadItemView getReadItem() {
        return mReadItemView;
    }

    public CharityItemView getCharityItemView() {
        return charityItemView;
    }

    public YzGameItemView getYzGameItemView() {
        return yzGameItemView;
    }

    public BiaoTiAdItemView getBiaotiAdView() {
        return biaotiAdView;
    }

    public FrameLayout getAllAsset() {
        return mAssetFloor;
    }

    public ViewPager getVp_gyf() {
        return vp_gyf;
    }

    public QuanItemView getView_quan() {
        return view_quan;
    }

    public MyReservationItemView getViewMyReservation() {
        return viewMyReservation;
    }

    public PGouItemView getViewPGouItemView() {
        return viewPGouItemView;
    }

    public EssentialToolsItem getView_essential_tools() {
        return view_essential_tools;
    }

    public HeadView getHeadView() {
        return headView;
    }

    public OrderItemView getOrderView() {
        return orderItemView;
    }

    public NormalAdItemView getAdView() {
        return adView;
    }

    public PromotionItemView getPromotionView() {
        return promotionView;
    }

    public StandByAdItemView getOtherAdView() {
        return otherAdView;
    }

    public EBuyTabLayout getTl_gyf() {
        return tl_gyf;
    }

    public AppBarLayout getAppbar() {
        return appbar;
    }

    public FloatingHeaderView getFloating_header_view() {
        return floating_header_view;
    }

    public PlaceItemView getView_head_place() {
        return view_head_place;
    }

    public  QuestionItemView getQuestionItemView(){
        return mQuestionItem;
    }

    public  InvoiceItemView getInvoiceItemView(){
        return mInvoiceItem;
    }

    public BabyItemView getBabyItemView(){
        return mBabyItem;
    }

    public CustomEditItemView getCustomItemView(){
        return mCustomItem;
    }

    public CustomCardView getCharityCustomView() {
        return charityCustomView;
    }

    public CustomCardView getYzGameCustomView() {
        return yzGameCustomView;
    }

    public CustomCardView getmQuestionCustomView() {
        return mQuestionCustomView;
    }

    public CustomCardHeadView getmCustomCardItem() {
        return mCustomCardItem;
    }

    public InvoiceNewItemView getmInvoiceNewItem() {
        return mInvoiceNewItem;
    }

    public BabyNewItemView getmBabyNewItem() {
        return mBabyNewItem;
    }
    public SuperMemberView getmSuperMemberView(){
        return mSuperMemberView;
    }

    /**
     * Replaces only the cached reference. The view hierarchy is untouched, so the old view stays
     * on screen.
     */
    public void setView_head_place(PlaceItemView view_head_place) {
        this.view_head_place = view_head_place;
    }

    public GYFHeaderItem getView_gyf_header() {
        return view_gyf_header;
    }

    public SuperItemView getSuperItemView() {
        return superItemView;
    }
    public AssetNewItemView getNewAsset(){
        return assetNewItemView;
    }
    public  AssetItemThirdView getBestAsset(){
        return mAssetItemThirdView;
    }
}
