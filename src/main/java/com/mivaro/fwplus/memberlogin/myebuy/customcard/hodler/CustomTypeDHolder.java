/*
 * Fills a D-style card row from a CustomCardModel.CustomCardItemBean with a name, a title and a
 * subtitle, the last optionally partly highlighted. The three views are found once in the
 * constructor and set in bindData on each bind, and no image is loaded. The context from
 * construction is used only on a click, to forward to the item's link before a click statistic is
 * recorded.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.TextViewUtil;

/**
 * D 类卡片
 */
public class CustomTypeDHolder extends RecyclerView.ViewHolder {
    private TextView nameTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private Context mCtx;

    public CustomTypeDHolder(Context ctx, View itemView) {
        super(itemView);
        mCtx = ctx;
        nameTv = (TextView) itemView.findViewById(R.id.item_custom_name);
        titleTv = (TextView) itemView.findViewById(R.id.item_custom_title);
        subTitleTv = (TextView) itemView.findViewById(R.id.item_custom_subtitle);
    }

    public void bindData(final CustomCardModel.CustomCardItemBean item){
        // No text colour is set here, so the name keeps whatever colour the view already has.
        if (!TextUtils.isEmpty(item.getName())){
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(item.getName());
        }else{
            nameTv.setVisibility(View.INVISIBLE);
        }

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
            // A non-empty highlight contained in the subtitle goes to
            // TextViewUtil.setTextHighLight; any other case shows the plain subtitle.
            if (!TextUtils.isEmpty(subTitleHight) && subTitle.contains(subTitleHight)){
                TextViewUtil.setTextHighLight(subTitleTv,subTitleHight,subTitle);
            }else {
                subTitleTv.setText(item.getSubTitle());
            }
        }else{
            subTitleTv.setVisibility(View.INVISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation and the statistic happen only together, and only when the link is
                // non-empty.
                if (!TextUtils.isEmpty(item.getLinkUrl())){
                    ModuleMember.homeBtnForward(mCtx, item.getLinkUrl());
                    StatistUtil.setSPMClick("139", "15"
                            ,item.getPointStr());
                }

            }
        });
    }
}
