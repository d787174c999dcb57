/*
 * Builds a view holding a ListView of TransferEntity rows: the constructor inflates the layout
 * once, setListData fills or refreshes the list, and getPopView hands the inflated root to the
 * caller to show.
 */
package com.mivaro.yunxin.fwchat.ui.view.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.ui.adapter.TransferPopAdapter;

import java.util.List;

public final class TransferPopBuilder {
    private Context mContext;
    @SuppressWarnings("unused")
    private ViewGroup mPopView;

    private TransferPopAdapter adapter;
    private ListView lv_pop;
    @SuppressLint("InflateParams")
    public TransferPopBuilder(Context context) {

        this.mContext = context;
        mPopView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.yt_layout_common_transfer_pop, null);

        lv_pop = mPopView.findViewById(R.id.lv_pop);

    }

    public void setListData(final YunTaiChatBaseActivity context,final List<TransferEntity> transferCacheList){

        // The adapter is created and bound only on the first call; later calls reuse it and pass
        // the new list to setData, so the activity given on later calls is not used.
        if(adapter==null) {
            adapter = new TransferPopAdapter(context, transferCacheList);
            lv_pop.setAdapter(adapter);
        }
        adapter.setData(transferCacheList);

    }


    public View getPopView() {
        return mPopView;
    }

}
