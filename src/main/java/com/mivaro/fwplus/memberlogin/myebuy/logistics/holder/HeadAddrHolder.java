/*
 * RecyclerView row holder that looks up its address TextView once when the holder is created, then
 * writes the given address string into it on each bind.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * 收货地址holder
 *
 */
  public class HeadAddrHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_addr_ads;

        public HeadAddrHolder(View itemView) {
            super(itemView);
            tv_item_addr_ads = (TextView) itemView.findViewById(R.id.tv_item_addr_ads);
        }

        public void bind(String addr) {
            tv_item_addr_ads.setText(addr);
        }
    }
