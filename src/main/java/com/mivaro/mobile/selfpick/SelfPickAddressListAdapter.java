/*
 * `SelfPickAddressListAdapter` is the list adapter for pickup sites. Each row shows the name, the
 * address and an optional phone, and rows are recycled through a view holder kept in the row's
 * tag. A row whose site code equals the code given at construction is drawn bold with a selection
 * icon. Row taps go to the registered listener with that row's model.
 */
package com.mivaro.mobile.selfpick;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;

import java.util.ArrayList;
import java.util.List;

class SelfPickAddressListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SNSelfPickSiteModel> mSelfPickSiteList;
    /**
     * Compared with each site's `pickupSiteCode` to mark the selected row; when empty, no row
     * matches.
     */
    private String mSelfTakeLocaleCode;
    private OnSelectPickSiteListener mOnSelectSiteListener;

    class ViewHolder {
        View rlView;
        TextView tvPickName;
        TextView tvAddress;
        ImageView ivSel;
        LinearLayout layoutPhone;
        TextView tvPhone;
    }

    public SelfPickAddressListAdapter(Context context, String selfTakeLocaleCode) {
        mContext = context;
        mSelfTakeLocaleCode = selfTakeLocaleCode;
        // Starts with an empty list so `getCount` works before the first `notify`.
        mSelfPickSiteList = new ArrayList<SNSelfPickSiteModel>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks the list view to redraw.
     */
    public void notify(List<SNSelfPickSiteModel> pickUpSiteList) {
        mSelfPickSiteList = pickUpSiteList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSelfPickSiteList.size();
    }

    @Override
    public SNSelfPickSiteModel getItem(int position) {
        return mSelfPickSiteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are cached in a holder kept as the tag; a recycled
        // row reads the holder back.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cpt_self_pick_address_list_item, null, false);
            holder.rlView = convertView.findViewById(R.id.ll_cpt_pick_item);
            holder.tvPickName = (TextView) convertView.findViewById(R.id.tv_cpt_self_pick_site_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_cpt_self_pick_itemAddr);
            holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_cpt_self_pick_itemSel);
            holder.layoutPhone = (LinearLayout) convertView.findViewById(R.id.ll_cpt_self_pick_itemPhone);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_cpt_self_pick_itemPhone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SNSelfPickSiteModel pickUpSite = getItem(position);
        holder.tvPickName.setText(pickUpSite.siteName);
        holder.tvAddress.setText(pickUpSite.siteAddress);
        // A fresh listener on each bind captures this row's model; otherwise a recycled row would
        // report the site it showed before.
        holder.rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectSiteListener != null) {
                    mOnSelectSiteListener.onSelectSPickSite(pickUpSite);
                }
            }
        });
        // Both branches are needed because a recycled row may still have the phone block visible
        // from an earlier site.
        if (!TextUtils.isEmpty(pickUpSite.telPhone)) {
            holder.tvPhone.setText(pickUpSite.telPhone);
            holder.layoutPhone.setVisibility(View.VISIBLE);
        } else {
            holder.layoutPhone.setVisibility(View.GONE);
        }
        boolean isSelected = false;
        // For example, with code "A1" only the site whose `pickupSiteCode` is "A1" is selected;
        // with "" none is.
        if (!TextUtils.isEmpty(mSelfTakeLocaleCode) && mSelfTakeLocaleCode.equals(pickUpSite.pickupSiteCode)) {
            isSelected = true;
        }
        // Every style property is set in both branches because recycled rows keep their earlier
        // look. `INVISIBLE` keeps the icon's space, so row layout does not shift.
        if (isSelected) {
            holder.tvPickName.getPaint().setFakeBoldText(true);
            holder.tvPickName.setTextColor(ContextCompat.getColor(mContext, R.color.cpt_self_text_ff6600));
            holder.ivSel.setVisibility(View.VISIBLE);
        } else {
            holder.tvPickName.getPaint().setFakeBoldText(false);
            holder.tvPickName.setTextColor(ContextCompat.getColor(mContext, R.color.cpt_self_color_222222));
            holder.ivSel.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    void setOnSelectSiteListener(OnSelectPickSiteListener onSelectSiteListener) {
        mOnSelectSiteListener = onSelectSiteListener;
    }


    /**
     * Implemented by `SelfPickAddressListActivity` to receive the tapped site.
     */
    public interface OnSelectPickSiteListener {
        void onSelectSPickSite(SNSelfPickSiteModel pickUpSite);
    }

}
