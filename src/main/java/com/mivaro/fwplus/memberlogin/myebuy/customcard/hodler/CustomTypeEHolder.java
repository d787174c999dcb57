/*
 * The constructor looks up an E-style card's icon, name, title and subtitle views by id in the
 * given item view. It keeps them, along with the context, in fields of the holder.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;

/**
 * E 类卡片
 */
public class CustomTypeEHolder extends RecyclerView.ViewHolder {
    private ImageView iconIv;// 目前E卡片没有去用，沿用以前的
    private TextView nameTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private Context mCtx;


    /**
     * The item view is expected to contain all four ids; findViewById returns null when no view
     * matches, which would leave that field null.
     */
    public CustomTypeEHolder(Context ctx, View itemView) {
        super(itemView);
        mCtx = ctx;
        iconIv = (ImageView) itemView.findViewById(R.id.item_custom_icon);
        nameTv = (TextView) itemView.findViewById(R.id.item_custom_name);
        titleTv = (TextView) itemView.findViewById(R.id.item_custom_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.item_custom_subtitle);
    }

    public void bindData(final CustomCardModel.CustomCardItemBean item){
    }
}
