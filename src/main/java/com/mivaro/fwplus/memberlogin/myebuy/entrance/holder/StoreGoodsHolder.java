/*
 * Binds one garden goods item into a list row: when the item is flagged as a store good, it shows
 * the store block and loads the item image into it. A tap on the block records two click
 * statistics, then opens the item's commodity URL in a web view.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ShoppingGardenGoods;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class StoreGoodsHolder extends RecyclerView.ViewHolder {
    private RelativeLayout rlSuningStore;
    private ImageView ivStoreGoods;
    private SuningBaseActivity mCtx;

    public StoreGoodsHolder(SuningBaseActivity activity, View itemView) {
        super(itemView);
        mCtx = activity;
        rlSuningStore = itemView.findViewById(R.id.rl_suning_store);
        ivStoreGoods = itemView.findViewById(R.id.iv_store_goods);

    }

    public void bindView(final ShoppingGardenGoods item) {
        // Items not flagged as store goods leave the block's visibility and click listener
        // untouched, so a recycled row keeps whatever an earlier bind set.
        if (item.isSuningStoreGoods()){
            rlSuningStore.setVisibility(View.VISIBLE);
            Meteor.with(mCtx).loadImage(item.getImgUrl(), ivStoreGoods);
            rlSuningStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("1390903");
                    StatisticsTools.setSPMClick("139", "9", "1390903", null, null);
                    new SuningBaseIntent(mCtx).toWebView(item.getCmmdtyUrl());
                }
            });
        }


    }
}
