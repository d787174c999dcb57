/*
 * Adapter for up to four member-rights entries, each with an icon, a title and a description.
 * notify replaces the list, and getCount caps it at four. Each bind logs an item's exposure once
 * through a flag on the item. A tap logs a click and then opens a web page through
 * Module.pageRouter, passing the item's link in a Bundle.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新会员权益栏
 */
public class NewMemberRightsAdapter extends BaseAdapter {

    /**
     * May be null; getContext then falls back to the module's Application, but only inflation uses
     * that fallback.
     */
    private final Context mCtx;
    private List<TagItem> mData;

    public NewMemberRightsAdapter(Context activity) {

        this.mCtx = activity;
        this.mData = new ArrayList<>();
    }

    private Context getContext() {
        if (null != mCtx) {
            return mCtx;
        } else {
            return ModuleMember.getInstance().getApplication();
        }
    }


    /**
     * Null data is ignored, so the previous list stays shown. Otherwise the caller's list is kept
     * by reference and a redraw is requested.
     */
    public void notify(List<TagItem> data) {
        if (null != data) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (mData != null) {
            // Caps the count at four: 6 items give 4, and 2 give 2.
            return mData.size() > 4 ? 4 : mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public TagItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // A new cell gets a holder filled by initView and stored as its tag, so a recycled
            // cell skips the view lookups.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.myebuy_brandnew_new_member_right_item, parent, false);
            initView(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagItem info = getItem(position);
        setData(holder, info);


        return convertView;
    }

    private void initView(ViewHolder holder, View itemView) {
        holder.rlItem = itemView.findViewById(R.id.rl_right_item);
        holder.ivRightIcon = itemView.findViewById(R.id.iv_right_icon);
        holder.tvRightTitle = itemView.findViewById(R.id.tv_right_title);
        holder.tvRightDesc = itemView.findViewById(R.id.tv_right_desc);
    }

    class ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivRightIcon;
        private TextView tvRightTitle;
        private TextView tvRightDesc;

    }

    /**
     * 数据绑定
     *
     * @param holder
     * @param item
     */
    public void setData(ViewHolder holder, final TagItem item) {

        itemExposure(item);

        holder.tvRightTitle.setText(item.getElementName());
        holder.tvRightDesc.setText(item.getElementDesc());
        // The icon URL is the CMS image prefix followed by the item's relative picture path.
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + item.getPicUrl(), holder.ivRightIcon);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before routing, so it is recorded even though the page
                // change follows.
                itemClick(item);
                Bundle bundle = new Bundle();
                // The item's link URL travels to the web page under the "adId" key; the id 280001
                // and the page constant pick the route.
                bundle.putString("adId", item.getLinkUrl());
                Module.pageRouter(mCtx, 280001, MyebuyConstants.PAGE_WEB_ACTIVITY, bundle);
            }
        });
    }

    private void itemClick(TagItem item) {
        StatistUtil.setSPMClick("139", "11", item.getTrickPoint());

    }

    /**
     * 曝光打点
     */
    private void itemExposure(TagItem item) {
        // The flag is cleared before logging, so each TagItem object reports its exposure only
        // once across rebinds.
        if (item != null && item.isNoExposured()) {
            item.setNoExposured(false);
            StatistUtil.exposureClick("139", "11", item.getTrickPoint());
        }
    }

}
