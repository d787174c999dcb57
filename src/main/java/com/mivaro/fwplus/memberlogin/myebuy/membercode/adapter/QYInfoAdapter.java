/*
 * Shows up to four Tag entries using one of three ad holder layouts. With defaultType "1", a list
 * of one or two entries uses the image-ad layout, and any other size uses the image-text layout.
 * Any other defaultType uses the newer image-text layout. The layout depends on list size, not
 * position, so every row shares one type. Holders get paid when created, and get isToUrl (plus the
 * position, for the new layout) on each bind.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.holder.ImageADHolder;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.holder.ImageTextADHolder;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.holder.ImageTextADNewHolder;

import java.util.ArrayList;

/**
 * 积分云店   我的服务
 */
public class QYInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<Tag> mInfoList;

    private static final int TYPE_IMAGE_AD = 1;
    private static final int TYPE_IMAGE_TEXT_AD = 2;
    private static final int TYPE_IMAGE_TEXT_AD_NEW = 3;

    /**
     * Passed to each holder's constructor, so it reaches only holders created after it is set.
     */
    private String paid;
    /**
     * Read at bind time, so a change applies to rows bound afterwards.
     */
    private boolean isToUrl=true;//是否跳转H5
    private String defaultType="1";//"1"：图片/图文广告样式，其他：新图文样式

    public QYInfoAdapter(Context context, ArrayList<Tag> InfoList) {
        mContext = context;
        this.mInfoList = InfoList;
    }

    /**
     * A null value selects the new layout, because the comparison is made on the literal "1".
     */
    public void setDefaultType(String defaultType){
        this.defaultType=defaultType;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setIsToUrl(boolean isToUrl) {
        this.isToUrl = isToUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_IMAGE_AD) {
            View engine = LayoutInflater.from(mContext)
                    .inflate(R.layout.myebuy_adapter_item_image_ad, parent, false);
            holder = new ImageADHolder(engine, paid);
        } else if (viewType == TYPE_IMAGE_TEXT_AD) {
            View engine = LayoutInflater.from(mContext)
                    .inflate(R.layout.myebuy_adapter_item_image_text_ad, parent, false);
            holder = new ImageTextADHolder(engine, paid);
        }else {
            View engine = LayoutInflater.from(mContext)
                    .inflate(R.layout.myebuy_adapter_item_image_text_new, parent, false);
            holder = new ImageTextADNewHolder(engine, paid);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tag itemList = mInfoList.get(position);
        if (itemList != null) {
            // The type is recomputed here so the cast matches the holder built in
            // onCreateViewHolder, which holds as long as defaultType and the list size have not
            // changed between create and bind.
            int type = getItemViewType(position);
            if (type == TYPE_IMAGE_AD) {
                ImageADHolder imageADHolder = (ImageADHolder) holder;
                imageADHolder.setDataView(mContext, itemList,isToUrl);
            } else if (type == TYPE_IMAGE_TEXT_AD){
                ImageTextADHolder imageTextADHolder = (ImageTextADHolder) holder;
                imageTextADHolder.setDataView(mContext, itemList,isToUrl);
            }else {
                ImageTextADNewHolder imageTextADNewHolder = (ImageTextADNewHolder) holder;
                imageTextADNewHolder.setDataView(mContext,itemList,isToUrl,position);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count;
        if (mInfoList == null) {
            count = 0;
        } else {
            // Caps the row count at four; e.g. 6 tags show only the first 4.
            if (mInfoList.size() > 4) {
                count = 4;
            } else {
                count = mInfoList.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if("1".equals(defaultType)){
            // E.g. 2 tags give image ads, while 3 or 6 tags give image-text ads; an empty or null
            // list also falls through to image-text, though no rows are shown then.
            if (mInfoList != null && mInfoList.size() > 0 && mInfoList.size() <= 2) {
                return  TYPE_IMAGE_AD;
            }else{
                return TYPE_IMAGE_TEXT_AD;
            }
        }else{
            return TYPE_IMAGE_TEXT_AD_NEW;
        }
    }

}
