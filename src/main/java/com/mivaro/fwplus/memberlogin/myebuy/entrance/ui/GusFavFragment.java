/*
 * Shows one tab of the guess-you-like feed as a two-column staggered grid with a footer and a
 * back-to-top button. onResume, becoming visible and MyEbuyRefreshEvent all lead to requestData,
 * which either shows preset goods or starts one of three network tasks. The merged recommend task
 * is chosen when the "EgoMerge" switch is "1"; otherwise the guess-you-like task or the category
 * task runs. Results come back to onNetResult keyed by task id. updateRecommendData refills
 * mGYFList, the list the adapter reads, and sets isGYFRefreshOver so later calls do not reload. On
 * the general tab it then queries a nearby store, which is inserted at index 4, while ads go in at
 * index 2.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.RecommendFooterAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.TabRecommendAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.event.MyEbuyRefreshEvent;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.holder.RcmdGoodsHolder;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.GuessYourFavo2Task;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuyRecommondTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.QueryStoreTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendAdTask;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.RecommendCategoryGoodsTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.components.vlayout.DelegateAdapter;
import com.mivaro.mobile.components.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.components.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.components.vlayout.layout.StaggeredGridLayoutHelper;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.widget.SuningTabFragment;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DESC： 猜你喜欢
 */

public class GusFavFragment extends SuningTabFragment {

    private RecyclerView mRecycler;
    private DelegateAdapter delegateAdapter;
    private TabRecommendAdapter recommendAdapter;
    private RecommendFooterAdapter recommendFooterAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Passed to delegateAdapter in init; the recommend and footer adapters are appended only on
     * the first data load.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
    /**
     * Once true, requestData does nothing; a refresh event with isNeedRefresh() or
     * setGYFRefreshOver(false) makes loading possible again.
     */
    private boolean isGYFRefreshOver = false; // 是否猜你喜欢刷新完成
    /**
     * This exact list is handed to the adapter, so in-place edits (ads, store item, dislike) show
     * after notifyDataSetChanged; copy-on-write lets removeStoreItem remove while iterating.
     */
    private CopyOnWriteArrayList<ShoppingGardenGoods> mGYFList = new CopyOnWriteArrayList<ShoppingGardenGoods>();
    /**
     * Holds the last position reported through setSimilarPos.
     */
    private int dislikeSimilarPosition = 0;
    private ImageView imgToTop;
    private MyEbuyFragment parentFrag;
    /**
     * Read in init and compared with "1" in requestData.
     */
    private String swEgoMerge;
    /**
     * Latest nearby-store result, inserted into mGYFList by addStoreItem.
     */
    private ShoppingGardenGoods storeResults;
    /**
     * When non-empty, requestData shows these goods instead of making a network request.
     */
    private List<ShoppingGardenGoods> goodsList = new ArrayList<>();
    /** 猜你喜欢分类扩展 **/
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_CATEGORY_NAME = "categoryName";
    /**
     * Empty selects the general feed; non-empty selects the category task and skips the
     * nearby-store query.
     */
    public String categoryId;
    public String categoryName;
    /**
     * Comes from the "position" argument and is passed to TabRecommendAdapter.
     */
    private int position = -1;

    /**
     * Stays false until the first onResume, so setUserVisibleHint cannot request data earlier.
     */
    private boolean isShowed = false; //当前fragment是否显示

