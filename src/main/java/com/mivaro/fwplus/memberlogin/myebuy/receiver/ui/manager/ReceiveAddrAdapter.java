/*
 * Binds a list of receivers to list rows, each showing the name, the phone number and a full
 * address built from the region names plus the street detail. The adapter keeps the caller's list
 * object, so the owner can change that list and call notifyDataSetChanged to refresh the rows.
 * Rows reuse their inflated views through a ViewHolder stored as the view tag. Every row hides the
 * select box and shows the arrow. Default addresses show the default marker, and other rows hide
 * it and use a separate text color.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.List;

public class ReceiveAddrAdapter extends BaseAdapter {
    /**
     * This is the caller's list object, not a copy, and getCount and getView read it each time
     * they are called.
     */
    private List<SNReceiver> mReceivers;
    private Context mContext;

    public ReceiveAddrAdapter(Context context, List<SNReceiver> list) {
        this.mReceivers = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mReceivers.size();
    }

    @Override
    public SNReceiver getItem(int position) {
        return mReceivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // address.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.myebuy_list_item_address, null);
            holder = new ViewHolder();
            holder.mDefault = (TextView) convertView.findViewById(R.id.tv_address_default);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.mPhoneNumber = (TextView) convertView.findViewById(R.id.tv_address_phone);
            holder.mAddress = (TextView) convertView.findViewById(R.id.tv_address_address);
            holder.imgArrowNext = (ImageView) convertView.findViewById(R.id.img_arrow_next);
            holder.mSelectBox=(ImageView) convertView.findViewById(R.id.btn_card_select);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        SNReceiver rv = mReceivers.get(position);
        holder.mName.setText(rv.getReceiverName());
        holder.mPhoneNumber.setText(rv.getReceiverPhone());
        // The parts are joined with no separator, so "ProvA", "CityB", "DistC", "TownD" and "No.
        // 5" give "ProvACityBDistCTownDNo. 5"; a null part appears as the text "null".
        String address = rv.getAddress().getProvinceName() + rv.getAddress().getCityName()
                + rv.getAddress().getDistrictName() + rv.getAddress().getTownName()
                + rv.getAddressContent();
        holder.mSelectBox.setVisibility(View.GONE);
        holder.imgArrowNext.setVisibility(View.VISIBLE);
        // "100000000010" marks the default address
        if ("100000000010".equals(rv.getPreferFlag())) {
            holder.mDefault.setVisibility(View.VISIBLE);
            holder.mAddress.setText(address);
        } else {
            holder.mDefault.setVisibility(View.GONE);
            holder.mAddress.setText(address);
            // Only non-default rows set a text color; that color comes from the shared color
            // resource and is applied to all three text views.
            int color = mContext.getResources().getColor(R.color.pub_color_fifteen);
            holder.mName.setTextColor(color);
            holder.mPhoneNumber.setTextColor(color);
            holder.mAddress.setTextColor(color);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so getView can skip findViewById on recycled rows.
     */
    private static class ViewHolder {
        private TextView mDefault;
        private TextView mAddress;
        private TextView mPhoneNumber;
        private TextView mName;
        private ImageView mSelectBox;
        private ImageView imgArrowNext;
    }
}
