/*
 * Feeds recommended goods into a vlayout DelegateAdapter section, choosing for each item between a
 * store-goods row and an ordinary recommendation row. setRecommendData supplies the list, which
 * getItemCount, getItemViewType and onBindViewHolder then read. Binding an ordinary row also
 * passes the fragment's category id and the listener set through setOnGyfUpdateListener. Each bind
 * tells the fragment whether to show its back-to-top icon, based on the bound position.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.holder.RcmdGoodsHolder;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.holder.StoreGoodsHolder;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.ui.GusFavFragment;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.vlayout.DelegateAdapter;
import com.mivaro.mobile.components.vlayout.LayoutHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public class TabRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private boolean isNewPerson = false;
    private final SuningBaseActivity mActivity;
    private final LayoutHelper layoutHelper;
    /**
     * Held by reference from setRecommendData, not copied. It is null until then, and getItemCount
     * reports that as zero items.
     */
    private CopyOnWriteArrayList<ShoppingGardenGoods> recommendList;
    private GusFavFragment fragment;
    private int mainPosition;
    private RcmdGoodsHolder.OnGyfUpdateListener updateListener;

    public TabRecommendAdapter(SuningBaseActivity activity, GusFavFragment fragment, LayoutHelper layoutHelper, int mainPosition) {
        mActivity = activity;
        this.layoutHelper = layoutHelper;
        this.fragment = fragment;
        this.mainPosition = mainPosition;
    }

    /**
     * Only swaps the reference, so the caller has to trigger a refresh for the change to show.
     */
    public void setRecommendData(CopyOnWriteArrayList<ShoppingGardenGoods> mList) {
        recommendList = mList;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemCount() {
        return recommendList != null ? recommendList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // 15 is the store-goods type from getItemViewType. Every other value gets an ordinary
        // recommendation row built with mainPosition.
        if (viewType == 15){
            final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myebuy_store_item, parent, false);
            holder = new StoreGoodsHolder(mActivity, convertView);

        }else {
            final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myebuy_rcmd_item, parent, false);
            holder = new RcmdGoodsHolder(mActivity, convertView,mainPosition);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShoppingGardenGoods goodsModel = recommendList.get(position);
        if (viewHolder != null){
            if (viewHolder instanceof RcmdGoodsHolder){
                ((RcmdGoodsHolder)viewHolder).bindView(goodsModel, isNewPerson, position, fragment.getCategoryId());
                ((RcmdGoodsHolder)viewHolder).setGyfUpdateListener(updateListener);
            }else if (viewHolder instanceof StoreGoodsHolder) {
                ((StoreGoodsHolder)viewHolder).bindView(goodsModel);
            }
        }

        // The most recently bound position decides. Scrolling down past index 10 shows the icon,
        // and binding any index from 0 to 10 while scrolling back up hides it again.
        if (fragment != null){
            // 超过第10个商品时显示回到顶部图标，否则隐藏
            if (position > 10){
                fragment.showImageToTop();
            }else {
                fragment.hideImageToTop();
            }
        }
    }

    @Override
    public int getItemViewType(int position){
        ShoppingGardenGoods tagBean = recommendList.get(position);
        // 15: 店铺商品, 14: 普通推荐商品
        return tagBean.isSuningStoreGoods() ? 15 : 14;
    }

    /**
     * A holder receives the listener only when it is next bound, so rows already on screen get it
     * at their next rebind.
     */
    public void setOnGyfUpdateListener(RcmdGoodsHolder.OnGyfUpdateListener listener){
        updateListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

}