    /**
     * Keeps the caller's list reference, so a later refresh event that clears goodsList also
     * empties the caller's list.
     */
    public void setGYFGoods(List<ShoppingGardenGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setCategoryId(String cateGoryId) {
        this.categoryId = cateGoryId;
    }

    public void setCategoryName(String cateGoryName) {
        this.categoryName = cateGoryName;
    }

    public String getCategoryId(){
        return this.categoryId;
    }
    public String getCategoryName(){
        return this.categoryName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusProvider.register(this);
        // The arguments must hold an Integer under "position"; a missing value fails when it is
        // unboxed to int.
        position = (Integer) getArguments().get("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myebuy_fragment_gus_fav, container, false);
        // Must run before init, because init uses imgToTop and mRecycler.
        findView(rootView);
        init();
        SuningLog.i(TAG, TAG + "onCreateView "+categoryName+categoryId);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, TAG + "onResume " + categoryName + categoryId);

        // 切换tab时当前fragment可能不被销毁，用isShowed标记已显示过
        isShowed = true;

        // Runs on every resume; once data has loaded, isGYFRefreshOver turns this into a no-op.
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBusProvider.unregister(this);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * isNeedRefresh() true clears the flag and the preset goods, so requestData goes to the
     * network; false sets the flag, so requestData does nothing.
     */
    public void onSuningEvent(MyEbuyRefreshEvent refreshEvent) {
        isGYFRefreshOver = !refreshEvent.isNeedRefresh();
        //isGYFRefreshOver 为false 表示刷新, 需要清空列表
        if (!isGYFRefreshOver) {
            goodsList.clear();
        }
        requestData();
    }

    /**
     * Example: no preset goods, flag false, empty categoryId and swEgoMerge "1" start the merged
     * task with id 280; with preset goods, they are shown directly.
     */
    private void requestData() {
        if (goodsList != null && goodsList.size() > 0) {
            if (!isGYFRefreshOver) {
                updateRecommendData(goodsList);
            }
        } else {
            if (!isGYFRefreshOver) {
                if (TextUtils.isEmpty(categoryId)) {
                    // Any value other than "1", including the default "0", uses the separate
                    // guess-you-like request.
                    if (swEgoMerge.equals("1")) {
                        loadMyEbuyRecommondTask();
                    } else {
                        requestGuessYourFavo();
                    }
                } else {
                    requestCategoryGuessYourFavo();
                }
            }
        }
    }

    public void setParentFragment(MyEbuyFragment fragment){
        this.parentFrag = fragment;
    }

    private void init() {
        imgToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls both this list and the parent fragment so the whole page returns to the
                // top.
                mRecycler.scrollToPosition(0);
                if(parentFrag!=null){
                    parentFrag.scrollToTop();
                }
                imgToTop.setVisibility(View.GONE);
            }
        });
        layoutManager = new VirtualLayoutManager(getSuningBaseActivity());
        mRecycler.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        // The adapters list is still empty here, so nothing is drawn until updateRecommendData
        // appends to it.
        delegateAdapter.setAdapters(adapters);
        mRecycler.setAdapter(delegateAdapter);

        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setItemCount(1);
        recommendFooterAdapter = new RecommendFooterAdapter(singleLayoutHelper);

