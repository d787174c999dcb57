/*
 * Fills a C-style card row from a CustomCardModel.CustomCardItemBean: an icon loaded through
 * Meteor, a title, a subtitle with an optional highlighted part, and a corner label. The views are
 * found once in the constructor and updated in bindData each time the holder is bound. A click on
 * the whole row forwards to the item's link and records a click statistic.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.TextViewUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

/**
 * C 类卡片
 */
public class CustomTypeCHolder extends RecyclerView.ViewHolder {
    private ImageView iconIv;
    private TextView titleTv;
    private TextView subTitleTv;
    private Context mCtx;
    /**
     * Shows the item's corner title and is looked up by its own id, apart from the icon, title and
     * subtitle ids that the other card holders also use.
     */
    private TextView jiaoBTv;// 角标

    public CustomTypeCHolder(Context ctx, View itemView) {
        super(itemView);
        mCtx = ctx;
        iconIv = (ImageView) itemView.findViewById(R.id.item_custom_icon);
        titleTv = (TextView) itemView.findViewById(R.id.item_custom_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.item_custom_subtitle);
        jiaoBTv = (TextView) itemView.findViewById(R.id.txt_floor_jiaob);
    }

    public void bindData(final CustomCardModel.CustomCardItemBean item){
        Meteor.with(mCtx).loadImage(item.getPicUrl(),iconIv);

        if (!TextUtils.isEmpty(item.getTitle())){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(item.getTitle());
        }else{
            titleTv.setVisibility(View.INVISIBLE);
        }

        String subTitle = item.getSubTitle();
        String subTitleHight = item.getSubTitleHight();
        if (!TextUtils.isEmpty(subTitle)){
            subTitleTv.setVisibility(View.VISIBLE);

            // The highlighted form needs a non-empty highlight found in the subtitle, such as "20"
            // in "Save 20"; any other case shows plain text.
            if (!TextUtils.isEmpty(subTitleHight) && subTitle.contains(subTitleHight)){
                TextViewUtil.setTextHighLight(subTitleTv,subTitleHight,subTitle);
            }else {
                subTitleTv.setText(item.getSubTitle());
            }
        }else{
            subTitleTv.setVisibility(View.INVISIBLE);
        }

        // With no corner title the label is hidden with INVISIBLE, so a recycled holder never
        // shows the previous item's label and the row keeps its layout.
        if(!TextUtils.isEmpty(item.getCornerTitle())){

            jiaoBTv.setVisibility(View.VISIBLE);
            jiaoBTv.setText(item.getCornerTitle());
        }else{
            jiaoBTv.setVisibility(View.INVISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on items without a link do nothing and send no statistic.
                if (!TextUtils.isEmpty(item.getLinkUrl())){
                    ModuleMember.homeBtnForward(mCtx, item.getLinkUrl());
                    StatistUtil.setSPMClick("139","15"
                            ,item.getPointStr());
                }

            }
        });
    }
}