        // Read once per view creation, so a switch change takes effect only when the view is
        // recreated.
        swEgoMerge = SwitchManager.getInstance(getActivity()).getSwitchValue("EgoMerge", "0");
    }

    private void findView(View rootView) {
        mRecycler = (RecyclerView) rootView.findViewById(R.id.rl_tab_gus);
        imgToTop = (ImageView) rootView.findViewById(R.id.img_myebuy_to_top);
    }

    /**
     * 加载推荐
     */
    private void loadMyEbuyRecommondTask() {
        //推荐 新接口
        List<NameValuePair> mergeParams = new ArrayList<>();
        // Each value is itself a query string; the keys "getAdRecommendDatas" and "paramsBiz" are
        // the map keys that case 280 reads back.
        NameValuePair adRecommondParam = new BasicNameValuePair("getAdRecommendDatas", "u=" + getUserService().getCustNum() +
                "&c=" + getDeviceInfoService().deviceId + "&cityId=" + getLocationService().getCityPDCode() + "&sceneIds=18-46&adSceneIds=appMyyigouGuess&count=2&terminal=ard");
        mergeParams.add(adRecommondParam);
        NameValuePair recommendParam = new BasicNameValuePair("paramsBiz", "u=" + getUserService().getCustNum() +
                "&c=" + getDeviceInfoService().deviceId + "&cityId=" + getLocationService().getCityPDCode() + "&sceneIds=18-46&count=36");
        mergeParams.add(recommendParam);

        // 钻展推荐,暂时不需处理
        NameValuePair zuanRecommendParam = new BasicNameValuePair("biz", "u=" + getUserService().getCustNum() + "&c=" + getDeviceInfoService().deviceId +
                "&cityId=" + getLocationService().getCityPDCode() + "&sceneIds=18-22&count=10&parameter=B");
        // The "biz" part is sent, but onNetResult never reads it.
        mergeParams.add(zuanRecommendParam);

        MyEbuyRecommondTask myEbuyRecommondTask = new MyEbuyRecommondTask(mergeParams);
        StatsUtils.setPageName(myEbuyRecommondTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        // Id 280 sends this task's result to case 280 in onNetResult.
        myEbuyRecommondTask.setId(280);
        myEbuyRecommondTask.setLoadingType(0);
        executeNetTask(myEbuyRecommondTask);
    }

    /**
     * 猜你喜欢
     */
    private void requestGuessYourFavo() {
        if (getActivity() == null) {
            return;
        }
        if (isGYFRefreshOver) {
            return;
        }
        // User info is fetched first so the task gets custNum; if the query fails, nothing is
        // requested and the flag stays false, so a later resume tries again.
        getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                GuessYourFavo2Task gyfTask = new GuessYourFavo2Task();
                StatsUtils.setPageName(gyfTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
                gyfTask.setParams(userInfo.custNum);
                gyfTask.setLoadingType(0);
                gyfTask.setId(273);
                executeNetTask(gyfTask);
            }

            @Override
            public void onQueryFail(int i, String s) {

            }
        });
    }

    /**
     * 查询类目下的猜你喜欢
     */
    private void requestCategoryGuessYourFavo(){
        if (getActivity() == null) {
            return;
        }
        if (isGYFRefreshOver) {
            return;
        }
        getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                // The user query here only gates the request, since no user field is passed to the
                // task.
                RecommendCategoryGoodsTask gyfTask = new RecommendCategoryGoodsTask(categoryId);
                StatsUtils.setPageName(gyfTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
                gyfTask.setLoadingType(0);
                gyfTask.setId(295);
                executeNetTask(gyfTask);
            }

            @Override
            public void onQueryFail(int i, String s) {

            }
        });
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Cancelled or failed results leave isGYFRefreshOver false, so the next requestData
        // retries.
        if (task == null || task.isCanceled() || result == null || !result.isSuccess()) {
            return;
        }
        Object data = result.getData();
        switch (task.getId()) {
            case 281:  //附近门店
                storeResults = (ShoppingGardenGoods) result.getData();
                // Removing before adding means a repeated store reply replaces the earlier store
                // item rather than adding a second one.
                removeStoreItem();
                addStoreItem();
                break;
            // 猜你喜欢
            case 273:
                List<ShoppingGardenGoods> goods = (List<ShoppingGardenGoods>) data;
                if (goods != null && goods.size() > 0) {
                    updateRecommendData(goods);
                    // Ads are requested only after goods exist, because case 274 inserts them at
                    // index 2 of the loaded list.
                    requestRecommandAd();
                }
                break;
            // 猜你喜欢广告
            case 274:
                List<ShoppingGardenGoods> goodsAdPart = (List<ShoppingGardenGoods>) data;
                // Example: 10 goods plus 2 ads put the ads at indexes 2 and 3, and the original
                // items from index 2 move to 4 through 11.
                if (goodsAdPart != null && goodsAdPart.size() > 0 && mGYFList.size() >= 2) {
                    mGYFList.addAll(2, goodsAdPart);
                    recommendAdapter.notifyDataSetChanged();
                }
                break;
            // 推荐
            case 280:
                HashMap<String, Object> recdMap = (HashMap<String, Object>) data;
                if (recdMap.containsKey("paramsBiz")) {
                    List<ShoppingGardenGoods> comGoods = (List<ShoppingGardenGoods>) recdMap.get("paramsBiz");
                    if (comGoods != null && comGoods.size() > 0) {
                        List<ShoppingGardenGoods> adGoods = (List<ShoppingGardenGoods>) recdMap.get("getAdRecommendDatas");
                        // This check needs more than two goods, while case 274 accepts exactly
                        // two, so a two-item merged result gets no ads.
                        if (adGoods != null && adGoods.size() > 0 && comGoods.size() > 2) {
                            comGoods.addAll(2, adGoods);
                        }
                        updateRecommendData(comGoods);
                    }
                }
                break;
            // 查询类目下的猜你喜欢商品
            case 295:
                List<ShoppingGardenGoods> categoryGoods = (List<ShoppingGardenGoods>) data;
                if(categoryGoods != null && categoryGoods.size()>0){
                    updateRecommendData(categoryGoods);
                }
                break;
            default:
                break;
        }
    }

    public void setGYFRefreshOver(boolean GYFRefreshOver) {
        isGYFRefreshOver = GYFRefreshOver;
    }

    private void updateRecommendData(List<ShoppingGardenGoods> comGoods) {
        // Clearing and refilling keeps the same list instance that the adapter already holds.
        mGYFList.clear();
        mGYFList.addAll(comGoods);
        // The first load builds the grid and appends the adapters; later loads only refresh the
        // data.
        if (recommendAdapter == null) {
            // Two columns with 5dp gaps, a 5dp top margin and 12dp side margins.
            StaggeredGridLayoutHelper staggeredGridLayoutHelper = new StaggeredGridLayoutHelper(2);
            staggeredGridLayoutHelper.setVGap(DimenUtils.dip2px(getActivity(), 5));
            staggeredGridLayoutHelper.setHGap(DimenUtils.dip2px(getActivity(), 5));
            staggeredGridLayoutHelper.setMarginTop(DimenUtils.dip2px(getActivity(), 5));
            staggeredGridLayoutHelper.setMarginLeft(DimenUtils.dip2px(getActivity(), 12));
            staggeredGridLayoutHelper.setMarginRight(DimenUtils.dip2px(getActivity(), 12));

            recommendAdapter = new TabRecommendAdapter(getSuningBaseActivity(),this, staggeredGridLayoutHelper,position);
            recommendAdapter.setRecommendData(mGYFList);
            recommendAdapter.setOnGyfUpdateListener(new RcmdGoodsHolder.OnGyfUpdateListener() {
                @Override
                public void setSimilarPos(int position) {
                    SuningLog.i(TAG, "setSimilarPos position " + position + " dislikeSimilarPosition " + dislikeSimilarPosition);
                    if(dislikeSimilarPosition>0 && dislikeSimilarPosition!=position && recommendAdapter!=null){
                    }
                    dislikeSimilarPosition = position;
                }

                @Override
                public void onDislike(int position) {
                    // Ignores positions beyond the current list size, for example after the list
                    // was refilled.
                    if (recommendAdapter != null && mGYFList != null && mGYFList.size() > position) {
                        mGYFList.remove(position);
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            });
            adapters.add(recommendAdapter);
            adapters.add(recommendFooterAdapter);
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        } else {
            recommendAdapter.setRecommendData(mGYFList);
            recommendAdapter.notifyDataSetChanged();
        }
        // Marks the tab as loaded, so requestData stops until a refresh event clears this flag.
        isGYFRefreshOver = true;
        // Every data update on the general tab starts a new store query, whose reply goes to case
        // 281.
        if (TextUtils.isEmpty(categoryId)) {
            queryNearbyStore();
        }
    }

    public void showImageToTop(){
        if(imgToTop!=null && imgToTop.getVisibility()!= View.VISIBLE){
            imgToTop.setVisibility(View.VISIBLE);
        }
    }

    public void hideImageToTop(){
        if(imgToTop!=null && imgToTop.getVisibility() == View.VISIBLE){
            imgToTop.setVisibility(View.GONE);
        }
    }

    /**
     * 推荐广告
     */
    private void requestRecommandAd() {
        RecommendAdTask adTask = new RecommendAdTask();

        StatsUtils.setPageName(adTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        adTask.setLoadingType(0);
        adTask.setId(274);
        executeNetTask(adTask);
    }

//  查询附近门店信息
    private void queryNearbyStore() {
        String mLongitude = "";
        String mLatitude = "";
        LocationService service = MyebuyApplication.getInstance().getLocationService();
        // 若已定位，就使用当前定位的经纬度，否则传空
        if (service.getLocation() != null) {
            mLongitude = String.valueOf(service.getLocation().longitude);
            mLatitude = String.valueOf(service.getLocation().latitude);
        }
        QueryStoreTask queryStoreTask = new QueryStoreTask(mLongitude, mLatitude, "01");
        StatsUtils.setPageName(queryStoreTask, "com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.MyEbuyFragment");
        // Id 281 sends the store reply to case 281 in onNetResult.
        queryStoreTask.setId(281);
        queryStoreTask.setLoadingType(0);
        executeNetTask(queryStoreTask);
    }

    private void removeStoreItem() {
        // The loop walks a snapshot of the copy-on-write list, and only the first store item is
        // removed.
        for (ShoppingGardenGoods item : mGYFList) {
            if (item.isSuningStoreGoods()) {
                mGYFList.remove(item);
                break;
            }
        }
    }

    private void addStoreItem() {
        if (storeResults != null) {
            // Example: with 10 items the store becomes the fifth item at index 4; with 3 items it
            // is appended as the fourth.
            if (mGYFList.size() > 4) {
                mGYFList.add(4, storeResults);
            } else {
                mGYFList.add(storeResults);
            }
            // The store is only queried after updateRecommendData has run, and that run creates
            // recommendAdapter.
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前fragment可见性变化时回调，已显示过且当前可见时请求数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SuningLog.i(TAG, categoryName + " setUserVisibleHint " + isVisibleToUser +
                " isGYFRefreshOver " + isGYFRefreshOver +" isShowed "+isShowed);
        //加入是否已展示的判断，避免未显示时请求数据
        if(isShowed && isVisibleToUser){
            // If the data has already loaded, this call does nothing because isGYFRefreshOver is
            // set.
            requestData();
        }
    }
}
